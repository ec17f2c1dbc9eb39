/*
 * Single-line chooser that shows one string from the set array between two arrow images: the left
 * as loaded and the right rotated 180 degrees. Key codes 3 and 4 cycle the selection, and
 * getSelectedItem returns the string shown. Nothing is drawn until the widget is focused and reset
 * has loaded the arrow image.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public final class OptionMenu extends Widget {

    private PaintStyle style;
    private Font font;
    /**
     * Not reset by setItems. getSelectedItem and paint both range-check it, returning null or
     * drawing no text when it is out of range.
     */
    private int selectedOption;
    private String[] items;

    public OptionMenu() {
        selectedOption = 0;
    }

    /**
     * 布局组件
     */
    public final void layout() {
        this.focused = true;
        this.setVisible(true);
        this.reset();
    }

    /**
     * 设置菜单选项
     *
     * @param items 菜单选项数组
     */
    public final void setItems(String[] items) {
        this.items = items;
    }

    /**
     * 获取选中的菜单项
     *
     * @return 选中项的字符串，若无效返回null
     */
    public final String getSelectedItem() {
        if (items == null || selectedOption < 0 || selectedOption >= items.length) {
            return null;
        }
        return items[selectedOption];
    }

    /**
     * 处理按键事件
     *
     * @param keyCode 按键代码
     */
    public final void onKeyEvent(int keyCode) {
        // With no items, keys do nothing. Code 3 steps back and code 4 steps forward with
        // wraparound: with 3 items, 0 goes back to 2 and 2 goes forward to 0.
        if (items == null) return;

        switch (keyCode) {
            case 3:
                selectedOption--;
                if (selectedOption < 0) {
                    selectedOption = items.length - 1;
                }
                break;

            case 4:
                selectedOption++;
                if (selectedOption >= items.length) {
                    selectedOption = 0;
                }
                break;
        }
    }

    /**
     * 绘制菜单选项串
     *
     * @param graphics 图形上下文
     */
    public final void paint(Graphics graphics) {
        if (!this.focused) return;

        // 初始化字体
        if (font == null) {
            // If no font was set, the Graphics' current font is taken on the first paint and kept.
            font = graphics.getFont();
            if (font == null) return;
        }
        graphics.setFont(font);

        // 检查图像是否加载
        if (this.image == null) return;

        // 绘制图标和文本
        if (items != null) {
            // The left arrow is drawn at (x, y), and the text follows it, vertically centred on
            // the arrow. The mirrored arrow comes after the text: with a 10-pixel arrow and
            // 40-pixel text at x 0, it is drawn at x 50.
            graphics.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);

            if (style != null) {
                // Only the style's textColor is used here; focusedTextColor is never read by this
                // widget.
                graphics.setColor(style.textColor);
            }

            if (selectedOption >= 0 && selectedOption < items.length) {
                String selectedItem = items[selectedOption];
                graphics.drawString(
                        selectedItem,
                        x + image.getWidth(),
                        y + image.getHeight() / 2 - font.getHeight() / 2,
                        Graphics.TOP | Graphics.LEFT
                );

                GraphicsUtil.drawImageRegion(
                        graphics,
                        image,
                        0,
                        0,
                        image.getWidth(),
                        image.getHeight(),
                        x + image.getWidth() + font.stringWidth(selectedItem),
                        y,
                        Sprite.TRANS_ROT180
                );
            }
        }
    }

    /**
     * 加载菜单图标
     */
    public final void reset() {
        image = GraphicsUtil.loadImage("/meun/Arrowhead.png");
    }

    /**
     * 设置菜单样式
     *
     * @param style 菜单样式
     */
    public final void setStyle(PaintStyle style) {
        this.style = style;
    }

    /**
     * 设置字体
     *
     * @param font 字体
     */
    public final void setFont(Font font) {
        this.font = font;
    }
}
