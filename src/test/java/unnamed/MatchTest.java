/*
 * Switches to phone mode and checks that the right soft key backs out of the 二人对战 menu. It then
 * plays each game with each opponent choice. Each match presses FIRE for every shake that belongs
 * to this phone until the animator's step reaches 2. It then checks the hand sizes, the opponent
 * type and the winner, and returns through item 1 of 重新开始.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** 骰子金花 and 骰子梭哈 on one phone: two players, then against the computer. */
public class MatchTest {

	/** Opens the game of that index with that opponent, plays it through and checks its result. */
	static void playMatch(int game, int opponent, int dice) throws Exception {
		DiceCanvas canvas = TestGame.canvas;
		TestGame.menu("掷   骰    子");
		TestGame.choose(game);
		TestGame.menu("二人对战");
		TestGame.choose(opponent);
		TestGame.waitFor("the match", () -> TestGame.current() instanceof MoveAnimator);
		MoveAnimator animator = (MoveAnimator) TestGame.current();
		// This condition runs every 20 ms of the wait; readyToOpen ensures that FIRE is sent only
		// when the cup takes Enter.
		TestGame.waitFor("the result", () -> {
			// With opponent 0 every shake is pressed; with 1, only shakes while turnOwner is 0
			// are, and the other side's shakes are left to the game.
			if ((opponent == 0 || canvas.turnOwner == 0) && DiceTest.readyToOpen(canvas)) {
				TestGame.press(TestGame.FIRE);
			}
			return TestGame.field(animator, "step").equals(2);
		});
		assertEquals(1, canvas.resultState);
		assertEquals(dice, GameResources.rollBuffer.length);
		assertEquals(dice, GameResources.diceResults.length);
		assertEquals(opponent, TestGame.field(canvas, "opponentType"));
		int shown = canvas.winner;
		// Recomputing on the same dice must give the winner already shown, so the result on screen
		// follows the rules RulesTest pins.
		canvas.computeWinner();
		assertEquals(canvas.winner, shown);

		TestGame.waitFor("the end", () -> animator.enabled);
		TestGame.press(TestGame.FIRE);
		TestGame.menu("重 新 开 始");
		TestGame.choose(1);
	}

	@Test
	public void jinhuaAndSuohaEachWithTwoPlayersAndAgainstTheComputer() throws Exception {
		TestGame.linkMode(1);
		TestGame.menu("掷   骰    子");
		TestGame.choose(1);
		TestGame.menu("二人对战");
		TestGame.press(TestGame.SOFT_RIGHT);

		// Game 1 deals three dice and game 2 deals five, checked against both buffers.
		playMatch(1, 0, 3);
		playMatch(1, 1, 3);
		playMatch(2, 0, 5);
		playMatch(2, 1, 5);
	}
}
