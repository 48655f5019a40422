/*
 * Paints the splash image held by Hucumbot at the top-left corner.
 */
import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Graphics;

public class SplashScreen extends FullCn {
	public void paint(Graphics g) {
		g.drawImage(Hucumbot.splashImage, 0, 0, (Graphics.LEFT | Graphics.TOP));
	}
}
