/*
 * Pattern checks on an array of dice faces. A selector picks two pairs, or three, four or five of
 * a kind, by rule number, and a second test checks for consecutive values; matches are counted
 * with a linear scan.
 */
package unnamed;

public final class DiceRules
{
  // 根据骰子数组和规则编号找出符合的骰子组合
  public static int[] findCombination(final int[] diceValues, final int rule) {
    // Rules 1 to 4 need exactly 2, 3, 4 or 5 equal faces; any other rule number, or no match,
    // gives null.
    switch (rule) {
      case 1: {
        // 找出牌面符合所需匹配数的骰子
        final int[] combination = new int[diceValues.length / 2];
        for (int i = 0; i < combination.length; ++i) {
          combination[i] = -1;
        }
        int counter = 0;
        // A second distinct pair value returns at once: for {2,2,5,5,6} the result has length 2,
        // gets 2 at k=0, skips the repeat at k=1 and returns {2,5} at k=2.
        for (int k = 0; k < diceValues.length; ++k) {
          if (countOccurrences(diceValues, diceValues[k]) == 2) {
            if (counter == 0) {
              combination[counter] = diceValues[k];
              ++counter;
            }
            else {
              if (combination[counter - 1] != diceValues[k]) {
                combination[counter] = diceValues[k];
                return combination;
              }
            }
          }
        }
        int matchedCount = 0;
        for (int j = 0; j < combination.length; ++j) {
          if (combination[j] == -1) {
            ++matchedCount;
          }
        }
        // All slots still -1 means no pair was found, so null. This also covers fewer than two
        // dice, where the array is empty, while a single pair comes back with -1 in the other
        // slots.
        if (matchedCount == combination.length) {
          return null;
        }
        return combination;
      }
      case 2: {
        // 找出牌面符合所需匹配数的骰子
        final int[] result = new int[1];
        for (int i = 0; i < diceValues.length; ++i) {
          if (countOccurrences(diceValues, diceValues[i]) == 3) {
            result[0] = diceValues[i];
            return result;
          }
        }
        return null;
      }
      case 3: {
        // 找出牌面符合所需匹配数的骰子
        if (diceValues.length < 4) {
          return null;
        }
        final int[] result = new int[diceValues.length / 4];
        for (int i = 0; i < result.length; ++i) {
          result[i] = -1;
        }
        for (int i = 0; i < diceValues.length; ++i) {
          // Exactly four is required, so five equal faces do not match here; only slot 0 is filled
          // and any further slots stay -1.
          if (countOccurrences(diceValues, diceValues[i]) == 4) {
            result[0] = diceValues[i];
            return result;
          }
        }
        return null;
      }
      case 4: {
        // 找出牌面符合所需匹配数的骰子
        if (diceValues.length < 5) {
          return null;
        }
        final int[] result = new int[diceValues.length / 5];
        for (int i = 0; i < result.length; ++i) {
          result[i] = -1;
        }
        for (int i = 0; i < diceValues.length; ++i) {
          if (countOccurrences(diceValues, diceValues[i]) == 5) {
            result[0] = diceValues[i];
            return result;
          }
        }
        return null;
      }
      default: {
        return null;
      }
    }
  }

  // 判断骰子是否形成顺子
  public static boolean isStraight(final int[] diceValues) {
    for (int i = 0; i < diceValues.length; ++i) {
      // Only ascending runs of step one pass: {3,4,5} is true, {5,4,3} is false, and an empty or
      // one-element array is true.
      if (i != diceValues.length - 1 && diceValues[i] != diceValues[i + 1] - 1) {
        return false;
      }
    }
    return true;
  }

  // 辅助方法：统计某个骰子值出现的次数
  private static int countOccurrences(final int[] diceValues, final int value) {
    int count = 0;
    for (int i = 0; i < diceValues.length; ++i) {
      if (diceValues[i] == value) {
        ++count;
      }
    }
    return count;
  }
}
