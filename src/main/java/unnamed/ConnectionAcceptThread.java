/*
 * Runs the host side of the Bluetooth link. It makes the local device generally discoverable and
 * opens an RFCOMM server notifier on the same UUID that DeviceListScreen searches for. It then
 * blocks for one client, stores the connection and its data streams in DiceCanvas statics, and
 * starts the owner's canvas receiver. Any failure before the accept ends the thread silently, and
 * a failure after it returns to the role screen.
 */
package unnamed;

import java.io.IOException;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnectionNotifier;

/**
 * 作为主机等待并接受蓝牙连接的线程
 */
final class ConnectionAcceptThread extends Thread {
   private ServerHostScreen owner;

   ConnectionAcceptThread(ServerHostScreen owner) {
      this.owner = owner;
   }

   public final void run() {
      try {
         // If the local device or discoverable mode is unavailable, the thread just ends and
         // nothing is shown to the user.
         DiceCanvas.localDevice = LocalDevice.getLocalDevice();
         DiceCanvas.localDevice.setDiscoverable(DiscoveryAgent.GIAC);
      } catch (BluetoothStateException e) {
         return;
      }

      try {
         DiceCanvas.btNotifier = (StreamConnectionNotifier)Connector.open("btspp://localhost:11111111111111111111111111111111");
      } catch (IOException e) {
         return;
      }

      ServerHostScreen.getCanvas(this.owner).connected = true;
      if (ServerHostScreen.getCanvas(this.owner).connected) {
         try {
            try {
               // Blocks this thread until a client connects. An IOException ends the thread
               // without touching the canvas.
               DiceCanvas.btConnection = DiceCanvas.btNotifier.acceptAndOpen();
            } catch (IOException e) {
               return;
            }

            DiceCanvas.inputStream = DiceCanvas.btConnection.openDataInputStream();
            DiceCanvas.outputStream = DiceCanvas.btConnection.openDataOutputStream();
            ServerHostScreen.getCanvas(this.owner).paused = false;
            ServerHostScreen.getCanvas(this.owner).listening = true;
            ServerHostScreen.getCanvas(this.owner).startReceiver();
            ServerHostScreen.getCanvas(this.owner).repaint();
         } catch (Exception e) {
            e.printStackTrace();
            ServerHostScreen.getCanvas(this.owner).showRoles();
         } finally {
            if (DiceCanvas.btConnection != null) {
               try {
                  DiceCanvas.btConnection.close();
                  DiceCanvas.btConnection = null;
               } catch (Exception e) {
                  ServerHostScreen.getCanvas(this.owner).showRoles();
               }
            }

         }
      }

   }
}
