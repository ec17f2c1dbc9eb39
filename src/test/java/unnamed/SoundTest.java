/*
 * Opens the sound menu (item 1) with sound on and waits for the music to play. It then mimics a
 * track ending and expects the music to start again as a new player. LEFT and RIGHT both toggle
 * the sound, and turning it off drops the player. Both soft keys return to the main menu, and the
 * setting survives reopening the menu.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

import org.junit.Test;

public class SoundTest {

	@Test
	public void leftAndRightSwitchTheSoundAndBothSoftKeysReturn() throws Exception {
		TestGame.agree();
		TestGame.choose(1);
		assertTrue(TestGame.current() instanceof SoundToggleMenu);
		assertTrue(GameResources.soundEnabled);
		musicStarted();
		// at its end the player closes itself and says endOfMedia: the music starts again
		Player ended = (Player) TestGame.field(TestGame.canvas, "music");
		// Closing first and then reporting END_OF_MEDIA reproduces what happens at a track's end;
		// the wait below then needs a different Player, not the closed one restarted.
		ended.close();
		TestGame.canvas.playerUpdate(ended, PlayerListener.END_OF_MEDIA, null);
		TestGame.waitFor("the music again", () -> TestGame.field(TestGame.canvas, "music") != ended);
		musicStarted();
		TestGame.press(TestGame.LEFT);
		assertFalse(GameResources.soundEnabled);
		assertNull(TestGame.field(TestGame.canvas, "music"));
		TestGame.press(TestGame.RIGHT);
		assertTrue(GameResources.soundEnabled);
		musicStarted();
		// A second RIGHT turns the sound off again, so RIGHT toggles rather than only switching
		// on.
		TestGame.press(TestGame.RIGHT);
		assertFalse(GameResources.soundEnabled);

		TestGame.press(TestGame.SOFT_LEFT);
		TestGame.menu("选 择 游 戏");
		// The selection stayed on item 1, so FIRE reopens the sound menu.
		TestGame.press(TestGame.FIRE);
		assertTrue(TestGame.current() instanceof SoundToggleMenu);
		assertFalse(GameResources.soundEnabled);
		TestGame.press(TestGame.SOFT_RIGHT);
		TestGame.menu("选 择 游 戏");
	}

	private static void musicStarted() throws Exception {
		TestGame.waitFor("the music", () -> {
			Player music = (Player) TestGame.field(TestGame.canvas, "music");
			// The wait requires STARTED rather than just non-null, so it ends only once playback
			// is running.
			return music != null && music.getState() == Player.STARTED;
		});
	}
}
