package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The rules the matches rest on, as the code has them (0: the first player wins, 1: the second, -1: a draw). */
public class RulesTest {

	/** Sets both players' dice by their faces, in the order the code sorts them, and asks the game for the winner. */
	static int winner(int mode, int[] first, int[] second) throws Exception {
		// start() is only needed for the running canvas; the dice below replace whatever a
		// previous game left.
		DiceCanvas canvas = TestGame.start();
		GameResources.rollBuffer = new int[first.length];
		GameResources.diceResults = new int[second.length];
		for (int i = 0; i < first.length; i++) {
			// (face - 1) * 4 plus a part of 0 to 3 gives the stored value. For example, face 3 as
			// the second die gives 8 + 1 = 9. The first player's dice vary that part, so only the
			// face can decide.
			GameResources.rollBuffer[i] = (first[i] - 1) * 4 + i % 4;
			GameResources.diceResults[i] = (second[i] - 1) * 4;
		}
		// Mode 1 is 金花 and mode 2 is 梭哈.
		canvas.gameMode = mode;
		canvas.computeWinner();
		return canvas.winner;
	}

	@Test
	public void jinhua() throws Exception {
		// Neither hand has a combination: 1 + 3 + 6 = 10 beats 1 + 2 + 5 = 8.
		assertEquals(0, winner(1, new int[] { 1, 3, 6 }, new int[] { 1, 2, 5 }));
		// Two hands without a combination, both summing to 10, draw.
		assertEquals(-1, winner(1, new int[] { 1, 3, 6 }, new int[] { 2, 3, 5 }));
		// A pair beats a hand without one.
		assertEquals(0, winner(1, new int[] { 1, 1, 2 }, new int[] { 2, 4, 6 }));
		assertEquals(0, winner(1, new int[] { 3, 3, 4 }, new int[] { 2, 2, 6 }));
		// With equal pairs, the odd die decides: 6 beats 5.
		assertEquals(0, winner(1, new int[] { 2, 2, 6 }, new int[] { 2, 2, 5 }));
		// A straight beats a pair.
		assertEquals(0, winner(1, new int[] { 1, 2, 3 }, new int[] { 5, 6, 6 }));
		// three of a kind and a straight share a rank: the higher face wins
		assertEquals(1, winner(1, new int[] { 2, 2, 2 }, new int[] { 3, 4, 5 }));
		assertEquals(0, winner(1, new int[] { 5, 5, 5 }, new int[] { 3, 4, 5 }));
	}

	@Test
	public void suoha() throws Exception {
		assertEquals(1, winner(2, new int[] { 1, 2, 3, 4, 6 }, new int[] { 1, 2, 3, 5, 6 }));
		// A pair beats five dice without a combination.
		assertEquals(0, winner(2, new int[] { 2, 2, 3, 4, 5 }, new int[] { 1, 2, 3, 4, 6 }));
		// two pair beats one pair; between two pairs the higher pair decides first
		assertEquals(0, winner(2, new int[] { 2, 2, 3, 3, 6 }, new int[] { 1, 2, 3, 6, 6 }));
		assertEquals(0, winner(2, new int[] { 2, 2, 3, 6, 6 }, new int[] { 3, 3, 5, 5, 6 }));
		// With the higher pairs equal at 4, the lower pair decides: 3 beats 2.
		assertEquals(1, winner(2, new int[] { 2, 2, 4, 4, 6 }, new int[] { 3, 3, 4, 4, 5 }));
		// The pair of 1s counts as 7s and beats the 6s.
		assertEquals(0, winner(2, new int[] { 1, 1, 4, 4, 6 }, new int[] { 4, 4, 5, 6, 6 }));
		// a straight, three of a kind and a full house share a rank; the full house wins it
		assertEquals(1, winner(2, new int[] { 3, 3, 5, 5, 6 }, new int[] { 2, 3, 4, 5, 6 }));
		assertEquals(1, winner(2, new int[] { 2, 3, 4, 5, 6 }, new int[] { 3, 3, 3, 4, 5 }));
		// The full house beats a bare three of a kind.
		assertEquals(0, winner(2, new int[] { 2, 2, 3, 3, 3 }, new int[] { 4, 5, 6, 6, 6 }));
		// between full houses the three decide, not the pairs
		assertEquals(0, winner(2, new int[] { 2, 2, 6, 6, 6 }, new int[] { 5, 5, 5, 6, 6 }));
		// Four of a kind beats a full house.
		assertEquals(1, winner(2, new int[] { 5, 5, 6, 6, 6 }, new int[] { 2, 2, 2, 2, 3 }));
		// Five of a kind beats four of a kind.
		assertEquals(0, winner(2, new int[] { 1, 1, 1, 1, 1 }, new int[] { 6, 6, 6, 6, 5 }));
		// 1 counts as 7
		assertEquals(1, winner(2, new int[] { 2, 2, 3, 4, 6 }, new int[] { 1, 1, 2, 3, 4 }));
		assertEquals(1, winner(2, new int[] { 2, 3, 4, 5, 6 }, new int[] { 1, 2, 3, 4, 5 }));
		assertEquals(0, winner(2, new int[] { 1, 1, 1, 1, 1 }, new int[] { 6, 6, 6, 6, 6 }));
		// Identical hands draw.
		assertEquals(-1, winner(2, new int[] { 3, 3, 4, 4, 6 }, new int[] { 3, 3, 4, 4, 6 }));
	}

