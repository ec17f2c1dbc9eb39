/*
 * Opens the Bluetooth link to the service record held in DiceCanvas, on its own thread because
 * opening blocks. Without a record it shows the connect-failure message and re-enables the list
 * screen. On success it stores the connection and streams in DiceCanvas statics and starts the
 * receiver, and any exception returns to role selection.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

final class ConnectThread extends Thread
{
  private DeviceListScreen owner;

  ConnectThread(final DeviceListScreen owner) {
    super();
    this.owner = owner;
  }

  public final void run() {
    if (DiceCanvas.serviceRecord == null) {
      DeviceListScreen.getCanvas(this.owner).wrapMessage(GameResources.getMessage(4), DeviceListScreen.getListY(this.owner), DeviceListScreen.getMaxWidth(this.owner), DeviceListScreen.getRowHeight(this.owner));
      DeviceListScreen.getConnectPanel(this.owner).setFocused(true);
      this.owner.enabled = true;
      DeviceListScreen.getCanvas(this.owner).backButton.setFocused(true);
      DeviceListScreen.getCanvas(this.owner).canRoll = true;
      DeviceListScreen.getSearchPanel(this.owner).setFocused(true);
      DeviceListScreen.getCanvas(this.owner).repaint();
      return;
    }
    try {
      // Passing 0 asks for a URL with no authentication or encryption, and false does not require
      // this side to be master.
      final String connectionURL = DiceCanvas.serviceRecord.getConnectionURL(0, false);
      DiceCanvas.btConnection = (StreamConnection)Connector.open(connectionURL);
      DiceCanvas.inputStream = DiceCanvas.btConnection.openDataInputStream();
      DiceCanvas.outputStream = DiceCanvas.btConnection.openDataOutputStream();
      DeviceListScreen.getCanvas(this.owner).connected = true;
      DeviceListScreen.getCanvas(this.owner).showGameTypes();
      DeviceListScreen.getCanvas(this.owner).listening = true;
      DeviceListScreen.getCanvas(this.owner).paused = false;
      DeviceListScreen.getCanvas(this.owner).canRoll = true;
      DeviceListScreen.getCanvas(this.owner).backButton.setFocused(true);
      // The streams and the listening flag are set first because the receiver loop runs only while
      // listening is true and stops when the input stream is null.
      DeviceListScreen.getCanvas(this.owner).startReceiver();
      DeviceListScreen.getCanvas(this.owner).repaint();
    }
    catch (Exception ex) {
      DeviceListScreen.getCanvas(this.owner).showRoles();
    }
  }
}
