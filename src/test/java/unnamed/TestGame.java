package unnamed;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real game once per JVM in MicroEmulator's headless runner, and drives it. */
final class TestGame {

	static DiceCanvas canvas;

	interface Condition {
		boolean holds() throws Exception;
	}

	static DiceCanvas start() throws Exception {
		if (canvas == null) {
			Thread emulator = new Thread(() -> Headless.main(new String[] { "--usesystemclassloader",
					"--resizableDevice", "240", "320", "main.GameMidlet" }));
			emulator.setDaemon(true);
			emulator.start();
			waitFor("the game's canvas", () -> MIDletBridge.getCurrentMIDlet() != null
					&& Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof DiceCanvas);
			canvas = (DiceCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		}
		return canvas;
	}

	static void waitFor(String what, Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 90000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	static Widget current() {
		return DiceCanvas.getWidgets(canvas)[0];
	}

	static String message() {
		return canvas.messageLines == null ? "" : canvas.messageLines.toString();
	}
}
