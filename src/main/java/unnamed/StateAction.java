/*
 * Link-mode menu handler. Index 0 sets linkMode 0 and opens role selection; index 1 sets linkMode
 * 1 and opens game types. Other indices, or no app set, do nothing.
 */
package unnamed;

public final class StateAction implements MenuListener
{
    private DiceCanvas app;
    private int cmd = 0;

	public final void onSelect()
	{
                if(app==null)return;
		switch (cmd)
		{
			case 0:
                            app.linkMode =0;
                            app.showRoles();
				break;

			case 1:
                            app.linkMode = 1;
				app.showGameTypes();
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
