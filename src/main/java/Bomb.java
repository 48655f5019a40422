/*
 * Moves a shot straight up from the boat's position and resolves what it hits. launch copies the
 * boat's x and y. Each updateAndPaint call then raises the shot 5 px, tests grid cells through
 * checkHits, and draws it. Hitting a non-empty cell deactivates the shot and hands the cell to
 * hitByShot. Entering the box around game.mineShip sets the game state and timer instead.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Bomb {
    BoatGameCanvas game;

    Image image;
    public int x, y;
    int width, height;
    public boolean active;

    public Bomb(BoatGameCanvas game) {
        this.game = game;
        image = game.missileImage;
        width = image.getWidth();
        height = image.getHeight();
    }

    public void deactivate() {
        active = false;
    }

    public void launch() {
        active = true;
        // The start point is copied once, so later boat movement does not steer the shot.
        x = game.boat.x;
        y = game.boat.y;
    }

    public void updateAndPaint(Graphics g) {
        // Example: launched at y = 100, the shot reaches y = 0 after 20 calls. The next call
        // clears active but still draws it at y = 0.
        if (y > 0) {
            y -= 5;
            checkHits();
        } else {
            active = false;
        }
        g.drawImage(image, x, y, Graphics.TOP | Graphics.HCENTER);
    }

    void checkHits() {
        // x/16 gives the column and y/16 the row. Example: x = 40, y = 30 tests grid[2][1] first,
        // then grid[2][2] for y + 5 = 35, and at most one cell is hit per call.
        if (game.grid[x / 16][y / 16].type != BoatGameCanvas.EMPTY_CELL) {
            deactivate();
            game.grid[x / 16][y / 16].hitByShot();
        } else if (game.grid[x / 16][(y + 5) / 16].type != BoatGameCanvas.EMPTY_CELL) {
            deactivate();
            game.grid[x / 16][(y + 5) / 16].hitByShot();
        }
        // Counts a hit only while game.mineShip.inPlay is set, within 6 px horizontally and
        // between 5 px above and 16 px below its y. The bomb stays active after a hit.
        if (game.mineShip.inPlay) {
            if ((game.mineShip.x - 6) < x && (game.mineShip.x + 6) > x) {
                if ((game.mineShip.y + 16) > y && (game.mineShip.y - 5) < y) {
                    game.state = BoatGameCanvas.MISSILEHIT;
                    game.timer = 30;
                }
            }
        }

    }
}
