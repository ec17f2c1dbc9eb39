/*
 * Writes one int command code to the shared DiceCanvas output stream and flushes it. Command 1
 * also sends the game mode, and command 3 streams rollBuffer. Command 5 is a disconnect. A failed
 * send outside command 5 resets the game and starts a 20-step notice showing message 9.
 */
package unnamed;

/**
 * Sends one command to the peer on its own thread; a failed send closes the
 * connection and shows an error message.
 */
final class SendThread extends Thread {
	private final int command;
	private DiceCanvas game;

	SendThread(DiceCanvas app, int command) {
		game = app;
		this.command = command;
	}

	public final void run() {
		boolean shutDown = false;
		try {
			switch (command) {
			case 0:
	 DiceCanvas.outputStream.writeInt(0);
DiceCanvas.outputStream.flush();
				break;

			case 1:
	 DiceCanvas.outputStream.writeInt(1);
		DiceCanvas.outputStream.writeInt(game.gameMode); 
DiceCanvas.outputStream.flush();
				break;

			case 2:
				DiceCanvas.outputStream.writeInt(2);
				DiceCanvas.outputStream.flush();
				break;

			case 3:
	 DiceCanvas.outputStream.writeInt(3);
	 DiceCanvas.outputStream.flush();
for(int i = 0;i<GameResources.rollBuffer.length;i++){
// Each value is flushed and followed by a 50 ms pause, so n values hold this thread for at least
// n*50 ms.
DiceCanvas.outputStream.writeInt(GameResources.rollBuffer[i]);DiceCanvas.outputStream.flush();sleep(50);}
DiceCanvas.outputStream.flush();
				break;

			case 4:
				DiceCanvas.outputStream.writeInt(4);
				DiceCanvas.outputStream.flush();
				break;

			case 5:
// Set before writing, so a failure during a disconnect only closes the connections, without a
// notice or reset.
shutDown = true;
DiceCanvas.outputStream.writeInt(5);DiceCanvas.outputStream.flush();
sleep(50);
			game.closeConnections();
			game.connected=false;
			game.repaint();
			 // Returning here skips the line below, so connected stays false after a disconnect.
			 return;
			case -7:
				DiceCanvas.outputStream.writeInt(-7);
				DiceCanvas.outputStream.flush();
			break;
			case 6:
				DiceCanvas.outputStream.writeInt(6);
				DiceCanvas.outputStream.flush();
			break;
	

			}

			// Reached for every code except 5, including codes that match no case and write
			// nothing.
			game.connected = true;
		} catch (Exception ex) {
			if (!shutDown) {
				game.closeConnections();
				game.resetGame();
				game.noticeTimerActive = true; 
				game.connected = false;
				game.noticeCountdown = 20;
				game.wrapMessage(GameResources.getMessage(9), 60,200,16);
			game.repaint();
			} else {
				game.closeConnections();
			}
		}
	}
}
