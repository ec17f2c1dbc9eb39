/*
 * Sound on/off screen that centers one of two images and applies the choice at once: selection 0
 * turns sound on and plays MIDI, 1 turns it off and stops music. layout takes the selection from
 * the shared flag and loads the images, and setOwner must come before any key or select event,
 * since both use the canvas.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SoundToggleMenu extends Widget
{
	private Image[] soundIcons;
	private int selectedIcon;
	private DiceCanvas game;

	public SoundToggleMenu() {
		this.soundIcons = new Image[2];
		this.selectedIcon = 0;
	}

	public final void onKeyEvent(final int n) {
		// Keys 3 and 4 step left and right with wraparound between the two choices; other keys
		// leave the selection alone but still reapply it below.
		switch (n) {
			case 3: {
				--this.selectedIcon;
				if (this.selectedIcon < 0) {
					this.selectedIcon = 1;
					break;
				}
				break;
			}
			case 4: {
				++this.selectedIcon;
				if (this.selectedIcon > 1) {
					this.selectedIcon = 0;
					break;
				}
				break;
			}
		}
		if (this.selectedIcon == 0) {
			GameResources.soundEnabled = true;
			this.game.playMidi();
		}
		else {
			GameResources.soundEnabled = false;
			this.game.stopMusic();
		}
	}

	public final void layout() {
		if (GameResources.soundEnabled) {
			this.selectedIcon = 0;
		}
		else {
			this.selectedIcon = 1;
		}
		this.reset();
		this.listener = this;
	}

	public final void reset() {
		this.soundIcons[0] = GraphicsUtil.loadImage("/meun/sound_set_on.png");
		this.soundIcons[1] = GraphicsUtil.loadImage("/meun/sound_set_off.png");
	}

	public final void paint(final Graphics graphics) {
		if (this.soundIcons != null) {
			// Centering example: a 100-pixel-wide image on a 240-pixel screen is drawn at x = 120
			// - 50 = 70.
			graphics.drawImage(this.soundIcons[this.selectedIcon], GraphicsUtil.screenWidth / 2 - this.soundIcons[this.selectedIcon].getWidth() / 2, GraphicsUtil.screenHeight / 2 - this.soundIcons[this.selectedIcon].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
		}
	}

	public final void onLeft() {
		this.onFire();
	}

	public final void onSelect() {
		this.game.showMainMenu();
	}

	public final void setOwner(final DiceCanvas game) {
		this.game = game;
	}
}
