/*
 * Paged help viewer over the static lines array, with pages of 7 lines. Key 3 goes back a page and
 * key 4 goes forward; page and scroll are tracked separately. scroll is kept within 0 to
 * 7*(pageCount−1). paint draws a title, a translucent panel, the lines from scroll, and a page
 * indicator using the arrow image loaded by layout. lines must be assigned before keys arrive,
 * because pageCount reads its length.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class HelpPage extends Widget {

 private int scroll = 0,page =1,unused =0,pageSize = 7;
 public static String[]lines;
	public void onKeyEvent(int code){
		switch(code){
		case 3:
			page--;
			if(page<1)
			page=1;
			scroll -= pageSize;
			if(scroll<0)
				{scroll=0; return ;}
			break;
		case 4:
			page++;
			if(page>pageCount())
			page=pageCount();
			// Near the end, scroll jumps straight to the last page start. For example, with 10
			// lines there are 2 pages: from scroll 0 it moves to 7, and from 7 the check 7+8 > 10
			// keeps it at 7.
			if(scroll+pageSize+1>lines.length){scroll=pageSize*(pageCount()-1);return;}
			scroll+=pageSize;
			if(scroll>pageSize*(pageCount()-1)){scroll=pageSize*(pageCount()-1);return;}
			break;
		}
	}
   public void reset(){
	   image= GraphicsUtil.loadImage("/meun/Arrowhead.png");
   }
   /**
    * Ceiling division: 15 lines give 3 pages, 14 give 2, and an empty array gives 0.
    */
   private int pageCount(){int s = lines.length/pageSize;return lines.length%pageSize==0?s:s+1;}
   public void layout(){
   	reset();
   }
   public void paint (Graphics g )  {
	  int c = g.getColor();
      g.setColor(0xFFFFFFFF);
      g.setFont(GraphicsUtil.font);
      g.drawString("帮助", GraphicsUtil.screenWidth/2-GraphicsUtil.font.stringWidth("帮助")/2, 65-GraphicsUtil.font.getHeight(), Graphics.TOP|Graphics.LEFT);
      // Dark translucent panel behind the text, inset 20 pixels on each side.
      GraphicsUtil.fillTranslucentRect(g, 20, 80, GraphicsUtil.screenWidth-40, GraphicsUtil.screenHeight-70-60, 0x8F000000);
      if(lines!=null&&lines.length>0){
     int h = GameResources.fontHeight;
      // Rows that fit are screen rows minus 7. For example, a 320-pixel screen with a 16-pixel
      // font shows 20 − 7 = 13 lines.
      int maxLines = lines!=null&&lines.length>0?GraphicsUtil.screenHeight/GameResources.fontHeight-7:0;
      int top = 80+h;
 	 g.setFont(GameResources.smallFont);
 	 g.setColor(0xFFFFFF);
 	 for(int i = scroll;i<lines.length;i++){
 		 g.drawString(lines[i],38,top,Graphics.TOP|Graphics.LEFT);
 		 top+=h;
 		 if((i-scroll+1)>=maxLines)break;
 	 }
      g.setColor(c);
	// page indicator: arrow, "page/count", arrow
	{
		// The indicator block is centred on the width of "8/8" rather than on the real page text.
		int j = GraphicsUtil.screenWidth / 2
				- GameResources.boldFont.stringWidth("8/8")
				/ 2;
		int k = GraphicsUtil.screenHeight - 70;
		int cb = g.getColor();
		int pc = pageCount();
		Font cf = g.getFont();

		g.setColor(0xFFFFFF);
		g.setFont(GameResources.boldFont);
		g.drawImage(image, j-image.getWidth(), k+1, Graphics.TOP | Graphics.LEFT);
		g.drawString(page + "/" + pc, j, k, 0);
		// The same arrow image, rotated 180°, is drawn right after the page text as the forward
		// arrow.
		GraphicsUtil.drawImageRegion(g, image, 0, 0, image
				.getWidth(), image.getHeight(), j
				+ GameResources.boldFont.stringWidth(page + "/" + pc), k + 1,
				Sprite.TRANS_ROT180);
		g.setFont(cf);
		g.setColor(cb);
	}
	
   }
   }
}
