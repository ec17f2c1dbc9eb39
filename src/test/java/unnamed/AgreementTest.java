package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.rms.RecordStore;

import org.junit.Test;

public class AgreementTest {

	@Test
	public void agreeingSavesTheRecordAndOpensTheMainMenu() throws Exception {
		DiceCanvas canvas = TestGame.start();
		TestGame.waitFor("the licence screen", () -> TestGame.current() instanceof AgreementScreen);
		assertTrue(TestGame.message(), TestGame.message().indexOf("此无线设备") >= 0);
		Field scroll = AgreementScreen.class.getDeclaredField("scroll");
		scroll.setAccessible(true);
		canvas.keyPressed(-2);
		canvas.keyPressed(-2);
		canvas.keyPressed(-1);
		assertEquals(1, scroll.getInt(TestGame.current()));

		canvas.keyPressed(-6);
		TestGame.waitFor("the main menu", () -> TestGame.current() instanceof MenuList);
		MenuList menu = (MenuList) TestGame.current();
		assertEquals("选 择 游 戏", menu.items[0].label.text);
		assertEquals("退       出", menu.items[3].label.text);
		RecordStore store = RecordStore.openRecordStore("xieyi", false);
		assertEquals(1, store.getNumRecords());
		store.closeRecordStore();
	}
}
