/*
 * Menu entry wrapping a StyledLabel. Its size comes from the label's preferred size, and focus and
 * visibility are forwarded to the label. It paints only while focused. Becoming visible calls
 * listener.notifyChange, which MenuList uses to hide the other items.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LabelItem extends Widget {
	public StyledLabel label;
	public int textOffset = 0;
public void setText(String text, Font font, PaintStyle style){
	if(label==null)
		label = new StyledLabel();
	label.text  = text;
	if(font==null)	label.font = GraphicsUtil.font;
	else label.font=	font;
	label.style=	style;
}
   public void paint( Graphics g)
   {
	   if (focused)
       try{if(label==null)return;       label.paint(g);	}catch(Exception e){e.printStackTrace();}
   }
  public int getWidth(){
	  // Overwrites the stored width with the label's preferred width whenever a label exists.
	  if(label!=null)width = label.getPreferredWidth();
	  return width;
  }
  public  int getHeight(){
	  if(label!=null)
	  	height = label.getPreferredHeight();
	  return height;
  }	
  protected void setFocused(boolean focused)
   {
      super. setFocused(focused);
         if (label != null)label.setFocused(focused);
   }
  public void setVisible(boolean vis){
	   super.setVisible(vis);
	   if(label!=null)
	   		label.setVisible(vis);
	   if(listener!=null&&vis)
		   listener.notifyChange();
  }
  public void createLabel(){label = new StyledLabel();}
  public void layout(){
	  if(label==null)return;
	 // Widens the item to keep 28-pixel margins. For example, width 100 with a 60-pixel label: 60
	 // > 44, so width becomes 116.
	 if(label.getPreferredWidth()>width-28*2)
		width = label.getPreferredWidth()+56; 
  // getWidth replaces width with the label's preferred width, so the horizontal term works out to
  // roughly x. The vertical term likewise works out to roughly y.
  label.setPosition(x+28+(getWidth()-28*2)/2-label.getPreferredWidth()/2, y+getHeight()/2-label.getPreferredHeight()/2);
  }
}