	@Test
	public void findCombinationAndIsStraightAtTheirEdges() {
		// The second argument asks for exactly one more equal die than its value: 1 is a pair, 2
		// is three, 3 is four, 4 is five. Otherwise it returns null.
		assertNull(DiceRules.findCombination(new int[] { 1, 2, 3 }, 1));
		assertArrayEquals(new int[] { 4 }, DiceRules.findCombination(new int[] { 4, 4, 5 }, 1));
		// With five dice, pairs come in two slots, and -1 marks an empty one.
		assertArrayEquals(new int[] { 2, -1 }, DiceRules.findCombination(new int[] { 1, 2, 2, 4, 5 }, 1));
		assertArrayEquals(new int[] { 2, 5 }, DiceRules.findCombination(new int[] { 2, 2, 3, 5, 5 }, 1));
		// Three equal dice are not a pair.
		assertNull(DiceRules.findCombination(new int[] { 3, 3, 3 }, 1));
		assertArrayEquals(new int[] { 3 }, DiceRules.findCombination(new int[] { 3, 3, 3, 6, 6 }, 2));
		assertNull(DiceRules.findCombination(new int[] { 3, 3, 3, 3, 6 }, 2));
		assertNull(DiceRules.findCombination(new int[] { 3, 3, 3 }, 3));
		assertArrayEquals(new int[] { 3 }, DiceRules.findCombination(new int[] { 3, 3, 3, 3, 6 }, 3));
		assertNull(DiceRules.findCombination(new int[] { 3, 3, 3, 3 }, 4));
		assertArrayEquals(new int[] { 1 }, DiceRules.findCombination(new int[] { 1, 1, 1, 1, 1 }, 4));
		assertNull(DiceRules.findCombination(new int[] { 1, 1, 1, 1, 1 }, 5));

		assertTrue(DiceRules.isStraight(new int[] { 1, 2, 3, 4, 5 }));
		// A single die counts as a straight.
		assertTrue(DiceRules.isStraight(new int[] { 6 }));
		assertFalse(DiceRules.isStraight(new int[] { 2, 3, 5 }));
		// The faces must rise by one from left to right, so sorted input is expected.
		assertFalse(DiceRules.isStraight(new int[] { 3, 2, 1 }));
		assertFalse(DiceRules.isStraight(new int[] { 2, 2, 3 }));
	}

	@Test
	public void wrapMessageSplitsATextWiderThanTheBoxAndReturns() throws Exception {
		DiceCanvas canvas = TestGame.start();
		String text = "请一玩家选择服务端，另一玩家选择客户端。";
		// only the last character is past the box
		int box = GameResources.largeFont.stringWidth(text.substring(0, text.length() - 1)) + 16;
		// wrapMessage runs on a daemon thread with a 5-second join, so a wrap that never returns
		// fails the test instead of hanging it.
		Thread wrap = new Thread(() -> canvas.wrapMessage(text, 0, box, 0));
		wrap.setDaemon(true);
		wrap.start();
		wrap.join(5000);
		assertFalse(wrap.isAlive());
		assertEquals(2, canvas.messageLines.size());
		assertEquals(text.substring(0, text.length() - 1), canvas.messageLines.elementAt(0));
		assertEquals("。", canvas.messageLines.elementAt(1));
	}
}
