/*
 * Puts the game in Bluetooth mode as host, then lets Peer join and drive it with ints. The peer's
 * 0 brings up the game menu, 1 with a mode starts a match, and 2 and 3 with dice play the client's
 * turn. The host's own shake sends back 2 and then 3 with its dice. After that, 4 leads to the
 * restart menu and 5 disconnects, and the host must then wait for and accept a new client.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The game hosts (服务端); the peer joins, plays 金花 as the client, restarts and leaves. */
public class HostTest {

	@Test
	public void hostWaitsPlaysWithTheClientAndSeesItLeave() throws Exception {
		// Runs before the game opens, so the game's threads use the device that air sets up.
		Peer.air();
		DiceCanvas canvas = TestGame.linkMode(0);
		TestGame.menu("客 户 端");
		assertTrue(TestGame.message(), TestGame.message().indexOf("请一玩家选择服务端") >= 0);
		TestGame.choose(1);
		TestGame.waitFor("请等待....", () -> TestGame.current() instanceof ServerHostScreen);
		assertTrue(TestGame.message(), TestGame.message().indexOf("请等待") >= 0);

		Peer peer = Peer.join();
		peer.send(0);
		TestGame.menu("骰 子 金 花");
		TestGame.waitFor("请等待客户端下一步操作", () -> TestGame.message().indexOf("请等待客户端下一步操作") >= 0);

		peer.send(1, 1);
		TestGame.waitFor("the match", () -> TestGame.current() instanceof MoveAnimator);
		MoveAnimator animator = (MoveAnimator) TestGame.current();
		peer.send(2);
		TestGame.waitFor("对方正在摇骰子", () -> canvas.rolling && canvas.turnOwner == 1);
		// Faces 1, 2 and 3 under face = value / 4 + 1.
		int[] clientDice = { 0, 4, 8 };
		peer.send(3, 0, 4, 8);
		// The host's own turn starts with a 2; after the shake it sends a 3 followed by its three
		// dice.
		peer.expect(2);
		DiceTest.shakeAndOpen(canvas);
		peer.expect(3);
		int[] hostDice = peer.read(3);
		TestGame.waitFor("the result", () -> TestGame.field(animator, "step").equals(2));
		assertEquals(1, canvas.resultState);
		// rollBuffer holds the host's dice, and diceResults holds the client's.
		assertArrayEquals(hostDice, GameResources.rollBuffer);
		assertArrayEquals(clientDice, GameResources.diceResults);

		peer.send(4);
		TestGame.menu("重 新 开 始");
		peer.send(1, 2);
		// The second int chooses the game, so a 1 followed by 2 restarts in mode 2.
		TestGame.waitFor("the restart", () -> TestGame.current() instanceof MoveAnimator && canvas.gameMode == 2);

		peer.send(5);
		TestGame.waitFor("对方已经断开蓝牙链接", () -> TestGame.message().indexOf("对方已经断开蓝牙链接") >= 0);
		TestGame.waitFor("a wait for a new client", () -> TestGame.current() instanceof ServerHostScreen
				&& TestGame.message().indexOf("请等待") >= 0);
		// The join only succeeds if the host really went back to accepting connections.
		Peer.join().send(0);
		TestGame.menu("骰 子 金 花");
	}
}
