/*
 * Opens help from item 2 of the main menu and turns its pages. LEFT must stop at page 1 and RIGHT
 * at page 6, with the scroll tracking the page. It then goes back and quits through item 3.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class HelpTest {

	@Test
	public void pagesTurnAndStopAtBothEnds() throws Exception {
		TestGame.agree();
		TestGame.choose(2);
		HelpPage help = (HelpPage) TestGame.current();
		TestGame.press(TestGame.LEFT);
		assertEquals(1, TestGame.field(help, "page"));
		assertEquals(0, TestGame.field(help, "scroll"));
		TestGame.press(TestGame.RIGHT);
		assertEquals(2, TestGame.field(help, "page"));
		// The scroll is (page - 1) * 7: page 2 gives 7, and page 6 below gives 35.
		assertEquals(7, TestGame.field(help, "scroll"));
		// Six presses from page 2 would reach page 8, so landing on page 6 shows that RIGHT stops
		// at the last page.
		for (int i = 0; i < 6; i++) {
			TestGame.press(TestGame.RIGHT);
		}
		assertEquals(6, TestGame.field(help, "page"));
		assertEquals(35, TestGame.field(help, "scroll"));
		TestGame.press(TestGame.LEFT);
		assertEquals(5, TestGame.field(help, "page"));

		TestGame.press(TestGame.SOFT_RIGHT);
		TestGame.menu("选 择 游 戏");
		TestGame.choose(3);
		TestGame.waitFor("the game to end",
				() -> !(MIDletBridge.getCurrentMIDlet() instanceof main.GameMidlet));
	}
}
