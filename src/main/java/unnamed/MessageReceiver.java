/*
 * Background loop that reads int commands from the shared Bluetooth input stream and drives the
 * canvas with them: starting a game, returning to menus, taking the other side's dice faces,
 * starting a roll or handling a disconnect. It reads only while connected and alive and otherwise
 * polls every 100 ms. A read failure tears the link down unless the game is paused.
 */
package unnamed;

final class MessageReceiver extends Thread
{
	private DiceCanvas game;

	MessageReceiver(final DiceCanvas game) {
		this.game = game;
	}

	public final void run() {
		try {
			while (this.game.listening) {
				if (this.game.connected && this.game.alive) {
					// A cleared stream ends the thread instead of failing on a read.
					if (DiceCanvas.inputStream == null) {
						break;
					}
					// Blocks until the other side sends the next command.
					int command = DiceCanvas.inputStream.readInt();
					switch (command) {
						case 1: {
							// The game mode arrives as a second int, and turnOwner 1 is set after
							// the game screen is shown.
							this.game.gameMode = DiceCanvas.inputStream.readInt();
							this.game.showGame();
							this.game.turnOwner = 1;
							this.game.running = true;
							this.game.repaint();
							break;
						}
						case 4: {
							this.game.resetGame();
							this.game.showEndMenu();
							this.game.running = true;
							this.game.repaint();
							break;
						}
						case 0: {
							this.game.showGameTypes();
							this.game.running = true;
							this.game.repaint();
							break;
						}
						case 3: {
							this.game.running = false;
							// Mode 1 means three dice and mode 2 means five; any other mode keeps
							// the previous count, which sets how many ints are read next.
							if (this.game.gameMode == 1) {
								GameResources.diceCount = 3;
							}
							else if (this.game.gameMode == 2) {
								GameResources.diceCount = 5;
							}
							GameResources.diceResults = null;
							GameResources.diceResults = new int[GameResources.diceCount];
							int n2 = 0;
							this.game.diceValues = null;
							this.game.diceValues = new int[GameResources.diceCount];
							for (int i = 0; i < GameResources.diceResults.length; ++i) {
								GameResources.diceResults[i] = DiceCanvas.inputStream.readInt();
								this.game.diceValues[i] = GameResources.diceResults[i];
								++n2;
								Thread.sleep(50L);
							}
							// Reached only after every value was read, since a failed read throws
							// out of the loop.
							if (n2 == GameResources.diceCount) {
								this.game.shaking = true;
							}
							DiceCanvas.getWidgets(this.game)[0].onFire();
							this.game.stopMusic();
							this.game.playMidi();
							this.game.running = true;
							this.game.repaint();
							break;
						}
						case 2: {
							// The local roll controls are unfocused and disabled while this roll
							// runs.
							this.game.rolling = true;
							this.game.startButton.setFocused(false);
							DiceCanvas.getWidgets(this.game)[0].enabled = false;
							this.game.countdown = 40;
							++this.game.rollsB;
							this.game.stopMusic();
							this.game.playMp3();
							DiceCanvas.getWidgets(this.game)[0].setFocused(false);
							this.game.running = true;
							this.game.repaint();
							break;
						}
						case 5: {
							this.game.closeConnections();
							this.game.resetGame();
							this.game.noticeTimerActive = true;
							this.game.noticeCountdown = 20;
							this.game.connected = false;
							// Clearing listening ends the outer loop after the next sleep.
							this.game.listening = false;
							if (DiceCanvas.role == 1) {
								this.game.wrapMessage(GameResources.getMessage(9), 60, 200, 16);
								this.game.running = true;
								this.game.repaint();
								break;
							}
							this.game.wrapMessage(GameResources.getMessage(9), 60, 200, 16);
							this.game.running = true;
							this.game.repaint();
							break;
						}
						default: {
							this.game.sendCommand(-7);
							this.game.running = true;
							this.game.repaint();
							break;
						}
					}
					this.game.running = true;
					this.game.repaint();
				}
				Thread.sleep(100L);
			}
		}
		catch (Exception ex) {
			// A paused game skips the teardown and the thread simply ends.
			if (!this.game.paused) {
				this.game.closeConnections();
				this.game.resetGame();
				this.game.noticeTimerActive = true;
				this.game.noticeCountdown = 20;
				this.game.connected = false;
				this.game.listening = false;
				this.game.wrapMessage(GameResources.getMessage(9), 60, 200, 16);
				this.game.running = true;
				this.game.repaint();
			}
		}
	}
}
