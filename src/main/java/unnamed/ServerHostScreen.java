/*
 * Host-role widget that draws nothing. Its layout starts a ConnectionAcceptThread, which reaches
 * this screen's canvas through getCanvas, so setCanvas must be called first.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class ServerHostScreen extends Widget {
   private DiceCanvas canvas = null;

   public final void layout() {
      (new ConnectionAcceptThread(this)).start();
   }

   public final void setCanvas(DiceCanvas canvas) {
      this.canvas = canvas;
   }

   public final void paint(Graphics graphics) {
   }

   static DiceCanvas getCanvas(ServerHostScreen screen) {
      return screen.canvas;
   }
}
