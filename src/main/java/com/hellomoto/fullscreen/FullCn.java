package com.hellomoto.fullscreen;

import javax.microedition.lcdui.Canvas;

/**
 * Canvas base of the game's screens. It hands the host's key events on to KEYPRESSED and
 * KEYRELEASED, which do nothing unless a screen overrides them.
 */
public abstract class FullCn extends Canvas {
	// No setFullScreenMode(true): a full-screen canvas loses the soft keys, so the commands the
	// MIDlet adds could not be chosen.

	protected void keyPressed(int keyCode) {
		KEYPRESSED(keyCode);
	}

	protected void keyReleased(int keyCode) {
		KEYRELEASED(keyCode);
	}

	protected void KEYPRESSED(int keyCode) {
	}

	protected void KEYRELEASED(int keyCode) {
	}
}
