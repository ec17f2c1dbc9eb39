package unnamed;

import static org.junit.Assert.assertEquals;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

import com.intel.bluetooth.BlueCoveImpl;
import com.intel.bluetooth.EmulatorTestsHelper;
import com.intel.bluetooth.MicroeditionConnector;

/** The other phone: a second device in an emulated Bluetooth air inside this JVM, speaking the game's protocol. */
final class Peer {

	/**
	 * join finds the game by this UUID, and host offers its service under it.
	 */
	static final UUID SERVICE = new UUID("11111111111111111111111111111111", false);

	/**
	 * The streams are set on the second device's thread and read on the test thread, so they are
	 * volatile.
	 */
	volatile DataInputStream in;
	volatile DataOutputStream out;
	/**
	 * This holds the host device's stack, so discoverable() can act on that device from the test
	 * thread.
	 */
	private volatile Object stack;

	interface Step {
		void run() throws Exception;
	}

	/** Starts the air and puts the game's own threads on one device in it. */
	static void air() throws Exception {
		System.setProperty("bluecove.stack", "emulator");
		// Searches last 2 seconds, which keeps the search tests short.
		System.setProperty("bluecove.inquiry.duration", "2");
		EmulatorTestsHelper.startInProcessServer();
		// Each thread gets its own device. Saving this thread's stack as the default puts the
		// game's later threads on the first device.
		BlueCoveImpl.useThreadLocalBluetoothStack();
		LocalDevice.getLocalDevice();
		BlueCoveImpl.setDefaultThreadBluetoothStackID(BlueCoveImpl.getThreadBluetoothStackID());
	}

	/** Runs a step on a second device, on a thread of its own. */
	static Thread onSecondDevice(Step step) throws Exception {
		return EmulatorTestsHelper.runNewEmulatorStack(() -> {
			try {
				step.run();
			} catch (Exception e) {
				// Runnable cannot throw checked exceptions, so they are wrapped.
				throw new RuntimeException(e);
			}
		});
	}

	/** Finds the game's service and connects to it. */
	static Peer join() throws Exception {
		Peer peer = new Peer();
		onSecondDevice(() -> {
			String url = null;
			// selectService gives null until the game's service is found, so the search repeats
			// until it appears.
			while (url == null) {
				url = LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(SERVICE,
						ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
			}
			peer.open((StreamConnection) MicroeditionConnector.open(url));
		}).join(90000);
		return peer;
	}

	/** Offers the service and waits, on its own thread, for the game to connect. */
	static Peer host() throws Exception {
		Peer peer = new Peer();
		// acceptAndOpen blocks until the game connects, so host() returns at once and the streams
		// fill in later.
		onSecondDevice(() -> {
			peer.stack = BlueCoveImpl.getThreadBluetoothStackID();
			peer.open(((StreamConnectionNotifier) MicroeditionConnector
					.open("btspp://localhost:" + SERVICE + ";name=peer")).acceptAndOpen());
		});
		return peer;
	}

	/** Hides the peer's device from searches (DiscoveryAgent.NOT_DISCOVERABLE) or shows it again. */
	void discoverable(int mode) throws Exception {
		Object own = BlueCoveImpl.getThreadBluetoothStackID();
		// setDiscoverable acts on the thread's current stack. The call switches to the peer's
		// stack for it, then switches back.
		BlueCoveImpl.setThreadBluetoothStackID(stack);
		LocalDevice.getLocalDevice().setDiscoverable(mode);
		BlueCoveImpl.setThreadBluetoothStackID(own);
	}

	private void open(StreamConnection connection) throws Exception {
		out = connection.openDataOutputStream();
		in = connection.openDataInputStream();
	}

	/**
	 * Each value is a 4-byte int and must arrive in this order; readInt blocks until it does.
	 */
	void expect(int... values) throws Exception {
		for (int value : values) {
			assertEquals(value, in.readInt());
		}
	}

	int[] read(int count) throws Exception {
		int[] values = new int[count];
		for (int i = 0; i < count; i++) {
			values[i] = in.readInt();
		}
		return values;
	}

	void send(int... values) throws Exception {
		for (int value : values) {
			out.writeInt(value);
		}
		// Without the flush, the ints might not reach the game.
		out.flush();
	}
}
