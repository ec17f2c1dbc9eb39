/*
 * Picks the dice game through the link-mode and game menus, sets the dice count with LEFT and
 * RIGHT, shakes and opens the cup, and checks that the opened dice come out sorted by face. It
 * then plays again through the 重新开始 menu and returns to the 掷骰子 menu. Finally it starts a shake
 * and backs out of it with the right soft key, twice, to reach the game list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DiceTest {

	/** The shake has ended with 开盅 and the cup takes Enter. */
	static boolean readyToOpen(DiceCanvas canvas) {
		// All four must hold before FIRE is sent; a press sent earlier could reach the cup before
		// it takes Enter.
		return canvas.rolling && canvas.shaking && "开盅".equals(canvas.startButton.label.text)
				&& TestGame.current().enabled;
	}

	/** Waits for the shake to end with 开盅, then opens the cup. */
	static void shakeAndOpen(DiceCanvas canvas) throws Exception {
		TestGame.waitFor("开盅", () -> readyToOpen(canvas));
		TestGame.press(TestGame.FIRE);
	}

	@Test
	public void pickDiceShakeOpenAndPlayAgain() throws Exception {
		DiceCanvas canvas = TestGame.agree();
		TestGame.choose(0);
		TestGame.menu("蓝 牙 模 式");
		// The right soft key backs out to the game list, so the way back is checked before the
		// menu is entered again.
		TestGame.press(TestGame.SOFT_RIGHT);
		TestGame.menu("选 择 游 戏");
		TestGame.choose(0);
		TestGame.menu("蓝 牙 模 式");
		TestGame.choose(1);
		TestGame.menu("掷   骰    子");
		TestGame.choose(0);

		TestGame.waitFor("the dice count", () -> canvas.choiceList != null && canvas.choiceList.isFocused());
		// These asserts pin how the count list moves: one LEFT lands on "5", and three RIGHTs from
		// there land on "3", which yields the three dice checked below.
		TestGame.press(TestGame.LEFT);
		assertEquals("5", canvas.choiceList.getSelectedItem());
		TestGame.press(TestGame.RIGHT, TestGame.RIGHT, TestGame.RIGHT);
		assertEquals("3", canvas.choiceList.getSelectedItem());
		TestGame.press(TestGame.FIRE);
		shakeAndOpen(canvas);
		MoveAnimator animator = (MoveAnimator) TestGame.current();
		// A step of 2 marks the opened cup here, and enabled shows that it takes keys again.
		TestGame.waitFor("the opened cup", () -> TestGame.field(animator, "step").equals(2) && animator.enabled);
		assertEquals(3, canvas.diceValues.length);
		for (int i = 1; i < 3; i++) {
			// (v + 4) / 4 is the face index, so 0 to 3 give 1 and 4 to 7 give 2; values 5 and 8
			// give 2 and 3, which passes. Equal faces are allowed, so the dice need only be
			// non-decreasing by face.
			assertTrue((canvas.diceValues[i - 1] + 4) / 4 <= (canvas.diceValues[i] + 4) / 4);
		}

		TestGame.press(TestGame.FIRE);
		TestGame.menu("重 新 开 始");
		// Item 0 replays with the same count; item 1, used below, returns to the 掷骰子 menu instead.
		TestGame.choose(0);
		TestGame.waitFor("the dice count again", () -> canvas.choiceList.isFocused());
		TestGame.press(TestGame.FIRE);
		shakeAndOpen(canvas);
		TestGame.waitFor("the opened cup", () -> TestGame.field(TestGame.current(), "step").equals(2)
				&& TestGame.current().enabled);
		TestGame.press(TestGame.FIRE);
		TestGame.menu("重 新 开 始");
		TestGame.choose(1);
		TestGame.menu("掷   骰    子");

		TestGame.choose(0);
		TestGame.waitFor("the dice count", () -> canvas.choiceList.isFocused());
		TestGame.press(TestGame.FIRE);
		TestGame.waitFor("the shaking", () -> canvas.rolling);
		// Pressed while rolling is true, so this leaves a shake in progress.
		TestGame.press(TestGame.SOFT_RIGHT);
		TestGame.menu("掷   骰    子");
		TestGame.press(TestGame.SOFT_RIGHT);
		TestGame.menu("选 择 游 戏");
	}
}
