/*
 * Refuses the licence with the right soft key, then checks that the game's MIDlet stops being
 * current and that no record was saved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class DisagreeTest {

	@Test
	public void disagreeingEndsTheGameWithoutSaving() throws Exception {
		TestGame.start();
		TestGame.waitFor("the licence screen", () -> TestGame.current() instanceof AgreementScreen);

		TestGame.press(TestGame.SOFT_RIGHT);
		TestGame.waitFor("the game to end",
				() -> !(MIDletBridge.getCurrentMIDlet() instanceof main.GameMidlet));
		// Passing true as createIfNecessary keeps the open from throwing, so a missing store and
		// an empty one both read as zero records.
		RecordStore store = RecordStore.openRecordStore("xieyi", true);
		assertEquals(0, store.getNumRecords());
		store.closeRecordStore();
	}
}
