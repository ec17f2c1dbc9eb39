/*
 * Base for screens, items and lists, acting both as a menu listener and as a menu owner. handleKey
 * ignores keys until the widget is visible, maps codes 3–7 to the hook methods and then calls
 * onKeyEvent. onFire asks the listener to select this widget, and select simply calls onSelect on
 * its argument. The default onSelect sends selectedIndex to the children through onKey and then
 * calls their onSelect.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Widget implements MenuListener,MenuOwner{
	protected Widget(){}
	protected int x,y;
	public int selectedIndex = -1;
	/**
	 * A value of −1 marks a size that is still unset; MenuList.layout fills these in.
	 */
	protected int width = -1, height = -1;
	protected boolean focused,visible;
	protected Image image;
	private int triggerCode = -1000;
	public MenuOwner listener;
	private Vector children;
	public int messageIndex = -1, messageWidth = 0,messageTop = 0, messageGap = 0;
	public boolean enabled = true;
	public void handleKey( int keyCode ) {
	if( visible )
	{
	switch(keyCode){
	case 3:onUp();break;
	case 4:onDown();break;
	case 5:onFire();break;
	case 6:onLeft();break;
	case 7:onRight();break;
	}
	onKeyEvent(keyCode);
	if(triggerCode!=-1000&&keyCode==triggerCode&&listener!=null)
	listener.select(this);
}
	}
	public void  onDown() {};
	public void  onUp() {};
	public void  onLeft() {};
	public void  onRight() {};
	public void  onFire() {
		if(triggerCode!=-1000)return;
		if(!visible)return;
		if(listener!=null)
		listener.select(this);
	};
	public void  onKeyEvent(int code) {};
	public void layout() {};
	public void paint(Graphics g) {}
	protected final void setPosition(int x, int y){this.x=x;this.y=y;}
	protected final void setSize(int width, int height){this.width=width;this.height=height;}
	protected void setVisible(boolean visible){this.visible = visible;}
	protected final boolean isFocused(){return focused;}
	protected void setFocused(boolean focused){this.focused = focused;}
	public void notifyChange() {}
	public void reset() {}
	/**
	 * onKey runs first so each child already holds its command index when its onSelect runs. With
	 * the default −1, nothing is forwarded.
	 */
	public void onSelect() {	onKey(selectedIndex);	if(children!=null){ for(int i = 0;i<children.size();i++) 	((MenuListener)children.elementAt(i)).onSelect(); return;}};
	public final void select(MenuListener listener){listener.onSelect();}
	/**
	 * Replaces any existing children rather than adding to them, so a widget has at most one child
	 * through this method.
	 */
	public final void setChild(MenuListener listener){children = null;children = new Vector(1);children.addElement(listener);}
	public final void onKey(int keyCode){
		if(children==null)return;if(keyCode<0)return;if(children.size()==1){((MenuListener)children.elementAt(0)).onKey(keyCode);return;};	
		// With several children, an index at or past the child count goes to the child at
		// selectedIndex; otherwise the index is only stored. For example, with 3 children key 1
		// sets selectedIndex to 1, while key 5 is sent to children[selectedIndex].
		if(keyCode>=children.size()){((MenuListener)children.elementAt(selectedIndex)).onKey(keyCode);return;};
		this.selectedIndex = keyCode;
		};
	
}
