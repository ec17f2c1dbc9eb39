/*
 * MIDlet entry point that builds one shared DiceCanvas, shows it, and maps the lifecycle onto it.
 * startApp starts the canvas loop, and pauseApp stops the loop and the music. The static shutdown
 * stops both, then destroys and notifies the platform through the stored instance.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.DiceCanvas;

public class GameMidlet extends MIDlet {

    private static DiceCanvas canvas = null;
    /**
     * Set in the constructor so that the static shutdown can reach destroyApp and notifyDestroyed.
     * shutdown clears it again afterwards.
     */
    private static GameMidlet instance = null;

    /**
     * 构造函数：初始化画布和实例
     */
    public GameMidlet() {
        // The canvas is static, so a later construction reuses the existing canvas instead of
        // building a new one.
        if (canvas == null) {
            canvas = new DiceCanvas();
        }
        instance = this;

        Display.getDisplay(this).setCurrent(canvas);
    }

    /**
     * 销毁应用：无实际处理逻辑
     * @param unconditional 是否无条件销毁
     */
    protected void destroyApp(boolean unconditional) {
    }

    /**
     * 暂停应用：停止游戏循环和音乐播放
     */
    protected void pauseApp() {
        if (canvas != null) {
            canvas.stopRunning();
            canvas.stopMusic();
        }
    }

    /**
     * 启动应用：开启游戏循环
     */
    protected void startApp() {
        if (canvas != null) {
            canvas.startLoop();
        }
    }

    /**
     * 关闭应用：停止所有资源并退出
     */
    public static void shutdown() {
        try {
            if (canvas != null) {
                canvas.stopRunning();
                canvas.stopMusic();
            }

            canvas = null;
            instance.destroyApp(true);
            instance.notifyDestroyed();
            instance = null;
        } catch (Exception e) {
        }
    }
}
