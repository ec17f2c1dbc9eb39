package unnamed;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;

import javax.microedition.lcdui.Display;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts the real game once per JVM in MicroEmulator's headless runner, and drives it. */
final class TestGame {

	/**
	 * These go straight to canvas.keyPressed, so they must be the codes the game's canvas checks
	 * for.
	 */
	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;

	static DiceCanvas canvas;

	interface Condition {
		boolean holds() throws Exception;
	}

	static DiceCanvas start() throws Exception {
		// The emulator runs only once per JVM. Later calls return the same canvas in whatever
		// state the last test left it.
		if (canvas == null) {
			Thread emulator = new Thread(() -> Headless.main(new String[] { "--usesystemclassloader",
					"--resizableDevice", "240", "320", "main.GameMidlet" }));
			// The thread is a daemon so the emulator does not keep the JVM alive after the tests.
			emulator.setDaemon(true);
			emulator.start();
			waitFor("the game's canvas", () -> MIDletBridge.getCurrentMIDlet() != null
					&& Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof DiceCanvas);
			canvas = (DiceCanvas) Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent();
		}
		return canvas;
	}

	/** Starts the game, agrees to the licence and waits for the main menu. */
	static DiceCanvas agree() throws Exception {
		start();
		waitFor("the licence screen", () -> current() instanceof AgreementScreen);
		press(SOFT_LEFT);
		menu("选 择 游 戏");
		return canvas;
	}

	/** From the start to the link-mode screen (蓝牙模式 / 手机模式), and opens one of them. */
	static DiceCanvas linkMode(int mode) throws Exception {
		agree();
		choose(0);
		menu("蓝 牙 模 式");
		choose(mode);
		return canvas;
	}

	static void waitFor(String what, Condition condition) throws Exception {
		// Every wait gives up after 90 seconds and checks again every 20 ms.
		long end = System.currentTimeMillis() + 90000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(20);
		}
	}

	/** Presses keys as the phone does: each on the display's event thread, between repaints. */
	static void press(int... keys) throws Exception {
		for (int key : keys) {
			CountDownLatch done = new CountDownLatch(1);
			Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(() -> {
				canvas.keyPressed(key);
				done.countDown();
			});
			// The latch makes press return only after keyPressed has run, so the next check sees
			// its effect.
			done.await();
		}
	}

	static Widget current() {
		return DiceCanvas.getWidgets(canvas)[0];
	}

	/** Waits for the menu whose first item reads first. */
	static MenuList menu(String first) throws Exception {
		waitFor("the menu " + first, () -> current() instanceof MenuList
				&& first.equals(((MenuList) current()).items[0].label.text));
		return (MenuList) current();
	}

	/** Moves down to an item of the current menu and opens it with Enter. */
	static void choose(int index) throws Exception {
		MenuList menu = (MenuList) current();
		// This only presses DOWN. It relies on the menu wrapping from its last item to its first,
		// as MainMenuTest shows.
		while (menu.selected != index) {
			press(DOWN);
		}
		press(FIRE);
	}

	static Object field(Object owner, String name) throws Exception {
		// getDeclaredField sees only fields declared in the owner's own class, not those of its
		// superclasses.
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	static String message() {
		// Vector.toString joins the lines as "[a, b]", so a search with indexOf finds only text
		// that sits within one line.
		return canvas.messageLines == null ? "" : canvas.messageLines.toString();
	}
}
