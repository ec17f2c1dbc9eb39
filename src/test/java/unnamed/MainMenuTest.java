/*
 * Checks that UP and DOWN wrap over the four main menu items and that moving down scrolls the
 * first item out of view. It also checks that Enter and the left soft key both open help and that
 * coming back keeps the selection. Last, the right soft key on the main menu must end the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MainMenuTest {

	@Test
	public void arrowsWrapEnterOpensAndF2Leaves() throws Exception {
		TestGame.agree();
		MenuList menu = (MenuList) TestGame.current();
		TestGame.press(TestGame.UP);
		// UP from item 0 wraps to 3, and DOWN from 3 wraps back to 0.
		assertEquals(3, menu.selected);
		TestGame.press(TestGame.DOWN);
		assertEquals(0, menu.selected);
		TestGame.press(TestGame.DOWN, TestGame.DOWN);
		assertEquals(2, menu.selected);
		// Selecting item 2 shows it and scrolls item 0 out of view.
		assertTrue(menu.items[2].visible && !menu.items[0].visible);

		TestGame.press(TestGame.FIRE);
		assertTrue(TestGame.current() instanceof HelpPage);
		TestGame.press(TestGame.SOFT_RIGHT);
		menu = TestGame.menu("选 择 游 戏");
		assertEquals(2, menu.selected);
		// The left soft key opens the selected item just as FIRE does.
		TestGame.press(TestGame.SOFT_LEFT);
		assertTrue(TestGame.current() instanceof HelpPage);
		TestGame.press(TestGame.SOFT_RIGHT);

		TestGame.menu("选 择 游 戏");
		TestGame.press(TestGame.SOFT_RIGHT);
		TestGame.waitFor("the game to end",
				() -> !(MIDletBridge.getCurrentMIDlet() instanceof main.GameMidlet));
	}
}
