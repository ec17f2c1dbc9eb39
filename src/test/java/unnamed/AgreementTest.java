/*
 * Launches the game, waits for its licence screen and scrolls it, then agrees with the left soft
 * key. It then checks that the main menu comes up and that the "xieyi" record store holds exactly
 * one record.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class AgreementTest {

	@Test
	public void agreeingSavesTheRecordAndOpensTheMainMenu() throws Exception {
		TestGame.start();
		TestGame.waitFor("the licence screen", () -> TestGame.current() instanceof AgreementScreen);
		assertTrue(TestGame.message(), TestGame.message().indexOf("此无线设备") >= 0);
		TestGame.press(TestGame.DOWN, TestGame.DOWN, TestGame.UP);
		// Two steps down and one up must leave the scroll at 1.
		assertEquals(1, TestGame.field(TestGame.current(), "scroll"));

		TestGame.press(TestGame.SOFT_LEFT);
		MenuList menu = TestGame.menu("选 择 游 戏");
		assertEquals("退       出", menu.items[3].label.text);
		// Passing false as createIfNecessary makes the open throw if agreeing never created the
		// store.
		RecordStore store = RecordStore.openRecordStore("xieyi", false);
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
	}
}
