/*
 * Shared static data for the dice game: menu and help strings, dice screen positions, fonts, a
 * random source, the sound switch, and mutable dice state that other classes write, such as the
 * received results. Everything is set up in the static initializer, and messages are read by index
 * through a lookup that guards the range.
 */
package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Font;

public final class GameResources
{
	public static final String[] mainMenu = { "选 择 游 戏", "声 音 设 置", "游 戏 帮 助", "退       出" };
	public static final String[] linkModes = { "蓝 牙 模 式", "手 机 模 式" };
	public static final String[] roles = { "客 户 端", "服 务 端" };
	public static final String[] gameTypes = { "掷   骰    子", "骰 子 金 花", "骰 子 棱 哈" };
	public static final String[] gameOptions = { "骰 子 金 花", "骰 子 棱 哈" };
	public static final String[] endMenu = { "重 新 开 始", "回 上 一 级" };
	public static final String[] opponentModes = { "二人对战", "人机对战" };
	/**
	 * Row k holds positions for k+1 dice, so three dice use {100,55,145} here paired with
	 * {120,170,170} in diceY; the two tables must keep the same shape.
	 */
	public static final int[][] diceX = { { 85 }, { 35, 135 }, { 100, 55, 145 }, { 60, 140, 60, 140 }, { 60, 140, 100, 60, 140 } };
	public static final int[][] diceY = { { 125 }, { 125, 125 }, { 120, 170, 170 }, { 120, 120, 170, 170 }, { 110, 110, 135, 170, 170 } };
	public static int diceCount = 0;
	public static int[] rollBuffer = null;
	/**
	 * Filled by the message receiver with the faces sent by the other device, one int per die.
	 */
	public static int[] diceResults = null;
	public static final Font defaultFont;
	public static final Font smallFont;
	public static final Font boldFont;
	public static final Font largeFont;
	public static final int fontHeight;
	private static final Random random;
	private static final String[] messages;
	/**
	 * Starts true and is flipped by the sound menu.
	 */
	public static boolean soundEnabled;
	public static final String[] helpTexts;

	static {
		// Earlier layout values, built but never used
		final int[][] altDiceX = { { 85 }, { 35, 135 }, { 100, 55, 145 }, { 55, 145, 55, 145 }, { 55, 145, 100, 55, 145 } };
		final int[][] altDiceY = { { 125 }, { 125, 125 }, { 110, 180, 180 }, { 110, 110, 180, 180 }, { 100, 100, 140, 180, 180 } };
		defaultFont = Font.getDefaultFont();
		smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		boldFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
		Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
		// This is a small monospace font despite its name.
		largeFont = Font.getFont(Font.FACE_MONOSPACE, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		// Must run after defaultFont is assigned, since it reads that font's height.
		fontHeight = GameResources.defaultFont.getHeight();
		random = new Random();
		messages = new String[] { "蓝牙未打开", "     请一玩家选择服务端，另一玩家选择客户端。", "请等待....", "     未发现任何设备，请确定服务端蓝牙已开启。", "     未连接上服务器，请检查设备后重新连接。", "     请等待客户端下一步操作", "正在搜索...", "正在连接...", "搜索完毕", "对方已经断开蓝牙链接", "请按左右键选择骰子数,按确定进入摇骰子" };
		GameResources.soundEnabled = true;
		helpTexts = new String[] { "如何操作", "    使用手机键盘及确认", "键来控制游戏进程。", "如何玩", "一 掷骰子", "    选择你需要的骰子数", "，晃动手机开始摇骰盅，", "按开盅键显示结果。", "二 骰子金花", "    与扑克游戏的砸金花", "相似，全凭运气摇骰，", "谁大谁赢。", "玩法：", "    甲乙二人共两副骰钟", "，每副3个骰子，双方", "轮流掷骰然后比较3个", "骰子按类似砸金花规则", "的方式比较大小，谁大", "谁赢。", "步骤:", "    开始甲乙开始轮流掷", "一次骰子，比较骰子点", "面大小，一盘定胜负。", "三 骰子梭哈", "    同扑克游戏的梭哈一", "样，全凭运气摇骰，谁", "大谁赢。", "玩法:", "    甲乙二人共两副骰钟", "，每副5个骰子，双方", "轮流掷骰然后比较5个", "骰子按梭哈规则的方式", "比较大小。", "步骤:", "    开始甲乙开始轮流掷", "一次骰子，比较骰子点", "面大小，二盘定胜负。" };
	}

	public static int nextRandom() {
		// Any int may come back, negatives included.
		return GameResources.random.nextInt();
	}

	public static String getMessage(final int n) {
		// Eleven messages exist, so indices 0 to 10 are valid; -1 or 11 yield an empty string
		// instead of an exception.
		if (n < 0 || n > GameResources.messages.length - 1) {
			return "";
		}
		return GameResources.messages[n];
	}
}
