/*
 * Role menu listener: onKey stores the chosen index. onSelect opens the device list for 0 or the
 * server host screen for 1, and any other value does nothing.
 */
package unnamed;

public final class StateController implements MenuListener {
   private DiceCanvas game;
   private int state = 0;

   public final void setGame(DiceCanvas game) {
      this.game = game;
   }

   public final void onSelect() {
      switch(this.state) {
      case 0:
         this.game.showDeviceList();
         break;
      case 1:
         this.game.showServerHost();
         return;
      }

   }

   public final void onKey(int state) {
      this.state = state;
   }
}
