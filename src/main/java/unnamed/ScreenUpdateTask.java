/*
 * Runnable that calls the canvas's startPlayback when it is executed.
 */
package unnamed;

final class ScreenUpdateTask implements Runnable
{
	private DiceCanvas game;

	ScreenUpdateTask(final DiceCanvas game) {
		super();
		this.game = game;
	}

	public final void run() {
		this.game.startPlayback();
	}
}
