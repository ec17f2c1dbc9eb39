/*
 * Text label drawn only while focused. It fills and outlines its box when the style sets those
 * colours, then draws its text centred in the box. getPreferredWidth and getPreferredHeight
 * compute a width or height of -1 from the font and cache it.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class StyledLabel extends Widget {
   private int marginX = 0;
   private int marginY = 0;
   private int padX = 0;
   private int padY = 0;
   public PaintStyle style;
   public String text = "";
   public Font font;

   public StyledLabel() {
      this.font = GraphicsUtil.font;
   }

   public final void paint(Graphics graphics) {
      // Nothing is drawn while unfocused or without a style.
      if (super.focused) {
         if (this.font == null) {
            this.font = graphics.getFont();
         }

         if (this.style == null) {
            return;
         }

         if (this.style.fillColor != -1000) {
            graphics.setColor(this.style.fillColor);
            // A focused fill overrides the plain fill, but the fill only happens when the plain
            // fill is set. The border follows the same rule.
            if (this.style.focusedFillColor != -1000) {
               graphics.setColor(this.style.focusedFillColor);
            }

            graphics.fillRect(super.x, super.y, super.width, super.height);
         }

         if (this.style.borderColor != -1000) {
            graphics.setColor(this.style.borderColor);
            if (this.style.focusedBorderColor != -1000) {
               graphics.setColor(this.style.focusedBorderColor);
            }

            graphics.drawRect(super.x + 2, super.y + 2, super.width - 2, super.height - 2);
         }

         if (this.text != null && !this.text.equals("")) {
            if (this.font != null) {
               graphics.setFont(this.font);
            }

            if (this.style.textColor != -1000) {
               graphics.setColor(this.style.textColor);
            }

            // Here the visible flag, not focus, decides whether the focused text colour replaces
            // textColor.
            if (super.visible && this.style.focusedTextColor != -1000) {
               graphics.setColor(this.style.focusedTextColor);
            }

            // With x 0, width 40 and text 20 pixels wide, the text starts at 0 + 2 + 20 − 10 = 12.
            graphics.drawString(this.text, super.x + 2 + super.width / 2 - this.font.stringWidth(this.text) / 2, super.y + 2 + (super.height - 2) / 2 - this.font.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
         }

      }
   }

   public final void layout() {
   }

   public final int getPreferredWidth() {
      if (super.width == -1) {
         // The width is the text width plus 4 and is cached. Later text changes only take effect
         // if width is set back to -1.
         super.width = this.font.stringWidth(this.text) + 4;
      }

      return super.width;
   }

   public final int getPreferredHeight() {
      if (super.height == -1) {
         super.height = this.font.getHeight() + 4;
      }

      return super.height;
   }
}
