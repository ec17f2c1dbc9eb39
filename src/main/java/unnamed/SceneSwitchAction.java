/*
 * Main menu handler: onKey stores the item index, and onSelect records it in app.selectedIndex. It
 * then opens link modes, sound settings or help, or shuts down. setGame must be called before
 * onSelect.
 */
package unnamed;

import main.GameMidlet;

public final class SceneSwitchAction implements MenuListener
{
    private DiceCanvas app = null;
    private int cmd = 0;

	public final void onSelect()
	{
		switch (cmd)
		{
			case 0:
				app.selectedIndex = 0;
				app.showLinkModes();
				break;

			case 1: // go to sound settings
				app.selectedIndex = 1;
				app.showSoundSettings();
				break;

			case 2: // go to help screen
				app.selectedIndex = 2;
				app.showHelp();
				break;

			case 3: // exit game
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
