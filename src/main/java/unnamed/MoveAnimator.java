/*
 * Drives one dice round as a small state machine that advances on each paint. layout loads the
 * sprite sheets, and setupTurn resets the dice and starts a 20-frame pre-roll countdown; when it
 * ends, the canvas is set rolling with a 40-tick countdown. onSelect stops shaking, rolls the
 * dice, and sets step 1 with a 20-tick timer. When that timer expires, paint either hands the turn
 * over through setupTurn or calls computeWinner and advanceTurn to reach step 2. In step 2 the
 * next select resets the game and shows the end menu.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MoveAnimator extends Widget {

    // 游戏实例和状态变量
    private DiceCanvas game;                       // 游戏画布引用
    /**
     * Paint ticks left in step 1 before the turn is resolved. onSelect sets it to 20.
     */
    private int timer = 0;                         // 计时器
    /**
     * Paint ticks left in phase 1. setupTurn sets it to 20.
     */
    private int frames = 0;                        // 动画帧计数器
    /**
     * In game mode 0, setupTurn leaves this at 0 until onSelect confirms the dice count, which
     * sets it to 1.
     */
    private byte phase = 0;                        // 当前阶段（0=空闲，1=动画进行中）
    /**
     * Step 2 is only left through onSelect, which resets the game.
     */
    private int step = 0;                          // 当前步骤（0=选择骰子，1=准备投掷，2=显示结果）

    // 图像资源
    private Image spriteA = null;                  // 大尺寸骰子图像
    private Image spriteB = null;                  // 小尺寸骰子图像
    /**
     * A strip of 22-pixel face icons used for the two result rows.
     */
    private Image icon;                            // 骰子小图标

    /**
     * 通知监听器
     */
    public final void onFire() {
        // Reports this widget to its listener. layout makes the widget its own listener.
        if (this.listener != null) {
            this.listener.select(this);
        }
    }

    /**
     * 与 onFire 相同
     */
    public final void onLeft() {
        this.onFire();
    }

    /**
     * 设置回合参数
     */
    private void setupTurn() {
        // 初始化状态
        this.step = 0;
        // Starts phase 1 with 20 frames so paint plays the pre-roll countdown. Mode 0 sets phase
        // back to 0 below and waits for the dice count to be confirmed.
        this.phase = 1;
        this.frames = 20;
        this.enabled = true;

        // Without a game only the counters are reset, and the dice array is left as it was.
        if (this.game == null) return;

        // 根据游戏模式设置骰子数量
        switch (this.game.gameMode) {
            case 0:
                // Mode 0 takes the count from the chooser's text, so each item must parse as an
                // integer or parseInt throws.
                GameResources.diceCount = Integer.parseInt(this.game.choiceList.getSelectedItem());
                this.phase = 0;
                break;

            case 1:
                GameResources.diceCount = 3;
                break;

            case 2:
                GameResources.diceCount = 5;
                break;
        }

        // 重置骰子值
        this.game.diceValues = null;
        this.game.diceValues = new int[GameResources.diceCount];

        // 设置初始骰子值为3
        for (int i = 0; i < GameResources.diceCount; i++) {
            // Every die starts at value 3, which paint maps to sheet row (3+4)/4 = 1 and column 7
            // % 4 = 3.
            this.game.diceValues[i] = 3;
        }
    }

    /**
     * 处理按键事件
     */
    public final void handleKey(int keyCode) {
        // Ignored while disabled. Codes 5 and 6 fire the listener, every other code goes to
        // Widget, and each path repaints.
        if (!this.enabled) return;

        switch (keyCode) {
            case 5:
                this.onFire();
                this.game.repaint();
                break;

            case 6:
                this.onFire();
                this.game.repaint();
                break;

            default:
                super.handleKey(keyCode);
                this.game.repaint();
                break;
        }
    }

    /**
     * 绘制游戏界面
     */
    public final void paint(Graphics graphics) {
        // 1. 绘制骰子图标
        int iconWidth = 22, iconHeight = 22;

        // 绘制 rollBuffer 的图标
        if (GameResources.rollBuffer != null) {
            for (int i = 0; i < GameResources.rollBuffer.length; i++) {
                int diceVal = GameResources.rollBuffer[i];
                // A value of 0–3 gives icon column 0 and 4–7 gives column 1, so each icon covers
                // four consecutive values. This top row is drawn from x 96, y 41.
                int faceIndex = (diceVal + 4) / 4;
                GraphicsUtil.drawImageClipped(
                        graphics,
                        icon,
                        96 + i * iconWidth,
                        40 + 1,
                        (faceIndex - 1) * iconWidth,
                        0,
                        iconWidth,
                        iconHeight
                );
            }
        }

        // 绘制 diceResults 的图标
        if (GameResources.diceResults != null) {
            for (int i = 0; i < GameResources.diceResults.length; i++) {
                int diceVal = GameResources.diceResults[i];
                int faceIndex = (diceVal + 4) / 4;
                // This results row starts at x 0, one icon height above a point 70 pixels from the
                // screen bottom.
                GraphicsUtil.drawImageClipped(
                        graphics,
                        icon,
                        i * iconWidth,
                        GraphicsUtil.screenHeight - 70 - iconHeight,
                        (faceIndex - 1) * iconWidth,
                        0,
                        iconWidth,
                        iconHeight
                );
            }
        }

        // 2. 处理选择步骤
        if (this.focused && !this.game.rolling) {
            // This tick logic and the dice drawing below run only while the widget is focused and
            // the canvas is not rolling, so paint also acts as the game clock.
            switch (this.step) {
                case 0: // 选择阶段
                    // 处理骰子数量选择
                    if (this.game.choiceList != null && this.game.choiceList.isFocused()) {
                        // While the chooser has focus, each paint rebuilds the dice from the
                        // highlighted count. Value 4i puts die i on sheet row i+1, column 0.
                        GameResources.diceCount = Integer.parseInt(this.game.choiceList.getSelectedItem());
                        this.game.diceValues = null;
                        this.game.diceValues = new int[Integer.parseInt(this.game.choiceList.getSelectedItem())];

                        for (int i = 0; i < GameResources.diceCount; i++) {
                            this.game.diceValues[i] = i << 2;
                        }
                    }
                    break;

                case 1: // 准备投掷阶段
                    // Runs down the 20-tick timer from onSelect, and the turn is resolved once it
                    // reaches zero.
                    --this.timer;
                    if (this.timer <= 0) {
                        this.timer = 0;

                        // 倒计时结束后决定下一回合
                        if (this.game.gameMode != 0) {
                            // In link mode 1 outside mode 2, owner 0 passes the turn to owner 1,
                            // and owner 1 finishing triggers computeWinner. Otherwise the winner
                            // is computed once both rollBuffer and diceResults exist, and before
                            // that the turn swaps owner.
                            if (this.game.linkMode == 1) {
                                if (this.game.gameMode != 2) {
                                    if (this.game.turnOwner == 0) {
                                        this.game.turnOwner = 1;
                                        this.setupTurn();
                                    } else {
                                        this.game.computeWinner();
                                        this.advanceTurn();
                                    }
                                } else {
                                    if (GameResources.rollBuffer != null && GameResources.diceResults != null) {
                                        this.game.computeWinner();
                                        this.advanceTurn();
                                    } else if (this.game.turnOwner == 1) {
                                        this.game.turnOwner = 0;
                                        this.setupTurn();
                                    } else {
                                        this.game.turnOwner = 1;
                                        this.setupTurn();
                                    }
                                }
                            } else {
                                if (GameResources.rollBuffer != null && GameResources.diceResults != null) {
                                    this.game.computeWinner();
                                    this.advanceTurn();
                                } else if (this.game.turnOwner == 1) {
                                    this.game.turnOwner = 0;
                                    this.setupTurn();
                                } else {
                                    this.game.turnOwner = 1;
                                    this.setupTurn();
                                }
                            }
                        } else {
                            // Mode 0 is a single roll, so it goes straight to the result step.
                            this.game.turnOwner = 0;
                            this.step = 2;
                        }

                        // 更新按钮状态
                        this.game.startButton.setFocused(true);
                        // Keys are handled again, with the start button focused, after the turn is
                        // resolved.
                        this.enabled = true;
                    }
                    break;
            }

            // 3. 绘制骰子
            int spriteSize = 40;
            // The 40-pixel small sheet is the default. With at most two dice, the 70-pixel sheet
            // is used instead.
            Image currentSprite = spriteB;

            // 骰子数量少时使用大图
            if (GameResources.diceCount <= 2) {
                spriteSize = 70;
                currentSprite = spriteA;
            }

            // 绘制骰子
            if (this.game.diceValues != null) {
                for (int i = 0; i < GameResources.diceCount; i++) {
                    // 计算骰子面
                    int faceValue = this.game.diceValues[i];
                    // Value v maps to sheet row (v+4)/4 and column (v+4)%4; for v = 5 that is row
                    // 2 and column 1. Screen positions come from diceX and diceY, indexed by dice
                    // count minus one.
                    int row = (faceValue + 4) / 4;
                    int col = (faceValue + 4) % 4;

                    // 绘制当前状态下的骰子
                    GraphicsUtil.drawImageClipped(
                            graphics,
                            currentSprite,
                            GameResources.diceX[GameResources.diceCount - 1][i],
                            GameResources.diceY[GameResources.diceCount - 1][i],
                            col * spriteSize,
                            (row - 1) * spriteSize,
                            spriteSize,
                            spriteSize
                    );
                }
            }

            // 处理动画阶段
            if (this.phase == 1) { // 动画进行中
                // Counts down the pre-roll frames set by setupTurn, or by confirming the count in
                // mode 0.
                --this.frames;
                if (this.frames <= 0) {
                    this.frames = 0;
                    boolean remoteTurn = false;

                    // 结束动画状态
                    this.phase = 0;
                    this.game.startButton.setFocused(false);
                    this.enabled = false;

                    // 更新分数
                    if (this.game.turnOwner == 0) {
                        // rollsA counts owner 0's rolls, and rollsB only counts in link mode 1.
                        // advanceTurn compares both with 2.
                        this.game.rollsA++;
                    } else if (this.game.linkMode == 1) {
                        this.game.rollsB++;
                    }

                    // 处理回合切换
                    if (this.game.linkMode == 0) {
                        if (this.game.turnOwner == 0) {
                            // In link mode 0, owner 0 sends command 2. When owner 1 holds the turn
                            // there, rolling is not started on this side.
                            this.game.sendCommand(2);
                        } else {
                            remoteTurn = true;
                        }
                    }

                    // 进入摇骰状态
                    if (!remoteTurn) {
                        // Unfocusing stops this tick logic until onSelect refocuses the widget
                        // after shaking.
                        this.focused = false;
                        this.game.rolling = true;
                        this.game.countdown = 40;
                    }

                    // 停止音乐
                    this.game.stopMusic();
                }
            }
        }
    }

    /**
     * 推进回合
     */
    private void advanceTurn() {
        // Outside mode 2 the round ends after one exchange. In mode 2, winner 0 gives the turn to
        // owner 1 unless rollsB is already 2, and any other winner gives it to owner 0 unless
        // rollsA is 2. Reaching 2 sets resultState to 1 and ends the match.
        if (this.game.gameMode != 2) {
            this.game.turnOwner = 0;
            this.step = 2;
        } else {
            // Labelled block: break with skips setupTurn and the return, falling through to the
            // lines after the block that set owner 0 and step 2. Winner -1 goes there directly and
            // leaves resultState unchanged.
            if (this.game.winner != -1) with: {
                this.game.resultState = 0;

                if (this.game.winner == 0) {
                    if (this.game.rollsB == 2) {
                        this.game.resultState = 1;
                        this.game.turnOwner = 0;
                        this.step = 2;
                        break with;
                    }
                    this.game.turnOwner = 1;
                } else {
                    if (this.game.rollsA == 2) {
                        this.game.turnOwner = 0;
                        this.game.resultState = 1;
                        this.step = 2;
                        break with;
                    }
                    this.game.turnOwner = 0;
                }

                // 设置下一个回合
                this.setupTurn();
                return;
            }

            this.game.turnOwner = 0;
            this.step = 2;
        }
    }

    /**
     * 设置游戏实例
     */
    public final void setGame(DiceCanvas game) {
        this.game = game;
    }

    /**
     * 处理确定键事件
     */
    public final void onSelect() {
        // 显示结果状态下的返回处理
        if (this.step == 2) {
            // In step 2, a select ends the round. In link mode 0 it first sends command 4.
            this.enabled = false;

            if (this.game.linkMode == 0) {
                this.game.sendCommand(4);
            }

            // 重置游戏并返回
            this.game.resetGame();
            this.game.showEndMenu();
            this.game.repaint();
            return;
        }

        // 选择骰子数量状态下的返回处理
        if (this.step == 0 && this.game.gameMode == 0 && this.game.choiceList.isFocused()) {
            // In mode 0, the first select locks the count chooser and starts the phase 1 countdown
            // in paint.
            this.game.choiceList.setFocused(false);
            this.phase = 1;
            this.enabled = false;
            return;
        }

        // 摇骰子状态下的返回处理
        if (this.game.shaking) {
            // Ends shaking. rollDice is skipped when owner 1 holds the turn in link mode 0.
            this.game.shaking = false;
            this.game.rolling = false;
            this.game.countdown = 0;
            this.setFocused(true);

            boolean remoteTurn = false;
            this.enabled = false;

            if (this.game.linkMode == 0 && this.game.turnOwner == 1) {
                remoteTurn = true;
            }

            // 处理投掷结果
            if (!remoteTurn) {
                this.game.rollDice();
            }

            if (this.game.linkMode == 0 && this.game.turnOwner == 0) {
                // In link mode 0, owner 0's roll is followed by command 3.
                this.game.sendCommand(3);
            }

            // 进入下一步
            this.step = 1;
            // Step 1 then waits 20 paint ticks before the turn is resolved.
            this.timer = 20;
            this.game.startButton.setFocused(false);
            this.game.startButton.label.text = "确定";

            // 更新音乐
            if (!remoteTurn) {
                this.game.stopMusic();
                this.game.playMidi();
            }
        }
    }

    /**
     * 布局初始化
     */
    public final void layout() {
        // setGame must be called before layout; otherwise setupTurn returns without creating the
        // dice array.
        this.listener = this;
        this.focused = true;
        this.reset();
        this.setupTurn();
    }

    /**
     * 重置资源
     */
    public final void reset() {
        // Each call reloads all three sheets and replaces the previous images.
        this.spriteA = GraphicsUtil.loadImage("/big/big.png");
        this.spriteB = GraphicsUtil.loadImage("/small/small.png");
        this.icon = GraphicsUtil.loadImage("/D_ico/d_ico.png");
    }
}
