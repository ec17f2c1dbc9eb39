/*
 * Shows the license text as a scrollable list, with a scrollbar and agree/disagree soft-key
 * images. layout wraps the text into game.messageLines, fixes the window at 12 lines, loads the
 * images and makes the screen its own listener. For that reason layout must run after game is
 * assigned and before paint or any key handling. Key 1 scrolls up and key 2 scrolls down. The
 * right key shuts the midlet down; the left key goes through onFire to onSelect, which saves the
 * record.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameMidlet;

public final class AgreementScreen extends Widget {
 private int scroll = 0,visibleLines=0;
 private Image background,bar,agreeImage,disagreeImage;
 public void reset(){
	background = GraphicsUtil.loadImage("/meun/agreementback.png");
	bar = GraphicsUtil.loadImage("/meun/agreementbar.png");
	agreeImage = GraphicsUtil.loadImage("/meun/agree.png");
	disagreeImage = GraphicsUtil.loadImage("/meun/disagree.png");
 }
 public DiceCanvas game;
	public void onKeyEvent(int code){
		switch(code){
		case 1:
			scroll--;
			if(scroll<=0)
				{scroll=0; return ;}
			break;
		case 2:
			scroll++;
			// The scroll is capped so the last window still fills visibleLines rows. For example,
			// 30 wrapped lines give a maximum scroll of 30 − 12 = 18.
			if(scroll>=game.messageLines.size()-visibleLines){scroll=game.messageLines.size()-visibleLines;return;}
			break;
		}
	}
   public void layout() {
	  // The wrapped lines land in game.messageLines, which both paint and onKeyEvent read; the
	  // numeric arguments are passed through as given.
	  game.wrapMessage("   此无线设备（包括但不限于随设备一起提供的任何媒体，下称“设备”）包含软件，软件的所有权归其第三方供应商及许可方所有（“软件”）,并非示例电子提供。使用此“设备”即表示您接受此最终用户许可协议。/n   不得复制、修改、散布、反向设计、反编译、以别的方式改变或以其它任何手段来泄露该软件的源代码或任何组成部分。为避免疑虑，倘若第三方以书面方式同意遵循这些条款，您将永远有权向其转让该软件的全部权利和义务，当且仅当与收到软件的设备一起时。/n   在使用该软件前，请仔细阅读帮助说明，在详细了解该软件使用方法后开始使用。咨询该软件的使用方法，请联系该软件提供商的客户服务。/n   此软件是由独立的第三方“按原样”提供，软件的所有权归其第三方及许可方所有， 示例电子未作任何改动。在适用法律允许的范围内，无论在任何情况下，示例电子及其第三方供应商和许可方均不对任何继发性或偶然性损害，或任何利润损失及收入损失负责。", 2, 226, 2);
	  visibleLines = 12;
	  reset();
      listener = this;
  }

  public void paint (Graphics g )  {
	 g.drawImage(background,0,0,Graphics.TOP|Graphics.LEFT);
	 int k = 0;
	 int c = g.getColor();
	 Font cf = g.getFont();
	 // Draws rows scroll through scroll+visibleLines−1, skipping indices past the end. Row k is
	 // drawn at y = 54 + k*(fontHeight+2).
	 for(int a = scroll ;a<scroll+visibleLines;a++){ g.setColor(0xFFFFFFFF);
	 g.setFont(GameResources.largeFont);
	if( a<game.messageLines.size())g.drawString(game.messageLines.elementAt(a).toString(),7,52+2+k*(GameResources.largeFont.getHeight()+2),Graphics.TOP|Graphics.LEFT);
	 k++;
}
// Restores the colour and font that the loop overwrote, so later painting on the same Graphics is
// unaffected.
g.setColor(c);
g.setFont(cf);
// The bar moves fontHeight/3+2 pixels per scrolled line. With an 18-pixel font that is 8 pixels,
// so scroll 5 puts the bar at y = 81.
g.drawImage(bar,231,41 + scroll*(GameResources.largeFont.getHeight()/3+2),Graphics.TOP|Graphics.LEFT);
g.drawImage(agreeImage, 0,GraphicsUtil.screenHeight - agreeImage.getHeight(), Graphics.TOP|Graphics.LEFT);
g.drawImage(disagreeImage, GraphicsUtil.screenWidth- disagreeImage.getWidth(),GraphicsUtil.screenHeight - agreeImage.getHeight(), Graphics.TOP|Graphics.LEFT);

   }
public void onRight(){
	GameMidlet.shutdown();
}
	public void onLeft(){
		// onFire only reaches onSelect while the screen is visible, because layout made this
		// widget its own listener.
		onFire();
}	
	public void onSelect(){
			System.out.println("erereere");
				game.saveRecord();
	}

}
