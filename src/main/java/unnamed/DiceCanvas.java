/*
 * Runs a dice game on one full-screen canvas. Each screen is built as a single widget in
 * currentWidgets; key presses go to that widget, and paint draws the background, header, widget,
 * wrapped message box and two soft buttons. A 100 ms loop in run counts down the splash and notice
 * timers and repaints during play, while accelerometer callbacks in dataReceived feed updateShake
 * to move the cup and count shakes. Menus report the highlighted item through onKey into subState,
 * and onSelect combines it with screenState to choose gameMode, opponentType and the next screen.
 * rollDice fills one of two GameResources buffers by turnOwner, and computeWinner compares them to
 * set winner.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.rms.RecordStore;
import javax.microedition.sensor.ChannelInfo;
import javax.microedition.sensor.Data;
import javax.microedition.sensor.DataListener;
import javax.microedition.sensor.SensorConnection;
import javax.microedition.sensor.SensorInfo;
import javax.microedition.sensor.SensorManager;

import main.GameMidlet;

/**
 * The canvas is its own game loop (Runnable), music listener, sensor listener and menu listener,
 * so every callback reads and writes the same instance fields without locking.
 */
public final class DiceCanvas extends Canvas implements Runnable,
		PlayerListener, DataListener, MenuListener, MenuOwner {

	public LabelItem startButton;
	public LabelItem backButton;
	public OptionMenu choiceList = null;

	/**
	 * Set by onKey from whichever menu is attached to this canvas, so it holds the item last
	 * reported before onSelect fires.
	 */
	private int subState = -1;
	/**
	 * Tells onSelect which menu subState belongs to: 0 after showGameTypes, 1 after
	 * showOpponentModes, 2 after showEndMenu.
	 */
	private int screenState = -1;

	private Image backgroundImage = null;
	private Image startImage = null;
	public Image barImage;

	/**
	 * 1 only between showGame and the next resetGame; paint uses it to switch from the title
	 * header to the player labels, and run repaints every tick only while it is 1.
	 */
	private byte infoShown = 0;

	/**
	 * 0 when the MP3 effect was last requested and 1 for the MIDI track; playerUpdate and
	 * startLoop read it to decide whether to restart the MIDI track. It is static and volatile
	 * because it is read from player and loop threads.
	 */
	private static volatile int musicMode = 0;

	/**
	 * Change in the raw x reading between two sensor callbacks; updateShake divides it by 15 to
	 * get the cup's horizontal step.
	 */
	private int deltaX = 0;
	public boolean shaking = false;
	private Image splashImage = null;
	private int deltaY = 0;

	private Player music;
	/**
	 * Cup position in pixels, reset to 92,80 by rollDice and pulled back into range by
	 * updateShake.
	 */
	private int imageX = 92;
	/** 当前选中的菜单项的索引 */
	public int selectedIndex = 0;
	private int imageY = 80;
	public boolean running = true;
	private MenuAction menuController;
	// 分别存放与x,y,Z轴对应的字符数据
	private String[] axisNames = new String[3];
	// 用与封装消息
	public Vector messageLines;

	/**
	 * Static so the message box position survives screen changes; wrapMessage and paint are the
	 * only readers and writers here apart from setMessageTop.
	 */
	private static int messageTop = 0;
	private static int messageGap = 0;

	private String sensorVersion;
	/**
	 * 0 shows the 1 to 5 choice list and skips computeWinner; 1 and 2 select different ranking
	 * rules there, and in 2 a one counts as seven.
	 */
	public int gameMode = -1;
	/**
	 * 1 means the second turn is played by the computer, whose shakes updateShake draws from
	 * random numbers instead of the sensor.
	 */
	private int opponentType = -1;

	private Image cupImage;
	/**
	 * computeWinner sets this to 1, which makes paint draw the result panel; resetGame clears it.
	 */
	public byte resultState = 0;

	private Image textPanelImage = null;
	public static DataInputStream inputStream = null;
	/**
	 * Previous x reading; the first callback computes deltaX against this starting value of 100.
	 */
	private int accelX = 100;
	private String sensorUrl = "";
	/**
	 * Raw rolls of the current turn, each 0 to 23; every four consecutive raw values share one
	 * face, via (value + 4) / 4.
	 */
	public int[] diceValues;
	/**
	 * 0 writes rolls into GameResources.rollBuffer and 1 into GameResources.diceResults;
	 * computeWinner treats those as players 0 and 1.
	 */
	public int turnOwner = 0;
	public boolean canRoll = true;
	private static volatile SensorConnection sensorConnection = null;

	private int accelY = 0;
	private static Random random = new Random();

	private int accelZ = 0;
	/**
	 * Remaining shakes in the current roll; each large enough sensor step lowers it by one in
	 * updateShake, and paint shows the prompt panel only while it is positive.
	 */
	public int countdown = 0;
	public int rollsA = 0;
	public int rollsB = 0;
	public static DataOutputStream outputStream = null;
	public static volatile StreamConnection btConnection = null;
	public static volatile StreamConnectionNotifier btNotifier = null;
	public static volatile ServiceRecord serviceRecord = null;
	public static volatile LocalDevice localDevice = null;
	public static volatile DiscoveryAgent discoveryAgent;
	public boolean connected = false;
	/**
	 * Static so it survives resetGame: showDeviceList sets 0 and showServerHost sets 1, and only
	 * role 1 with linkMode 0 counts as the host whose menus are disabled.
	 */
	public static int role = -1;
	/**
	 * The constructor starts at 1, the single-device mode; 0 is the two-device mode that uses
	 * role, the static streams and sendCommand, and -1 while the link menu is shown.
	 */
	public int linkMode = -1;
	public boolean rolling = false;
	/**
	 * While true, run lowers noticeCountdown each tick and, when it reaches zero, returns to the
	 * host or device list screen by role; any key press sets the count to zero.
	 */
	public boolean noticeTimerActive = false;
	public int noticeCountdown = 0;
	/**
	 * 0 is the splash, 1 the normal menu and game screens, 2 the full-screen agreement widget;
	 * keyPressed, paint and run all switch on it.
	 */
	private byte screenMode = 0;

	/**
	 * -1 for a draw, 0 when the rollBuffer side wins, 1 when the diceResults side wins.
	 */
	public int winner = -1;

	private Image tableImage = null;
	public boolean listening;

	public boolean paused;
	/**
	 * Ticks of the run loop left before the splash advances; showSplash sets 10, about one second
	 * at 100 ms per tick.
	 */
	private int splashTimer = 0;

	/**
	 * Loop condition of run; hideNotify and stopRunning clear it, startLoop sets it again.
	 */
	public boolean alive = true;
	private Thread loopThread;

	// 指向当前激活的界面组件
	private Widget[] currentWidgets = new Widget[1];

	/**
	 * Becoming visible restarts the loop thread that hideNotify stopped by clearing alive.
	 */
	protected final void showNotify() {
		startLoop();
		// 这里的startLoop()开启了一个线程,run中的run方法,如果满足就重绘一次画面
	}

	/**
	 * Both the catch and the finally close and drop the player, so music is null after this call
	 * whatever stop or close throws.
	 */
	public final void stopMusic() {
		if (music != null) {
			try {
				music.stop();// 停止播放该媒体
				music.close();
				music = null;
			} catch (Exception e) {
				if (this.music != null) {
					this.music.close();
					this.music = null;
				}
			} finally {
				if (this.music != null) {
					this.music.close();
					this.music = null;
				}

			}

		}
	}

	public final void stopRunning() {
		alive = false;
	}

	/**
	 * mp3的播放
	 */
	public final void playMp3() {
		if (!GameResources.soundEnabled) {
			return;
		} else {
			try {
				musicMode = 0;
				if (this.music != null) {
					return;
				} else {
					// Type 1 selects the audio/mpeg content type in createPlayer.
					this.music = this.createPlayer("/music/cc.mp3", 1);
					Thread musicThread = new Thread(new ScreenUpdateTask(
							this));
					musicThread.start();

				}
			} catch (Exception e) {
				return;
			}

		}
	}

	public final void playMidi() {
		if (!GameResources.soundEnabled) {
			return;
		} else {
			startMidi();
		}
	}

	/**
	 * mid格式音乐的播放
	 */
	private void startMidi() {
		try {
			musicMode = 1;
			if (this.music != null) {
				return;
			} else {
				this.music = this.createPlayer("/music/POP64.mid", 0);
				Thread musicThread = new Thread(new BackgroundUpdateTask(this));
				musicThread.start();
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 播放器的创建
	 * 
	 * @param path
	 *            资源路径
	 * @param type
	 *            类型
	 * @return 播放器
	 */
	private Player createPlayer(String path, int type) {
		Player player = null;

		try {
			InputStream stream = getClass()
					.getResourceAsStream(path);// 返回资源文件
			if (type == 0) {
				player = Manager.createPlayer(stream, "audio/midi");
			} else {
				player = Manager.createPlayer(stream, "audio/mpeg");
			}
		} catch (Exception e) {
			System.out.println("eror  :" + e.getMessage());
		}
		return player;
	}

	/**
	 * The receiver thread is started only when an input stream is already open.
	 */
	public final void startReceiver() {
		if (inputStream == null) {
			return;
		}
		MessageReceiver receiver = new MessageReceiver(this);
		receiver.start();
	}

	/**
	 * Returns to a blank round: drops the game images, empties the message lines, clears both roll
	 * buffers and the result, and restores the start button label. Every show method calls it
	 * first, so values set before that call are lost.
	 */
	public final void resetGame() {
		this.cupImage = null;
		this.tableImage = null;
		this.splashImage = null;
		this.textPanelImage = null;

		if (DiceCanvas.this.messageLines != null) {
			DiceCanvas.this.messageLines.removeAllElements();
		}

		DiceCanvas.this.running = true;
		DiceCanvas.this.rolling = false;
		DiceCanvas.this.canRoll = true;
		// turnOwner ends as 0 after the later assignment below; the -1 here does not survive the
		// method.
		DiceCanvas.this.turnOwner = -1;

		GameResources.rollBuffer = null;
		GameResources.diceResults = null;
		DiceCanvas.this.diceValues = null;
		DiceCanvas.this.winner = -1;
		DiceCanvas.this.resultState = 0;
		DiceCanvas.this.infoShown = 0;

		DiceCanvas.this.rollsA = 0;
		DiceCanvas.this.resultState = 0;
		DiceCanvas.this.rolling = false;
		DiceCanvas.this.shaking = false;
		DiceCanvas.this.countdown = 0;
		DiceCanvas.this.rollsB = 0;
		DiceCanvas.this.turnOwner = 0;
		DiceCanvas.this.startButton.label.text = "\u786E\u5B9A";
	}

	/**
	 * Clears the link flags, then closes input, output, connection and notifier in that order; an
	 * exception at any step returns at once, so the remaining fields keep their values.
	 */
	public final void closeConnections() {
		try {
			this.connected = false;
			DiceCanvas.this.listening = false;
			if (DiceCanvas.inputStream != null) {
				DiceCanvas.inputStream.close();
				DiceCanvas.inputStream = null;
			}

			if (DiceCanvas.outputStream != null) {
				DiceCanvas.outputStream.close();
				DiceCanvas.outputStream = null;
			}

			if (DiceCanvas.btConnection != null) {
				DiceCanvas.btConnection.close();
				DiceCanvas.btConnection = null;
			}

			if (DiceCanvas.btNotifier != null) {
				DiceCanvas.btNotifier.close();
				DiceCanvas.btNotifier = null;
			}
		} catch (Exception e) {
			return;
		}

	}

	/**
	 * Does nothing without an open output stream; otherwise connected is cleared and the command
	 * is sent on a new SendThread so the UI thread does not block on the write.
	 */
	public final void sendCommand(int commandType) {
		if (DiceCanvas.outputStream == null) {
			return;
		}
		DiceCanvas.this.connected = false;
		Thread sendThread = new SendThread(this, commandType);
		sendThread.start();
	}

	/**
	 * Ranks the two hands in rollBuffer and diceResults, whose lengths must match since one loop
	 * indexes both; mode 0 returns before resultState is set, so no result panel appears.
	 */
	public final void computeWinner() {
		if (gameMode == 0) {
			return;
		} else {
			resultState = 1;

			int[] collectionA = new int[GameResources.rollBuffer.length];
			int[] collectionB = new int[GameResources.diceResults.length];
			int scoreA = 0;
			int scoreB = 0;
			int rankA = 0;
			int rankB = 0;
			int tieA = 0;
			int tieB = 0;
			int valueA = 0;
			int valueB = 0;
			int kickerA = 0;
			int kickerB = 0;

			int[] straightValues = new int[2];

			// Raw values 0 to 23 map to faces 1 to 6: raw 3 gives 7 / 4 = 1, raw 4 gives 2, raw 23
			// gives 27 / 4 = 6. The face arrays keep ones as 1; only the totals count them as 7 in
			// mode 2.
			for (int i = 0; i < collectionA.length; i++) {
				collectionA[i] = (GameResources.rollBuffer[i] + 4) / 4;
				collectionB[i] = (GameResources.diceResults[i] + 4) / 4;
				int faceA = collectionA[i];
				int faceB = collectionB[i];
				if (gameMode == 2) {
					if (faceA == 1) {
						faceA = 7;
					}
					if (faceB == 1) {
						faceB = 7;
					}
				}
				scoreA += faceA;
				scoreB += faceB;
			}

			// Checks run from four matching dice down to single dice, and each non-null result
			// overwrites rank and value, so the final rank comes from the last check that matched,
			// not the highest.
			int[] comboA4 = DiceRules.findCombination(collectionA, 4);
			if (comboA4 != null) {
				rankA = 5;
				valueA = comboA4[0];
			}

			int[] comboB4 = DiceRules.findCombination(collectionB, 4);
			if (comboB4 != null) {
				rankB = 5;
				valueB = comboB4[0];
			}

			int[] comboA3 = DiceRules.findCombination(collectionA, 3);
			if (comboA3 != null) {
				rankA = 4;
				valueA = comboA3[0];
			}
			int[] comboB3 = DiceRules.findCombination(collectionB, 3);
			if (comboB3 != null) {
				rankB = 4;
				valueB = comboB3[0];
			}
			// Mode 2 ranks a straight at 3, the same rank a mode 2 pair gets below. The straight's
			// value is the first face, which is the lowest because rollDice sorts the buffer by
			// face.
			if (gameMode == 2) {
				if (DiceRules.isStraight(collectionA)) {
					straightValues[0] = collectionA[0];
					rankA = 3;
					valueA = collectionA[0];
				}
				if (DiceRules.isStraight(collectionB)) {
					straightValues[1] = collectionB[0];
					rankB = 3;
					valueB = collectionB[0];
				}
			}
			// A match of two is rank 2 in mode 1 and rank 3 in mode 2.
			int[] comboA2 = DiceRules.findCombination(collectionA, 2);
			if (comboA2 != null) {
				if (gameMode == 1) {
					rankA = 2;
				} else {
					rankA = 3;
				}
				valueA = comboA2[0];
			}
			int[] comboB2 = DiceRules.findCombination(collectionB, 2);
			if (comboB2 != null) {
				if (gameMode == 1) {
					rankB = 2;
				} else {
					rankB = 3;
				}
				valueB = comboB2[0];
			}
			// In mode 1 the straight test comes after the pair test, so a straight then replaces a
			// pair's value with the lowest face.
			if (gameMode == 1) {
				if (DiceRules.isStraight(collectionA)) {
					straightValues[0] = collectionA[0];
					rankA = 2;
					valueA = collectionA[0];
				}
				if (DiceRules.isStraight(collectionB)) {
					straightValues[1] = collectionB[0];
					rankB = 2;
					valueB = collectionB[0];
				}
			}
			// In mode 1 a non -1 first element always ends at rank 1. In other modes it sets rank
			// 1 only when nothing ranked yet, and the optional second element becomes a kicker
			// with tieA set to 1. With an existing rank, the first element becomes the kicker.
			int[] comboA1 = DiceRules.findCombination(collectionA, 1);
			if (comboA1 != null) {
				if (gameMode == 1) {
					if (comboA1[0] != -1) {
						rankA = 1;
						valueA = comboA1[0];
					}
				} else {
					if (rankA == 0) {
						if (comboA1[0] != -1) {
							rankA = 1;
							valueA = comboA1[0];
							if (comboA1.length == 2) {
								if (comboA1[1] != -1) {
									tieA = 1;
									kickerA = comboA1[1];
								}
							}
						}
					} else {
						if (comboA1[0] != -1) {
							tieA = 1;
							kickerA = comboA1[0];
						}
					}
				}
			}
			int[] comboB1 = DiceRules.findCombination(collectionB, 1);
			if (comboB1 != null) {
				if (gameMode == 1) {
					if (comboB1[0] != -1) {
						rankB = 1;
						valueB = comboB1[0];
					}
				} else {
					if (rankB == 0) {
						if (comboB1[0] != -1) {
							rankB = 1;
							valueB = comboB1[0];
							if (comboB1.length == 2) {
								if (comboB1[1] != -1) {
									tieB = 1;
									kickerB = comboB1[1];
								}
							}
						}
					} else {
						if (comboB1[0] != -1) {
							tieB = 1;
							kickerB = comboB1[0];
						}
					}
				}
			}

			// 模式2中一点按7点计算
			if (valueA == 1) {
				if (gameMode == 2) {
					valueA = 7;
				}
			}
			if (valueB == 1) {
				if (gameMode == 2) {
					valueB = 7;
				}
			}
			if (kickerA == 1) {
				if (gameMode == 2) {
					kickerA = 7;
				}
			}
			if (kickerB == 1) {
				if (gameMode == 2) {
					kickerB = 7;
				}
			}
			// 两对以大的一对为主
			if (rankA == 1 && kickerA > valueA) {
				int pair = valueA;
				valueA = kickerA;
				kickerA = pair;
			}
			if (rankB == 1 && kickerB > valueB) {
				int pair = valueB;
				valueB = kickerB;
				kickerB = pair;
			}

			// Equal rank and value fall to the tie flags; when both flags are 0 the face totals
			// decide, and when both are 1 the kickers decide. Different values with equal flags go
			// to the higher value. Different flags go to the side with flag 1. Different ranks go
			// to the higher rank.
			if (rankA == rankB) {
				if (valueA == valueB) {
					if (tieA == tieB) {
						if (tieA == 0 && tieB == 0) {
							if (scoreA == scoreB) {
								winner = -1;
								return;
							}
							if (scoreA > scoreB) {
								winner = 0;
								return;
							}
							winner = 1;
							return;
						}
						if (kickerA == kickerB) {
							winner = -1;
							return;
						}
						if (kickerA > kickerB) {
							winner = 0;
							return;
						}
						winner = 1;
						return;
					}
					if (tieA > tieB) {
						winner = 0;
						return;
					}
					winner = 1;
					return;
				}
				if (tieA == tieB) {
					if (tieA == 0 && tieB == 0) {
						if (valueA > valueB) {
							winner = 0;
							return;
						}
						winner = 1;
						return;
					}
					if (kickerA == kickerB) {
						if (valueA > valueB) {
							winner = 0;
							return;
						}
						winner = 1;
						return;
					}
					if (valueA > valueB) {
						winner = 0;
						return;
					}
					winner = 1;
					return;
				}
				if (tieA > tieB) {
					winner = 0;
					return;
				}
				winner = 1;
				return;
			}
			if (rankA > rankB) {
				winner = 0;
				return;
			}
			winner = 1;
			return;
		}
	}

	/**
	 * 开始摇了
	 */
	private void updateShake() {
		try {
			boolean useRandom = false;
			if (opponentType == 1 && turnOwner == 1) {
				useRandom = true;
			}
			if (linkMode == 0 && turnOwner == 1) {
				useRandom = true;
			}
			int stepX;
			int stepY;
			if (!useRandom) {
				// Dividing by 15 means a reading change of more than 314 is needed for a counted
				// shake: deltaX 330 gives stepX 22.
				stepX = deltaX / 15;
				stepY = deltaY / 15;
				imageX += stepX;
				imageY -= stepY;
			} else {
				// 随机位置
				stepX = GameResources.nextRandom() % 25;
				stepY = GameResources.nextRandom() % 25;
				imageX += stepX;
				imageY -= stepY;
			}
			if (stepX > 20 || stepY > 20 || stepX < -20 || stepY < -20) {
				boolean remoteTurn = false;
				if (linkMode == 0 && turnOwner == 1) {
					remoteTurn = true;
				}
				if (!remoteTurn) {
					// The remote side's shakes move the cup here but are counted on the other
					// device, so only local and computer turns lower the count.
					countdown--;
				}
				// A counted shake replaces the MIDI track with the MP3 effect; playMp3 does
				// nothing while an MP3 player is still held.
				if (musicMode == 1) {
					stopMusic();
				}
				playMp3();
				boolean computerTurn = false;
				if (linkMode == 1 && opponentType == 1 && turnOwner == 1) {
					computerTurn = true;
				}
				// For people, the count is clamped so it never drops below 30. After the clamp the
				// next test holds on every counted shake at or below that level, enabling the
				// widget and showing the start button with its second label.
				if (!computerTurn && countdown <= 30) {
					countdown = 30;
				}
				if (!computerTurn && countdown == 30) {
					remoteTurn = false;
					if (linkMode == 0 && turnOwner == 1) {
						remoteTurn = true;
					}
					if (!remoteTurn) {
						currentWidgets[0].enabled = true;
						shaking = true;
						DiceCanvas.this.startButton.label.text = "\u5F00\u76C5";
						DiceCanvas.this.startButton.setFocused(true);
						DiceCanvas.this.startButton.setVisible(true);
					}
				}
			}

			// Keeps the cup inside x 40 to 144 and y 64 to 114 by snapping back to 92 or 100 when
			// it leaves that area.
			if (DiceCanvas.this.imageX < 40 || DiceCanvas.this.imageX > 144) {
				DiceCanvas.this.imageX = 92;
			}

			if (DiceCanvas.this.imageY >= 64 && DiceCanvas.this.imageY <= 114) {
				return;
			}
			DiceCanvas.this.imageY = 100;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 摇骰子
	 */
	public final void rollDice() {
		imageX = 92;
		imageY = 80;

		if (linkMode == 0 && turnOwner == 1) {
			return;
		}
		DiceCanvas.this.diceValues = null;
		DiceCanvas.this.diceValues = new int[GameResources.diceCount];
		if (turnOwner == 0) {
			GameResources.rollBuffer = null;
			GameResources.rollBuffer = new int[GameResources.diceCount];
		} else {
			GameResources.diceResults = null;
			GameResources.diceResults = new int[GameResources.diceCount];
		}
		if (diceValues != null) {
			for (int i1 = 0; i1 < diceValues.length; i1++) {
				// Masking the sign bit keeps nextInt non-negative so the remainder lands in 0 to
				// 23.
				diceValues[i1] = (random.nextInt() & 0x7FFFFFFF) % 24;
				if (turnOwner == 0) {
					GameResources.rollBuffer[i1] = diceValues[i1];
				} else {
					GameResources.diceResults[i1] = diceValues[i1];
				}
			}
			// Slot i2 receives the smallest remaining face by swapping in place: faces 3,1,2
			// become 2,1,3 and then 1,2,3. Raw values with the same face keep no particular order,
			// and the buffer gets the sorted values slot by slot.
			for (int i2 = 0; i2 < diceValues.length; i2++) {
				int minIndex = i2;
				for (int i3 = diceValues.length - 1; i3 > i2; i3--) {
					if (((diceValues[i3] + 4) / 4) < ((diceValues[minIndex] + 4) / 4)) {
						int temp = diceValues[minIndex];
						diceValues[minIndex] = diceValues[i3];
						diceValues[i3] = temp;
					}
				}
				if (turnOwner == 0) {
					GameResources.rollBuffer[i2] = diceValues[i2];
				} else {
					GameResources.diceResults[i2] = diceValues[i2];
				}
			}
		}
	}

	public static void setMessageTop(int newMessageTop) {
		messageTop = newMessageTop;
	}

	/**
	 * End-of-round menu with two items; screenState 2 tells onSelect to treat item 0 as replay and
	 * item 1 as return to the game types. On the host side of a link the menu is disabled and
	 * shows message 5 instead.
	 */
	public final void showEndMenu() {

		screenState = 2;
		subState = 0;
		resetGame();
		MenuList[] menu = new MenuList[1];
		menu[0] = new MenuList();
		menu[0].setPosition(
				(GraphicsUtil.screenWidth / 2) - 75,
				(GraphicsUtil.screenHeight / 2) - 60);
		menu[0].setSize(150, 150);
		menu[0].setLabels(GameResources.endMenu);
		menu[0].setItems(2, true);
		menu[0].gap = 2;
		menu[0].setStyle(GraphicsUtil.defaultStyle);
		menu[0].backgroundMode = 1;
		menu[0].attach(this, true);
		menu[0].setStyle(GraphicsUtil.defaultStyle);
		menu[0].layout();

		menu[0].setFocused(true);
		menu[0].selectFirst(0, true);

		menuController.onKey(3);

		this.startButton.setVisible(true);
		this.backButton.setVisible(true);
		if (linkMode == 0) {
			if (role == 1) {
				menu[0].messageIndex = 5;
				menu[0].messageWidth = 240;
				menu[0].messageTop = 244;
				menu[0].messageGap = 5;
				menu[0].enabled = false;
			}
		}
		showWidgets(menu, 0);
	}

	/**
	 * Entering the device list makes this device role 0, the side that sends commands from
	 * showGameTypes and onSelect.
	 */
	public final void showDeviceList() {
		resetGame();
		DeviceListScreen[] deviceList = new DeviceListScreen[1];
		role = 0;
		deviceList[0] = new DeviceListScreen();
		deviceList[0].setCanvas(this);
		deviceList[0].setPosition(0, 60);
		deviceList[0].setFocused(true);
		deviceList[0].layout();
		this.startButton.setVisible(false);
		menuController.onKey(2);
		showWidgets(deviceList, 0);
	}

	/**
	 * Help text comes from GameResources.helpTexts, assigned to the static HelpPage.lines before
	 * layout so the page measures the right lines.
	 */
	public final void showHelp() {
		resetGame();
		HelpPage[] helpPage = new HelpPage[1];
		helpPage[0] = new HelpPage();
		HelpPage.lines = GameResources.helpTexts;
		helpPage[0].layout();
		helpPage[0].setFocused(true);
		showWidgets(helpPage, 0);
		menuController.onKey(0);
		this.backButton.label.text = "\u8FD4\u56DE";
		this.startButton.setVisible(true);
		this.backButton.setVisible(true);
	}

	/**
	 * 显示设置
	 */
	public final void showSoundSettings() {
		resetGame();
		SoundToggleMenu[] soundMenu = new SoundToggleMenu[1];
		soundMenu[0] = new SoundToggleMenu();
		soundMenu[0].setOwner(this);
		soundMenu[0].layout();
		soundMenu[0].setFocused(true);
		showWidgets(soundMenu, 0);
		menuController.onKey(0);
		this.backButton.label.text = "\u8FD4\u56DE";
		this.startButton.setVisible(true);
		this.backButton.setVisible(true);
	}

	/**
	 * Builds the play screen. Mode 0 also shows the 1 to 5 choice list, created once and reused
	 * later. The cup, table and text panel images load last because resetGame inside this method
	 * clears them.
	 */
	public final void showGame() {
		resetGame();
		infoShown = 1;
		if (this.gameMode == 0) {
			if (choiceList == null) {
				choiceList = new OptionMenu();
				choiceList.setFont(GraphicsUtil.font);
				choiceList.setStyle(new PaintStyle(-1000, -1000, -1000,
						0x0FFFEB57, 0x0FFFEB57));
				String[] rollChoiceList = new String[] { "1", "2", "3", "4",
						"5" };
				choiceList.setItems(rollChoiceList);
				choiceList.layout();
			} else {
				choiceList.setFocused(true);
				choiceList.setVisible(true);
			}
		} else {
			if (choiceList != null) {
				choiceList.setVisible(false);
			}
		}
		// MoveAnimator is given itself as child and this canvas as game; in mode 0 it carries
		// message 10 near the top.
		MoveAnimator[] moveAnimator = new MoveAnimator[1];
		moveAnimator[0] = new MoveAnimator();
		moveAnimator[0].setGame(this);
		moveAnimator[0].setChild(moveAnimator[0]);
		moveAnimator[0].setFocused(true);
		moveAnimator[0].layout();
		if(this.gameMode == 0) {
			moveAnimator[0].messageIndex = 10;
			moveAnimator[0].messageWidth = 240;
			moveAnimator[0].messageTop = 60;
			moveAnimator[0].messageGap = 5;
		}
		showWidgets(moveAnimator, 0);

		tableImage = GraphicsUtil.loadImage("/meun/panx.png");
		textPanelImage = GraphicsUtil.loadImage("/meun/textp.png");
		cupImage = GraphicsUtil.loadImage("/meun/sgx.png");
		this.menuController.onKey(3);
	}

	/**
	 * Becoming host sets role 1 and shows message 2 with the widget disabled, so the host waits on
	 * this screen without the start button.
	 */
	public final void showServerHost() {
		resetGame();
		role = 1;
		ServerHostScreen[] serverPick = new ServerHostScreen[1];
		serverPick[0] = new ServerHostScreen();
		serverPick[0].setCanvas(this);
		serverPick[0].setPosition(0, 200);
		serverPick[0].layout();
		serverPick[0].messageIndex = 2;
		serverPick[0].messageWidth = 240;
		serverPick[0].messageTop = 240;
		serverPick[0].messageGap = 5;
		serverPick[0].enabled = false;
		this.startButton.setVisible(false);
		this.menuController.onKey(2);
		showWidgets(serverPick, 0);
	}

	/**
	 * Key codes are made positive with Math.abs before use. Splash mode treats any key as the
	 * trigger to build the buttons and open the main menu. Menu mode forwards the key to the
	 * current widget and the choice list. Agreement mode forwards it only to the widget.
	 */
	protected final void keyPressed(int keyCode) {
		int action = Math.abs(keyCode);
		switch (screenMode) {
		case 0:
			splashTimer = 0;
			backgroundImage = GraphicsUtil.loadImage("/meun/BGx.png");
			this.startImage = GraphicsUtil.loadImage("/meun/start.png");
			this.barImage = GraphicsUtil.loadImage("/meun/buttonmenui.png");
			// The bar image is stretched to the screen width, and both buttons sit 3 pixels below
			// its top edge, at the left and right ends.
			this.barImage = GraphicsUtil
					.scaleImage(this.barImage,
							GraphicsUtil.screenWidth,
							this.barImage.getHeight());
			PaintStyle buttonStyle = new PaintStyle(-1000, -1000, -1000,
					0xCCCFFF, 0xCCCFFF);
			this.startButton = new LabelItem();
			this.backButton = new LabelItem();
			this.startButton.setText("\u786E\u5B9A", GraphicsUtil.font,
					buttonStyle);
			this.startButton.textOffset = 0;
			this.startButton
					.setPosition(
							0,
							(GraphicsUtil.screenHeight - this.barImage
									.getHeight()) + 3);
			this.startButton.listener = this;
			this.startButton.layout();
			this.startButton.setFocused(true);
			this.startButton.setVisible(true);
			this.backButton.setText("\u8FD4\u56DE", GraphicsUtil.font,
					buttonStyle);
			this.backButton.textOffset = 0;
			this.backButton
					.setPosition(
							(GraphicsUtil.screenWidth - this.backButton
									.getWidth()),
							(GraphicsUtil.screenHeight - this.barImage
									.getHeight()) + 3);
			this.backButton.setVisible(true);
			this.backButton.setFocused(true);
			this.backButton.listener = this;
			this.menuController = new MenuAction();
			this.menuController.setGame(this);
			// The back button carries the menu controller as its child, so the onKey states set by
			// each screen decide what back does.
			this.menuController.onKey(0);
			this.backButton.setChild(this.menuController);
			this.backButton.layout();
			// Runs once per splash; the run loop reaches here by calling keyPressed(4) when the
			// splash timer expires.
			showMainMenu();
			break;
		case 1:
			if (currentWidgets != null) {
				if (currentWidgets[0] != null) {
					// A key press during a notice cuts it short: the next run tick sees zero and
					// leaves for the host or device list screen.
					if (noticeTimerActive) {
						noticeCountdown = 0;
					}

					// Key 7 is passed to the back button as key 5, but only while canRoll is true.
					if (action == 7) {
						if (canRoll) {
							backButton.handleKey(5);
						}
					}
					// An enabled widget clears any message box before taking the key; disabled
					// widgets keep their waiting message on screen.
					if (currentWidgets[0].enabled) {
						messageLines.removeAllElements();
					}
					currentWidgets[0].handleKey(action);
				}
			}
			if (choiceList != null) {
				choiceList.handleKey(action);
			}
			break;
		case 2:
			if (currentWidgets != null) {
				if (currentWidgets[0] != null) {
					currentWidgets[0].handleKey(action);
				}
			}
			break;
		default:
			break;
		}
		repaint();
	}

	protected final void keyReleased(int keyCode) {
		super.keyReleased(keyCode);
	}

	/**
	 * Makes the first widget of the array current, shows it, and rebuilds the message box from its
	 * messageIndex, messageTop, messageWidth and messageGap. The array must hold at least one
	 * non-null element.
	 */
	private void showWidgets(Widget[] newWidgets, int initialFlags) {
		currentWidgets[0] = null;
		System.arraycopy(newWidgets, 0, currentWidgets, 0, 1);
		currentWidgets[0].setVisible(true);
		String text = GameResources.getMessage(currentWidgets[0].messageIndex);
		wrapMessage(text, currentWidgets[0].messageTop,
				currentWidgets[0].messageWidth, currentWidgets[0].messageGap);
	}

	/**
	 * Single-device mode offers the three gameTypes labels, and two-device mode the two
	 * gameOptions labels. The host gets a disabled menu with message 5, while role 0 sends command
	 * 0 to the other device. The MIDI track is restarted each time.
	 */
	public final void showGameTypes() {
		resetGame();
		screenState = 0;
		subState = 0;
		MenuList[] menuList = new MenuList[1];
		menuList[0] = new MenuList();
		menuList[0].setPosition(GraphicsUtil.screenWidth / 2 - 75,
				GraphicsUtil.screenHeight / 2 - 60);
		menuList[0].setSize(150, 150);
		if (linkMode == 1) {
			menuList[0].setLabels(GameResources.gameTypes);
			menuList[0].setItems(3, true);
		} else {
			menuList[0].setLabels(GameResources.gameOptions);
			menuList[0].setItems(2, true);
		}

		menuList[0].gap = 2;
		menuList[0].setStyle(GraphicsUtil.defaultStyle);
		menuList[0].backgroundMode = 1;
		menuList[0].attach(this, true);
		menuList[0].setStyle(GraphicsUtil.defaultStyle);
		menuList[0].layout();
		menuList[0].setFocused(true);
		menuList[0].selectFirst(0, true);
		if (linkMode == 1) {
			menuController.onKey(0);
		} else {
			menuController.onKey(2);
		}
		this.backButton.label.text = "\u8FD4\u56DE";
		this.startButton.setVisible(true);
		this.backButton.setVisible(true);

		if (linkMode == 0) {
			if (role == 1) {
				menuList[0].messageIndex = 5;
				menuList[0].messageWidth = 240;
				menuList[0].messageTop = 240;
				menuList[0].messageGap = 5;
				menuList[0].enabled = false;
			}
		}

		if (linkMode == 0) {
			if (role == 0) {
				sendCommand(0);
			}
		}

		stopMusic();
		playMidi();
		showWidgets(menuList, 0);

	}

	/**
	 * Menu of the two opponent choices; screenState 1 makes onSelect store 0 or 1 in opponentType
	 * before starting the game.
	 */
	private void showOpponentModes() {

		screenState = 1;
		subState = 0;
		resetGame();
		MenuList[] menuList = new MenuList[1];
		menuList[0] = new MenuList();
		menuList[0].setPosition(GraphicsUtil.screenWidth / 2 - 75,
				GraphicsUtil.screenHeight / 2 - 60);
		menuList[0].setSize(150, 150);
		menuList[0].setLabels(GameResources.opponentModes);
		menuList[0].setItems(2, true);
		menuList[0].gap = 2;
		menuList[0].setStyle(GraphicsUtil.defaultStyle);
		menuList[0].backgroundMode = 1;
		menuList[0].attach(this, true);
		menuList[0].setStyle(GraphicsUtil.defaultStyle);
		menuList[0].layout();
		menuList[0].setFocused(true);
		menuList[0].selectFirst(0, true);
		this.menuController.onKey(3);
		this.startButton.setVisible(true);
		this.backButton.setVisible(true);
		showWidgets(menuList, 0);

	}

	/**
	 * Unlike the other menus, this one reports to a StateController rather than to this canvas, so
	 * onSelect here is not involved. It shows message 1 and stays disabled while the start button
	 * holds focus.
	 */
	public final void showRoles() {
		resetGame();
		MenuList[] menuList = new MenuList[1];
		StateController switchAction = new StateController();
		switchAction.setGame(this);
		menuList[0] = new MenuList();
		menuList[0].setPosition(GraphicsUtil.screenWidth / 2 - 75,
				GraphicsUtil.screenHeight / 2 - 60);
		menuList[0].setSize(150, 150);
		menuList[0].setLabels(GameResources.roles);
		menuList[0].setItems(2, true);
		menuList[0].gap = 2;
		menuList[0].setStyle(GraphicsUtil.defaultStyle);
		menuList[0].backgroundMode = 1;
		menuList[0].attach(switchAction, true);
		menuList[0].setStyle(GraphicsUtil.defaultStyle);
		menuList[0].layout();
		menuList[0].selectFirst(0, true);
		menuList[0].messageIndex = 1;
		menuList[0].messageWidth = 240;
		menuList[0].messageTop = 240;
		menuList[0].messageGap = 5;
		menuList[0].enabled = false;
		menuList[0].setFocused(true);
		this.menuController.onKey(1);
		this.startButton.setVisible(true);
		this.startButton.setFocused(true);
		this.backButton.setVisible(true);

		showWidgets(menuList, 0);
	}

	/**
	 * Clears linkMode to -1 before the choice. The menu is attached to a StateAction, which
	 * receives onKey(0) before it is given this canvas.
	 */
	public final void showLinkModes() {
		linkMode = -1;
		StateAction stateAction = new StateAction();
		stateAction.onKey(0);
		stateAction.setGame(this);
		resetGame();
		MenuList[] menuList = new MenuList[1];
		menuList[0] = new MenuList();
		menuList[0].setPosition(GraphicsUtil.screenWidth / 2 - 75,
				GraphicsUtil.screenHeight / 2 - 60);
		menuList[0].setSize(150, 150);
		menuList[0].setLabels(GameResources.linkModes);
		menuList[0].setItems(2, true);
		menuList[0].gap = 2;
		menuList[0].setStyle(GraphicsUtil.defaultStyle);
		menuList[0].backgroundMode = 1;
		menuList[0].setStyle(GraphicsUtil.defaultStyle);
		menuList[0].attach(stateAction, true);
		menuList[0].layout();
		menuList[0].setFocused(true);
		menuList[0].selectFirst(0, true);

		this.backButton.label.text = "\u8FD4\u56DE";
		menuController.onKey(0);
		this.startButton.setVisible(true);
		this.backButton.setVisible(true);
		showWidgets(menuList, 0);

	}

	/**
	 * 显示主菜单并打开加速度传感器
	 */
	public final void showMainMenu() {
		splashImage = null;
		screenMode = 1;

		if (messageLines != null) {
			messageLines.removeAllElements();
		}
		messageTop = 0;
		MenuList menuList = new MenuList();
		SceneSwitchAction switchAction = new SceneSwitchAction();
		switchAction.setGame(this);
		menuList.setPosition(GraphicsUtil.screenWidth / 2 - 75,
				GraphicsUtil.screenHeight / 2 - 60);
		menuList.setSize(150, 150);
		menuList.gap = 4;
		menuList.setItems(4, true);
		menuList.setLabels(GameResources.mainMenu);
		menuList.setStyle(GraphicsUtil.defaultStyle);
		menuList.backgroundMode = 1;
		menuList.setStyle(GraphicsUtil.defaultStyle);
		menuList.attach(switchAction, true);
		menuList.layout();
		menuList.selectFirst(0, true);
		// The remembered selectedIndex overrides the first selection, and the matching item is
		// made visible only when the index is within the items array.
		menuList.selected = selectedIndex;
		if (menuList.selected >= 0
				&& menuList.selected <= menuList.items.length - 1) {
			menuList.items[menuList.selected].setVisible(true);
		}
		menuList.setFocused(true);

		this.backButton.label.text = "\u9000\u51FA";
		this.menuController.onKey(4);
		this.sensorVersion = System
				.getProperty("microedition.sensor.version");
		if (this.sensorVersion == null) {
			System.out.println("Sensor not supported!");
		}
		System.out.println("Sensor version: " + this.sensorVersion);
		SensorInfo[] sensors = SensorManager.findSensors(
				"acceleration", "user");
		for (int sensorIndex = 0; sensorIndex < sensors.length; sensorIndex++) {
			SensorInfo info = sensors[sensorIndex];
			this.sensorUrl = info.getUrl();
			ChannelInfo[] channels = info.getChannelInfos();
			if (channels.length != 3) {
				System.out.println("Should support 3 channels but reports "
						+ channels.length);
			} else {
				System.out.println("Channels:");
				for (int channelIndex = 0; channelIndex < channels.length; channelIndex++) {
					ChannelInfo channelInfo = channels[channelIndex];
					this.axisNames[channelIndex] = channelInfo.getName();
					System.out.println("  getName: " + this.axisNames[channelIndex]);
					channelInfo.getDataType();
					channelInfo.getMeasurementRanges();
				}
			}
		}
		try {
			sensorConnection = (SensorConnection) Connector
					.open(this.sensorUrl);
			sensorConnection.setDataListener(this, 1);
		} catch (Exception e) {
		}

		// A new array is made instead of calling showWidgets, so the message box is rebuilt here
		// by hand from the menu's own message fields.
		this.currentWidgets = null;
		this.currentWidgets = new Widget[1];
		this.currentWidgets[0] = menuList;
		menuList.setVisible(true);
		this.wrapMessage(
				GameResources.getMessage(this.currentWidgets[0].messageIndex),
				this.currentWidgets[0].messageTop,
				this.currentWidgets[0].messageWidth,
				this.currentWidgets[0].messageGap);
		stopMusic();
		playMidi();

	}

	/**
	 * Stores a single int record so that later launches find the store non-empty and skip the
	 * agreement screen; any failure shuts the MIDlet down. The splash then starts as on a normal
	 * launch.
	 */
	public final void saveRecord() {
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			DataOutputStream dataOutputStream = new DataOutputStream(
					outputStream);
			dataOutputStream.writeInt(1);
			RecordStore store = RecordStore.openRecordStore("xieyi", true);
			store.addRecord(outputStream.toByteArray(), 0, outputStream
					.toByteArray().length);
			dataOutputStream.close();
			store.closeRecordStore();
			showSplash();
			repaint();
		} catch (Exception e) {
			GameMidlet.shutdown();
			return;
		}
	}

	/**
	 * 显示启动界面
	 */
	private void showSplash() {
		if (messageLines != null) {
			messageLines.removeAllElements();
		}

		// 加载闪频界面图片
		this.splashImage = GraphicsUtil.loadImage("/meun/start_up2.gif");
		screenMode = 0;
		splashTimer = 10;
		stopMusic();
		playMidi();
	}

	/**
	 * Forces a 240 by 320 layout and starts in single-device mode. An empty "xieyi" store puts the
	 * agreement widget in screen mode 2; otherwise the splash starts. An exception from the record
	 * store leaves the canvas on neither screen.
	 */
	public DiceCanvas() {
		this.setFullScreenMode(true);
		GraphicsUtil.screenWidth = 240;
		GraphicsUtil.screenHeight = 320;
		this.linkMode = 1;
		try {
			RecordStore store = RecordStore.openRecordStore("xieyi", true);
			if (store.getNumRecords() <= 0) {
				this.currentWidgets[0] = new AgreementScreen();
				((AgreementScreen) this.currentWidgets[0]).game = this;
				this.currentWidgets[0].layout();
				this.currentWidgets[0].setFocused(true);
				this.currentWidgets[0].setVisible(true);
				this.screenMode = 2;
				store.closeRecordStore();
				return;
			}
			store.closeRecordStore();
			showSplash();

		} catch (Exception e) {
			return;
		}
	}

	/**
	 * 播放
	 **/
	public final void startPlayback() {
		if (!GameResources.soundEnabled) {
			return;
		}
		try {
			if (this.music == null) {
				return;
			}
			this.music.addPlayerListener(this);
			try {
				this.music.realize();
				this.music.prefetch();
				this.music.setMediaTime(0L);
				this.music.start();
				Thread.sleep(100L);
			} catch (Exception e) {
				if (this.music != null) {
					this.music.close();// 关闭播放器
					this.music = null;
				}
				return;
			}
		} catch (Exception e) {
			if (this.music != null) {
				this.music.close();
				this.music = null;
			}
			return;
		}
	}

	/**
	 * 多行消息文本的适应
	 * 
	 * @param text
	 *            文本
	 * @param top
	 *            消息框的纵向位置
	 * @param maxWidth
	 *            可用宽度
	 * @param lineGap
	 *            行间距
	 */
	public final void wrapMessage(String text, int top, int maxWidth, int lineGap) {
		messageTop = top;
		messageGap = lineGap;
		if (messageLines == null) {
			messageLines = new Vector();
		}
		messageLines.removeAllElements();
		if (text == null || text.equals("")) {
			return;
		}
		Font font = GameResources.largeFont;
		// 16 pixels are kept as margin; a width of 240 leaves 224 for text.
		maxWidth = maxWidth - 16;
		int textWidth = font.stringWidth(text);
		// Integer division gives zero only when the whole text fits, so any positive ratio means
		// wrapping is needed.
		int lineRatio = textWidth / maxWidth;
		if (lineRatio > 0) {
			String text0 = text;
			while (font.stringWidth(text0) > maxWidth) {
				// Finds the shortest prefix of at least four characters that is too wide; the
				// prefix one character shorter becomes the line.
				for (int j = 4; j <= text0.length(); ++j) {
					int textWidth2 = font.stringWidth(text0.substring(0, j));
					if (textWidth2 > maxWidth) {
						if (text0.substring(0, j - 1).indexOf("/n") < 0) {
							messageLines.addElement(text0
									.substring(0, j - 1));
							text0 = text0.substring(j - 1);
							break;
						}
						messageLines.addElement(text0.substring(
								0,
								text0.substring(0, j - 1)
										.indexOf("/n")));
						if (text0.substring(0, j - 1).indexOf("/n") > 0) {
							messageLines.addElement("");
						}

						// Resumes two characters past the marker so the marker itself never
						// appears in a line.
						text0 = text0
								.substring(text0.substring(0, j - 1)
										.indexOf("/n") + 2);
						break;
					}
				}
			}
			messageLines.addElement(text0);
		} else {
			messageLines.addElement(text);
		}
	}

	/**
	 * Both startApp and showNotify may call this, so the check under the lock keeps a single loop
	 * thread. The MIDI track resumes only when it was the last music mode and no roll is in
	 * progress.
	 */
	public final void startLoop() {
		this.alive = true;
		synchronized (this) {// startApp和showNotify都会调用,只开一个循环
			if (loopThread == null || !loopThread.isAlive()) {
				loopThread = new Thread(this);
				loopThread.start();
			}
		}
		if (musicMode == 1) {
			if (!this.rolling) {
				playMidi();
			}
		}
	}

	/**
	 * Everything is repainted each frame over black. In mode 1 the order matters: background,
	 * header, bottom bar, current widget, choice list, roll table and cup, prompt or result panel,
	 * message box, then both buttons on top.
	 */
	protected final void paint(Graphics graphics) {
		graphics.setColor(0);
		graphics.fillRect(0, 0, GraphicsUtil.screenWidth,
				GraphicsUtil.screenHeight);

		switch (screenMode) {
		case 0:
			System.out.println("fdfdfdf");
			graphics.drawImage(splashImage, 0, 0, Graphics.TOP | Graphics.LEFT);
			System.out.println("eeeeeeeeee");
			break;
		case 1:
			graphics.drawImage(backgroundImage, 0, 0, Graphics.TOP
					| Graphics.LEFT);
			graphics.drawImage(startImage, 0, 0, Graphics.TOP
					| Graphics.LEFT);

			// During a game the top label names this device's side; otherwise a fixed title is
			// centred on x 178.
			if (infoShown == 1) {
				graphics.setColor(0xffffff);
				graphics.setFont(GraphicsUtil.font);
				if (linkMode == 0) {
					graphics.drawString("\u6211\u65B9", 178
							- (GraphicsUtil.font.stringWidth("\u6211\u65B9")) / 2,
							21 - GraphicsUtil.font.getHeight() / 2,
							Graphics.TOP | Graphics.LEFT);
				} else {
					// title
					if (opponentType == 1) {
						graphics.drawString("\u73A9\u5BB6", 178
								- (GraphicsUtil.font.stringWidth("\u6211\u65B9"))
								/ 2, 21 - GraphicsUtil.font.getHeight() / 2,
								Graphics.TOP | Graphics.LEFT);
					} else {
						if (gameMode == 0) {
							graphics.drawString("\u73A9\u5BB6", 178
									- (GraphicsUtil.font.stringWidth("\u73A9\u5BB6"))
									/ 2, 21 - GraphicsUtil.font.getHeight() / 2,
									Graphics.TOP | Graphics.LEFT);
						} else {
							graphics.drawString("\u73A9\u5BB6\u4E00", 178
									- (GraphicsUtil.font.stringWidth("\u73A9\u5BB6\u4E00"))
									/ 2, 21 - GraphicsUtil.font.getHeight() / 2,
									Graphics.TOP | Graphics.LEFT);
						}
					}
				}
			} else {
				graphics.setColor(0xffffff);
				graphics.setFont(GraphicsUtil.font);
				graphics.drawString("\u9ab0\u5b50\u738b", 178
						- (GraphicsUtil.font.stringWidth("\u9ab0\u5b50\u738b")) / 2,
						21 - GraphicsUtil.font.getHeight() / 2, Graphics.TOP
								| Graphics.LEFT);
			}

			if (infoShown == 1) {
				if (gameMode != 0) {
					// During play in modes 1 and 2, the header image is drawn rotated 180 degrees
					// above the bar as the second side's area, labelled at x 78.
					GraphicsUtil.drawImageRegion(
							graphics,
							startImage,
							0,
							0,
							startImage.getWidth(),
							startImage.getHeight(),
							0,
							GraphicsUtil.screenHeight
									- barImage.getHeight()
									- startImage.getHeight(),
							Sprite.TRANS_ROT180);

					if (linkMode == 0) {
						graphics.drawString(
								"\u5BF9\u65B9",
								78 - (GraphicsUtil.font.stringWidth("\u5BF9\u65B9")) / 2,
								GraphicsUtil.screenHeight
										- barImage.getHeight()
										- GraphicsUtil.font.getHeight() - 8,
								Graphics.TOP | Graphics.LEFT);
					} else {
						if (opponentType == 1) {
							graphics.drawString(
									"\u7535\u8111",
									78 - (GraphicsUtil.font.stringWidth("\u7535\u8111")) / 2,
									GraphicsUtil.screenHeight
											- barImage.getHeight()
											- GraphicsUtil.font.getHeight() - 8,
									Graphics.TOP | Graphics.LEFT);
						} else {
							graphics.drawString(
									"\u73A9\u5BB6\u4e8c",
									78 - (GraphicsUtil.font.stringWidth("\u73A9\u5BB6\u4E8C")) / 2,
									GraphicsUtil.screenHeight
											- barImage.getHeight()
											- GraphicsUtil.font.getHeight() - 8,
									Graphics.TOP | Graphics.LEFT);
						}
					}
				}
			}
			graphics.drawImage(barImage, 0, GraphicsUtil.screenHeight
					- barImage.getHeight(), Graphics.TOP
					| Graphics.LEFT);
			if (infoShown == 0) {
				graphics.setFont(GraphicsUtil.font);
			}
			if (currentWidgets != null && currentWidgets[0] != null) {
				currentWidgets[0].paint(graphics);
			}

			if (infoShown == 1) {
				if (gameMode == 0) {
					if (choiceList != null) {
						choiceList.setPosition(
								(GraphicsUtil.screenWidth / 2) - 20,
								(GraphicsUtil.screenHeight - barImage.getHeight()) - 17);
						choiceList.paint(graphics);
					}
				}

				// While rolling, the table is centred and the cup drawn at imageX, imageY. The
				// prompt panel appears only while countdown is positive, with wording chosen by
				// turnOwner, opponentType, gameMode and linkMode.
				if (rolling) {
					if (tableImage != null) {
						graphics.drawImage(tableImage, (GraphicsUtil.screenWidth / 2)
								- (tableImage.getWidth() / 2),
								(GraphicsUtil.screenHeight / 2)
										- (tableImage.getHeight() / 2), Graphics.TOP
										| Graphics.LEFT);
					}
					if (cupImage != null) {
						graphics.drawImage(cupImage, imageX, imageY, Graphics.TOP
								| Graphics.LEFT);
					}
					if (textPanelImage != null) {
						if (countdown > 0) {
							graphics.drawImage(
									textPanelImage,
									0,
									GraphicsUtil.screenHeight / 2
											- (textPanelImage.getHeight() / 2),
									Graphics.TOP | Graphics.LEFT);
							if (turnOwner == 0) {
								graphics.setColor(0xffffff);
								graphics.setFont(GameResources.smallFont);
								if (opponentType == 0) {
									if (gameMode != 0) {
										graphics.drawString(
												"\u8BF7\u73A9\u5BB6\u4E00\u6447\u52A8\u624B\u673A,\u6643\u52A8\u9AB0\u5B50",
												(GraphicsUtil.screenWidth / 2)
														- ((GameResources.smallFont.stringWidth("\u8BF7\u73A9\u5BB6\u4E00\u6447\u52A8\u624B\u673A,\u6643\u52A8\u9AB0\u5B50")) / 2),
												GraphicsUtil.screenHeight / 2
														- (GameResources.smallFont
																.getHeight() / 2),
												Graphics.TOP | Graphics.LEFT);
									} else {
										graphics.drawString(
												"\u8BF7\u73A9\u5BB6\u6447\u52A8\u624B\u673A,\u6643\u52A8\u9AB0\u5B50",
												(GraphicsUtil.screenWidth / 2)
														- ((GameResources.smallFont.stringWidth("\u8BF7\u73A9\u5BB6\u6447\u52A8\u624B\u673A,\u6643\u52A8\u9AB0\u5B50")) / 2),
												GraphicsUtil.screenHeight / 2
														- (GameResources.smallFont
																.getHeight() / 2),
												Graphics.TOP | Graphics.LEFT);
									}

								} else {
									graphics.drawString(
											"\u8BF7\u4F60\u6447\u52A8\u624B\u673A,\u6643\u52A8\u9AB0\u5B50",
											(GraphicsUtil.screenWidth / 2)
													- ((GameResources.smallFont.stringWidth("\u8BF7\u4F60\u6447\u52A8\u624B\u673A,\u6643\u52A8\u9AB0\u5B50")) / 2),
											GraphicsUtil.screenHeight / 2
													- (GameResources.smallFont.getHeight() / 2),
											Graphics.TOP | Graphics.LEFT);

								}

							} else {
								graphics.setColor(0xffffff);
								graphics.setFont(GameResources.smallFont);
								if (linkMode == 1 && opponentType == 0) {
									graphics.drawString(
											"\u8BF7\u73A9\u5BB6\u4E8C\u6447\u52A8\u624B\u673A,\u6643\u52A8\u9AB0\u5B50",
											(GraphicsUtil.screenWidth / 2)
													- ((GameResources.smallFont.stringWidth("\u8BF7\u73A9\u5BB6\u4E8C\u6447\u52A8\u624B\u673A,\u6643\u52A8\u9AB0\u5B50")) / 2),
											GraphicsUtil.screenHeight / 2
													- (GameResources.smallFont
															.getHeight()
															/ 2),
											Graphics.TOP | Graphics.LEFT);
								} else {
									if (linkMode == 0) {
										graphics.drawString(
												"\u5BF9\u65B9\u6B63\u5728\u6447\u9AB0\u5B50",
												(GraphicsUtil.screenWidth / 2)
														- ((GameResources.smallFont.stringWidth("\u5BF9\u65B9\u6B63\u5728\u6447\u9AB0\u5B50")) / 2),
												GraphicsUtil.screenHeight / 2
														- (GameResources.smallFont
																.getHeight() / 2),
												Graphics.TOP | Graphics.LEFT);

									} else {
										graphics.drawString(
												"\u7535\u8111\u6B63\u5728\u6447\u9AB0\u5B50",
												(GraphicsUtil.screenWidth / 2)
														- ((GameResources.smallFont.stringWidth("\u7535\u8111\u6B63\u5728\u6447\u9AB0\u5B50")) / 2),
												GraphicsUtil.screenHeight / 2
														- (GameResources.smallFont.getHeight() / 2),
												Graphics.TOP | Graphics.LEFT);

									}
								}
							}
						}
					}
				}

				// The result panel uses the same text panel image, which showGame loads; the words
				// for winner 0 and 1 depend on linkMode and opponentType.
				if (resultState == 1) {
					graphics.drawImage(textPanelImage, 0,
							GraphicsUtil.screenHeight / 2
									- (textPanelImage.getHeight() / 2),
							Graphics.TOP | Graphics.LEFT);
					graphics.setColor(0xffffff);
					graphics.setFont(GameResources.smallFont);
					switch (winner) {
					case -1:
						graphics.drawString(
								"\u5E73\u5C40",
								GraphicsUtil.screenWidth
										/ 2
										- (GameResources.smallFont
												.stringWidth("\u5E73\u5C40") / 2),
								GraphicsUtil.screenHeight
										/ 2
										- (GameResources.smallFont.getHeight() / 2),
								Graphics.TOP | Graphics.LEFT);
						break;
					case 0:
						if (linkMode == 0) {
							graphics.drawString(
									"\u83B7\u80DC\u4E86",
									GraphicsUtil.screenWidth
											/ 2
											- ((GameResources.smallFont.stringWidth("\u83B7\u80DC\u4E86")) / 2),
									GraphicsUtil.screenHeight / 2
											- (GameResources.smallFont
													.getHeight() / 2),
									Graphics.TOP | Graphics.LEFT);
						} else {
							if (opponentType == 0) {
								graphics.drawString(
										"\u73A9\u5BB6\u4E00\u83B7\u80DC",
										GraphicsUtil.screenWidth
												/ 2
												- ((GameResources.smallFont.stringWidth("\u73A9\u5BB6\u4E00\u83B7\u80DC")) / 2),
										GraphicsUtil.screenHeight / 2
												- (GameResources.smallFont
														.getHeight() / 2),
										Graphics.TOP | Graphics.LEFT);
							} else {
								graphics.drawString(
										"\u73A9\u5BB6\u83B7\u80DC",
										GraphicsUtil.screenWidth
												/ 2
												- ((GameResources.smallFont.stringWidth("\u73A9\u5BB6\u83B7\u80DC")) / 2),
										GraphicsUtil.screenHeight / 2
												- (GameResources.smallFont
														.getHeight() / 2),
										Graphics.TOP | Graphics.LEFT);
							}
						}
						break;
					case 1:
						if (linkMode == 0) {
							graphics.drawString(
									"\u5BF9\u65B9\u8D62\u4E86",
									GraphicsUtil.screenWidth
											/ 2
											- (GameResources.smallFont
													.stringWidth("\u5BF9\u65B9\u8D62\u4E86") / 2),
									GraphicsUtil.screenHeight
											/ 2
											- (GameResources.smallFont
													.getHeight() / 2),
									Graphics.TOP | Graphics.LEFT);
						} else {
							if (opponentType == 1) {
								graphics.drawString(
										"\u7535\u8111\u8D62\u4E86",
										GraphicsUtil.screenWidth
												/ 2
												- (GameResources.smallFont
														.stringWidth("\u7535\u8111\u8D62\u4E86") / 2),
										GraphicsUtil.screenHeight
												/ 2
												- (GameResources.smallFont
														.getHeight() / 2),
										Graphics.TOP | Graphics.LEFT);
							} else {
								graphics.drawString(
										"\u73A9\u5BB6\u4E8C\u8D62\u4E86",
										GraphicsUtil.screenWidth
												/ 2
												- (GameResources.smallFont
														.stringWidth("\u73A9\u5BB6\u4E8C\u8D62\u4E86") / 2),
										GraphicsUtil.screenHeight
												/ 2
												- (GameResources.smallFont
														.getHeight() / 2),
										Graphics.TOP | Graphics.LEFT);
							}
						}
						break;
					default:
						break;
					}
				}

			}

			if (messageLines != null) {
				if (messageLines.size() > 0) {
					int boxY = messageTop;
					int lineGap = messageGap;

					int textColor = 0xFFFFFF;
					// The alpha byte 0x8F makes the box a translucent black. With a 16-pixel font,
					// a gap of 5 and 3 lines, it is 63 rows by 240 pixels, an array of 15120 ints.
					int boxColor = 0x8F000000;
					int lineCount = messageLines.size();
					if (lineCount != 0) {
						Font textFont = GameResources.largeFont;
						int fontHeight = textFont.getHeight();
						int totalHeight = (fontHeight + lineGap) * lineCount;

						// 半透明的消息底框
						int[] pixels = new int[totalHeight * 240];

						for (int pixel = 0; pixel < pixels.length; ++pixel) {
							pixels[pixel] = boxColor;
						}
						graphics.drawRGB(pixels, 0, 240, 0, boxY, 240,
								totalHeight, true);
						graphics.setColor(textColor);
						graphics.setFont(textFont);
						String message;
						// A single line is centred on its own width; with several lines, every
						// line starts at the x that centres the first line.
						if (lineCount == 1) {
							message = messageLines.elementAt(0)
									.toString();
							int drawX = (getWidth() - textFont
									.stringWidth(message)) / 2;

							graphics.drawString(message, drawX,
									boxY + lineGap / 2,
									Graphics.TOP | Graphics.LEFT);
						} else {
							int lineHeight = fontHeight + lineGap;
							int firstLineWidth = textFont
									.stringWidth(messageLines
											.elementAt(0).toString());
							int firstLineX = (getWidth() - firstLineWidth) / 2;
							for (int line = 0; line < lineCount; ++line) {
								message = messageLines.elementAt(line)
										.toString();
								graphics.drawString(message, firstLineX, boxY
										+ lineGap / 2 + lineHeight * line,
										Graphics.TOP | Graphics.LEFT);
							}
						}

					}
				}
			}

			startButton.paint(graphics);

			backButton.paint(graphics);
			break;
		case 2:
			if (currentWidgets != null) {
				if (currentWidgets[0] != null) {
					currentWidgets[0].paint(graphics);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Ticks every 100 ms until alive is cleared, and any exception, including an interrupt, ends
	 * the thread; startLoop can start a new one.
	 */
	public final void run() {
		try {
			while (this.alive) {
				switch (screenMode) {
				case 0:
					// When the count runs out, keyPressed(4) is called on this thread, which in
					// splash mode builds the buttons and opens the main menu.
					splashTimer--;
					if (splashTimer <= 0) {
						splashTimer = 0;
						keyPressed(4);
					}
					break;
				case 1:
					if (running && infoShown == 1) {
						repaint();
					}
					// The notice counts down only in mode 1; when it ends, the MIDI track restarts
					// and the screen returns to the host screen for role 1 or the device list
					// otherwise.
					if (noticeTimerActive) {
						noticeCountdown--;
						if (noticeCountdown <= 0) {
							noticeCountdown = 0;
							noticeTimerActive = false;
							stopMusic();
							playMidi();
							if (role == 1) {
								showServerHost();
								running = true;
								repaint();
							} else {
								showDeviceList();
								running = true;
								repaint();
							}
						}
					}
					break;
				default:
					break;
				}
				Thread.sleep(100L);
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	public final void notifyChange() {

	}

	/**
	 * Passes menu selection straight to the listener's onSelect.
	 */
	public final void select(MenuListener listener) {
		listener.onSelect();
	}

	/**
	 * Sensor callback that runs only while rolling. On the remote side's turn the cup gets a
	 * random step and the readings are ignored. Otherwise, while shakes remain, the x, y and z
	 * values are matched by channel name, and the change in x and y drives updateShake.
	 */
	public final void dataReceived(SensorConnection sensorConnection,
			Data[] channels, boolean accuracy) {
		if (!alive) {
			return;
		} else {
			if (DiceCanvas.this.rolling) {
				boolean remoteTurn = false;
				if (DiceCanvas.this.linkMode == 0) {
					if (DiceCanvas.this.turnOwner == 1) {
						remoteTurn = true;
						DiceCanvas.this.updateShake();
					}
				}
				if (DiceCanvas.this.countdown > 0) {
					if (remoteTurn == false) {

						int x = 0;
						int y = 0;
						int z = 0;
						for (int idx = 0; idx < channels.length; idx++) {
							if (channels[idx].getChannelInfo().getName()
									.compareTo(axisNames[0]) == 0) {
								x = channels[idx].getIntValues()[0];
							} else if (channels[idx].getChannelInfo().getName()
									.compareTo(axisNames[1]) == 0) {
								y = channels[idx].getIntValues()[0];
							} else if (channels[idx].getChannelInfo().getName()
									.compareTo(axisNames[2]) == 0) {
								z = channels[idx].getIntValues()[0];
							}
						}

						// The delta is previous minus current, so a drop from 100 to -300 gives
						// deltaX 400 and a step of 26 pixels.
						DiceCanvas.this.deltaX = DiceCanvas.this.accelX - x;
						DiceCanvas.this.deltaY = DiceCanvas.this.accelY - y;
						DiceCanvas.this.accelX = x;
						DiceCanvas.this.accelY = y;
						DiceCanvas.this.accelZ = z;
						DiceCanvas.this.updateShake();
						// Each processed reading also lights the display for 10 units through
						// DeviceControl.setLights.
						DeviceControl.setLights(0, 10);

						// When this reading used up the last shake on the computer's turn, the cup
						// is reset and the current widget is fired to finish the roll.
						if (DiceCanvas.this.countdown <= 0) {
							if (DiceCanvas.this.turnOwner == 1) {
								if (DiceCanvas.this.opponentType == 1) {
									DiceCanvas.this.countdown = 0;
									DiceCanvas.this.shaking = true;
									DiceCanvas.this.imageX = 92;
									DiceCanvas.this.imageY = 80;

									DiceCanvas.this.countdown = 0;

									DiceCanvas.this.currentWidgets[0]
											.setVisible(true);
									DiceCanvas.this.currentWidgets[0]
											.onFire();
								}
							}
						}
						return;
					}
				}
			}
		}
	}

	/**
	 * Acts on the item stored in subState for the menu named by screenState. On the host of a
	 * two-device game, the game-start branches do nothing, so only the other device starts the
	 * game and sends command 1. turnOwner is set after showGame because resetGame inside it
	 * rewrites the field.
	 */
	public final void onSelect() {
		boolean isHost = false;

		if (DiceCanvas.this.linkMode == 0) {

			if (DiceCanvas.role == 1) {
				isHost = true;
			}
		}
		switch (screenState) {
		case 0:
			switch (DiceCanvas.this.subState) {
			// Item 0 of the game types starts mode 0 at once on one device, or mode 1 over the
			// link.
			case 0:
				if (DiceCanvas.this.linkMode == 1) {
					DiceCanvas.this.gameMode = 0;
					DiceCanvas.this.showGame();
					DiceCanvas.this.turnOwner = 0;
				} else {
					if (isHost == false) {
						DiceCanvas.this.gameMode = 1;
						DiceCanvas.this.sendCommand(1);
						DiceCanvas.this.showGame();
						DiceCanvas.this.turnOwner = 0;
						DiceCanvas.this.repaint();
					}
				}
				break;
			// Item 1 picks mode 2 over the link and mode 1 on one device, where the opponent menu
			// comes next.
			case 1:
				if (DiceCanvas.this.linkMode == 0) {
					DiceCanvas.this.gameMode = 2;
				} else {
					DiceCanvas.this.gameMode = 1;
				}
				if (DiceCanvas.this.linkMode == 1) {
					DiceCanvas.this.showOpponentModes();
				} else {
					if (isHost == false) {
						DiceCanvas.this.sendCommand(1);
						DiceCanvas.this.showGame();
						DiceCanvas.this.turnOwner = 0;
						DiceCanvas.this.repaint();
					}
				}
				break;
			// Item 2 exists only in the single-device list and leads to the opponent menu with
			// mode 2.
			case 2:
				DiceCanvas.this.gameMode = 2;
				if (DiceCanvas.this.linkMode == 1) {
					DiceCanvas.this.showOpponentModes();
				}
				break;
			default:
				break;
			}
			break;

		case 1:
			switch (DiceCanvas.this.subState) {
			case 0:
				DiceCanvas.this.opponentType = 0;
				DiceCanvas.this.showGame();
				break;
			case 1:

				DiceCanvas.this.opponentType = 1;
				DiceCanvas.this.showGame();
				break;
			default:
				break;
			}
			break;
		// End menu: item 0 replays with the current mode, item 1 goes back to the game types.
		case 2:
			switch (DiceCanvas.this.subState) {
			case 0:
				if (DiceCanvas.this.linkMode == 0) {
					if (isHost == false) {
						DiceCanvas.this.sendCommand(1);
						DiceCanvas.this.showGame();
						DiceCanvas.this.turnOwner = 0;
						DiceCanvas.this.repaint();
					}
				} else {

					DiceCanvas.this.showGame();
					DiceCanvas.this.turnOwner = 0;
					DiceCanvas.this.repaint();
				}
				break;
			case 1:
				DiceCanvas.this.showGameTypes();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called by attached menus as the highlight moves, so subState always follows the latest
	 * highlighted item.
	 */
	public final void onKey(int keyCode) {
		DiceCanvas.this.subState = keyCode;
	}

	/**
	 * The event strings are compared by reference against the PlayerListener constants. Only
	 * END_OF_MEDIA and ERROR change state.
	 */
	public final void playerUpdate(Player player, String event, Object eventData) {
		if (event == PlayerListener.STARTED) {
			return;
		}
		else if (event == PlayerListener.STOPPED) {
			return;
		} else if (event == PlayerListener.CLOSED) {
			return;
		} else if (event == PlayerListener.END_OF_MEDIA) {
			// A finished MP3 is closed and dropped so a later playMp3 can create a new one. A
			// finished MIDI track restarts only when it is still the current player.
			if (musicMode != 1) {
				if (musicMode == 0) {
					player.close();
					this.music = null;
				}
			} else if (player == this.music) {// 别的播放器迟到的结束不算
				this.stopMusic();
				this.startMidi();
			}
		} else if (event == PlayerListener.ERROR) {
			this.music = null;
		}
	}

	/**
	 * Hiding stops the loop and releases the player; showNotify starts both again.
	 */
	protected final void hideNotify() {
		this.alive = false;
		this.stopMusic();
		this.music = null;
		super.hideNotify();
	}

	/**
	 * Lets classes in this package reach the current widget array without a public field.
	 */
	static Widget[] getWidgets(DiceCanvas canvas) {
		return canvas.currentWidgets;
	}
}
