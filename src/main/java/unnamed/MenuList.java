/*
 * Vertical list of LabelItems centred in the list's box. setLabels creates the items on its first
 * call. layout sizes the box from the first item, stacks the items with gap, focuses each one and
 * scales the background. Keys 1 and 2 move the selection with wrap-around. Showing the selected
 * item triggers notifyChange, which hides every other item. onKey(selected) then forwards the
 * index to the list's child listener.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class MenuList extends Widget{

	  public int gap = 0;
	  private int mode = 1,flag = 0 , count;
	  private String[] labels;
	  public LabelItem[] items;
	  public int selected = 0 ,backgroundMode = 0;
	    public void layout() {
	      if (items == null)
	          return;
	      int dy = 0;
	      for (int i = 0; i < items.length; i++) {
	          if(labels!=null&&i<labels.length){
	          items[i].label.text = this.labels[i]; }
	          // A value of −1 means unsized, so the first item seeds the box size with a 4-pixel
	          // margin.
	          if (width == -1)width = items[i].getWidth() + 4;
	          if (height == -1)height = items[i].getHeight() + 4;
	          int tw = items[i].getWidth();
	          int th = items[i].getHeight();
	          if (width <= items[0].getWidth())width = items[0].getWidth() + 4;
	          // The box grows to fit every item plus its gap. For example, 4 items of 20 pixels
	          // with gap 5 give a height of 104.
	          if (height < items.length * (gap + items[0].getHeight()))
	          height = items.length * (gap + items[0].getHeight()) + 4;
	          if (items[i].width == -1)
	        	  items[i].width = width;
	          if (items[i].height == -1)
	        	  items[i].height = (height-items.length*gap)/items.length;
	          if (items[i].getWidth() > width)
	                  width = items[i].getWidth() + 4;
	          
	          
	          if (i == 0) {
	        	  // The first item's top centres the whole block vertically. For example, y = 50,
	        	  // height 104, item height 20 and gap 5 give 50 + 52 − 50 = 52.
	        	  int x = y+ height/2 -items.length * (items[i].getHeight() + gap)/2;
	        	  items[i].setPosition(this.x + (width / 2 - items[i].getWidth() / 2)  , x);
	          } else {
	          	// Each later item starts one gap below the previous item's bottom edge.
	          	int s = items[i -1].y + items[i -1].height;
	          	items[i].setPosition(this.x + (width / 2 - items[i].getWidth() / 2), s + gap);
	          }
	          items[i].listener = this;
	          items[i].layout();
	          // Every item is focused so that LabelItem.paint draws it; which items show is then
	          // controlled by visibility.
	          items[i].setFocused(true);
	      }
	      // Scales the image in place, so each further layout call rescales the already-scaled
	      // image.
	      if (image != null)
				image = GraphicsUtil.scaleImage(image, width, height);
	  }
	  protected  void setLabels(String[] labels) {
		this.labels = labels;
		if(this.items==null){
		// Only the first call builds the items. Later calls just store the labels, which are
		// copied into the items on the next layout.
		setItems(labels.length, true);
		layout();	}
	}
	public void setItems(int count,boolean loop){
		  items = null;
		  items = new LabelItem[count];
		  this.count = count;
		  for(int i = 0;i<count;i++){
			  this.items[i] = new LabelItem();
			  this.items[i].createLabel();
			  items[i].listener = this;
		  }
	  }
	
	    /**
	     * Hides every item except the selected one. It is called back when an item becomes
	     * visible.
	     */
	    public final void notifyChange(){
	        if (items != null)
	              for (int i = 0; i < items.length; i++) {
	             	  if(i==selected)continue;
	                        LabelItem item  = items[i];
	                        item.  setVisible (false);
	                 }
				}
	    public final void onUp() {
		}
		public final void onDown() {
		}
		public final void onFire() {
	       if(items!=null)
	    	   items[selected].onFire();
	       super.onFire();
	    };
	    public final void onLeft() {
	     onFire();
	    };
	    public final void setStyle(PaintStyle style){
	        if (items != null)
	            for (int i = 0; i < items.length; i++) {
	            items[i].label.style= style;
	            }
	    
	    }
	    public final void attach(MenuListener listener, boolean all){
	    	if(items!=null)
	    		for(int i= 0;i<items.length;i++){items[i].setChild(listener);items[i].selectedIndex = i;}
	    }
	    private int itemCount(){
		    // A positive stored count takes precedence over the array length.
		    if(count>0)	return count;
	    	if(items!=null)	return items.length;return count;}
		public void onKeyEvent(int keyCode){
	    	switch(keyCode){
case 1:
    if(mode==1){
        this.selected--;
        // Wraps around: moving up from index 0 selects the last item, and moving down from the
        // last selects 0.
        selected = selected<0?itemCount()-1:selected;
    }
	break;
case 2:
    if(mode==1){
        this.selected++;
        selected = selected>itemCount()-1?0:selected;
    }
    break;
case 3:break;
case 4:break;
	    	}
	   if(items!=null&&(selected>=0&&selected<=items.length-1))
          		items[selected].setVisible(true);
	   // Passes the new selection to the list's children through Widget.onKey. A single attached
	   // listener receives it directly.
	   super.onKey(selected);
	   
	    }
	    public void selectFirst(int keyCode, boolean down){
	    	if(0<=items.length-1)
          		items[0].setVisible(true);
	   
	    }
	    public void paint(Graphics g){
		       // backgroundMode 1 darkens the box before the optional background image and the
		       // items are drawn.
		       if(backgroundMode==1)GraphicsUtil.fillTranslucentRect(g, x,y,width,height,0x8F000000);
	    	if(image!=null)g.drawImage(image,x,y,Graphics.TOP|Graphics.LEFT);
	        if (items != null)
					for (int i = 0; i < items.length; i++) {
							LabelItem item  = items[i];
	                        item.  paint (g );
	                 }
	    }
	}
