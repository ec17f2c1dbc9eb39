/*
 * Runnable that hands control to the canvas's startPlayback when executed.
 */
package unnamed;

final class BackgroundUpdateTask implements Runnable
{
	private DiceCanvas game;

	BackgroundUpdateTask(final DiceCanvas game) {
		super();
		this.game = game;
	}

	public final void run() {
		this.game.startPlayback();
	}
}
