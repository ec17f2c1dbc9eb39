/*
 * Static drawing helpers shared by the screens. They hold screen size fields (starting at 0), a
 * medium system font and a default PaintStyle. The helpers cover translucent fills,
 * nearest-neighbour scaling, clipped drawing and image loading. drawImageClipped resets the clip
 * to screenWidth×screenHeight, so those fields must hold the real size before it is used.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GraphicsUtil {

    public static int screenWidth = 0,screenHeight;
    public final static Font font = Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
    public static PaintStyle defaultStyle = new PaintStyle(-1000,-1000,-1000,0x0FFFEB57, 0xFFFFFFFF);
    
    
    public final static void fillTranslucentRect( Graphics g, int x, int y, int width, int height, int color)
   {
     // Allocates a width*height pixel buffer on every call and draws it with alpha processing on.
     // An ARGB colour such as 0x8F000000 therefore darkens what lies underneath.
     int[] pixels = new int[width*height];
     for (int i = 0; i<pixels.length; i++)
         pixels[i] = color;
     g.drawRGB(pixels, 0, width,x,y,width,height, true);     
   }
// nearest-neighbour scaling in 16.16 fixed point: columns first, then rows
public final static Image scaleImage(Image a, int width, int height){
	 int w = a.getWidth(),h =a.getHeight();
	Image i1 = Image.createImage(width,h);
	Graphics g1 = i1.getGraphics();
	// Each one-pixel clip column i shows source column j>>16. For example, shrinking 100 to 50
	// gives k = 2<<16 and j starting at 1<<16, so columns 1, 3, 5… are sampled.
	for(int i = 0,k = (w<<16)/width,j = k/2;i<width;i++) {g1.setClip(i, 0, 1, h); g1.drawImage(a, i - (j>>16), 0, Graphics.TOP | Graphics.LEFT); j += k ;}
	
	Image i2 = Image.createImage(width,height);
	Graphics g2 = i2.getGraphics();
	// The same sampling is repeated per row, reading from the column-scaled intermediate image.
	for(int i = 0,k = (h<<16)/height,j = k/2;i<height;i++){g2.setClip(0, i, width, 1);
	g2.drawImage(i1 , 0, i - (j>>16), Graphics.TOP | Graphics.LEFT); j += k;}
		return i2 ;
	}
/**
 * left/top is the destination on screen and x/y the offset inside the image, so only the
 * width×height window of the image appears.
 */
public final static void drawImageClipped(Graphics g, Image i, int left,int top, int x, int y, int width, int height){
	g.setClip(left, top, width, height);
	g.drawImage(i, left- x, top-y, Graphics.TOP|Graphics.LEFT);
	g.setClip(0, 0, screenWidth, screenHeight);
}
public static Image loadImage(String fileName){
	Image img =null;
	try{
        img =  Image.createImage(fileName);
    }catch(Exception e){
        System.out.println("fileName "+fileName);
    }
	return img;
	}
// srcY is ignored: the region always starts at row 0
public static void drawImageRegion(Graphics g, Image a,int srcX,int srcY,int width,int height,int X,int Y,int tran){
	// A null image is skipped silently, so images that failed to load draw nothing here.
	if(a!=null)	{
        g.drawRegion(a,srcX, 0, width, height, tran, X,  Y, Graphics.TOP|Graphics.LEFT);}
}
}
