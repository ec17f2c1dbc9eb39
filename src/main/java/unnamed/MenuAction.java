/*
 * Handles an in-game menu command: onKey stores the index, and onSelect resets the game and then
 * acts on it. Commands 2 and 4 pause and send command 5 first. Command 4 then shuts down. Unknown
 * indices only reset.
 */
package unnamed;

import main.GameMidlet;

public final class MenuAction implements MenuListener
{
	private int cmd = -1;
	 private DiceCanvas app;

	public final void onSelect() {
		if(app==null)return;
		app.resetGame();
		switch (cmd) {
		case 0:
			app.showMainMenu();
			break;

		case 1:
			app.showLinkModes();
			break;

		case 2:
			app.paused = true;
				app.sendCommand(5);
			app.showRoles();
			break;

		case 3:
				app.sendCommand(0);
				app.showGameTypes();
			break;
		case 4: // exit
			app.paused = true;
				app.sendCommand(5);
GameMidlet.shutdown();
			break;
		}
	}
	public final void setGame(DiceCanvas app)
	{
		this.app = app;
	}

	public final void onKey(int keyCode)
	{
		cmd = keyCode;
	}
}
