/*
 * Colour set used by StyledLabel, where -1000 means unset. The constructor only takes the text and
 * focused-text colours, and the others stay -1000.
 */
package unnamed;

public final class PaintStyle {
   public int borderColor = -1000;
   public int fillColor = -1000;
   public int focusedBorderColor = -1000;
   public int focusedFillColor = -1000;
   public int focusedTextColor = -1000;
   public int textColor = -1000;

   // 前三个参数不被使用，对应颜色保持 -1000
   public PaintStyle(int border, int fill, int focusedBorder, int focusedText, int text) {
      this.textColor = text;
      this.focusedTextColor = focusedText;
   }
}
