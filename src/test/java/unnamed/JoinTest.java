package unnamed;

import static org.junit.Assert.assertEquals;

import javax.bluetooth.DiscoveryAgent;

import org.junit.Test;
import org.microemu.EmulatorContext;
import org.microemu.device.DeviceFactory;

/** The game joins (客户端): a search finds the peer's host, one finds nobody once it hides, one finds it again; it plays 梭哈, restarts and leaves. */
public class JoinTest {

	@Test
	public void clientSearchesConnectsPlaysAndLeaves() throws Exception {
		Peer.air();
		DiceCanvas canvas = TestGame.linkMode(0);
		TestGame.menu("客 户 端");
		TestGame.choose(0);
		TestGame.waitFor("the device list", () -> TestGame.current() instanceof DeviceListScreen);

		// The flag lives in an array so the repaint listener, a lambda, can set it.
		boolean[] shown = new boolean[1];
		EmulatorContext phone = (EmulatorContext) TestGame.field(DeviceFactory.getDevice().getDeviceDisplay(), "context");
		// 未发现任何设备 may be painted only briefly before 搜索 comes back, so a repaint listener catches
		// it where polling could miss it.
		phone.getDisplayComponent().addDisplayRepaintListener(
				screen -> shown[0] |= TestGame.message().indexOf("未发现任何设备") >= 0);
		// The peer offers its service before the first search so that the search can find it.
		Peer peer = Peer.host();
		TestGame.press(TestGame.SOFT_LEFT);
		TestGame.waitFor("搜索完毕", () -> TestGame.message().indexOf("搜索完毕") >= 0);
		// The hidden peer must not turn up in the next search.
		peer.discoverable(DiscoveryAgent.NOT_DISCOVERABLE);
		TestGame.press(TestGame.SOFT_LEFT);
		TestGame.waitFor("未发现任何设备 on the screen", () -> shown[0]);
		TestGame.waitFor("搜索 again", () -> TestGame.current().enabled);

		peer.discoverable(DiscoveryAgent.GIAC);
		TestGame.press(TestGame.SOFT_LEFT);
		TestGame.waitFor("搜索完毕", () -> TestGame.message().indexOf("搜索完毕") >= 0);
		TestGame.press(TestGame.DOWN, TestGame.FIRE);
		TestGame.menu("骰 子 金 花");
		// The game sends 0 on connecting.
		peer.expect(0);

		TestGame.choose(1);
		// Choosing item 1 sends message 1 with mode 2, which is 梭哈.
		peer.expect(1, 2);
		MoveAnimator animator = (MoveAnimator) TestGame.current();
		// the peer rolls five 1s each time: the game loses each round, and 梭哈 ends after its second roll
		while (!TestGame.field(animator, "step").equals(2)) {
			peer.expect(2);
			DiceTest.shakeAndOpen(canvas);
			peer.expect(3);
			// The game's five dice are read and thrown away; only their arrival matters here.
			peer.read(5);
			TestGame.waitFor("the peer's turn or the result", () -> TestGame.field(animator, "step").equals(2)
					|| canvas.turnOwner == 1 && !canvas.rolling && GameResources.diceResults == null);
			if (canvas.turnOwner == 1) {
				// Message 2 and then message 3 with five 0s: five dice of face 1.
				peer.send(2, 3, 0, 0, 0, 0, 0);
			}
			TestGame.waitFor("the game's turn or the result", () -> TestGame.field(animator, "step").equals(2)
					|| canvas.turnOwner == 0 && GameResources.diceResults != null);
		}
		// Winner 1 is the second player, the peer, so the game has lost.
		assertEquals(1, canvas.winner);

		TestGame.waitFor("the end", () -> animator.enabled);
		TestGame.press(TestGame.FIRE);
		peer.expect(4);
		TestGame.menu("重 新 开 始");
		TestGame.choose(0);
		peer.expect(1, 2);
		TestGame.waitFor("the restart", () -> TestGame.current() instanceof MoveAnimator);

		TestGame.press(TestGame.SOFT_RIGHT);
		// MenuAction and showGameTypes each tell the host
		peer.expect(0, 0);
		TestGame.menu("骰 子 金 花");
		TestGame.press(TestGame.SOFT_RIGHT);
		peer.expect(5);
		TestGame.menu("客 户 端");
	}
}
