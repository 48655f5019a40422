/*
 * Moves an enemy craft down the grid, toward the boat's column, while it lays mines and clears
 * pickups. reset places it above the top edge. Each updateAndPaint call applies dy and any
 * sideways push, then steers around tiles whose index is not 6 and removes health, gold and ammo
 * items under it. Every 21st call it picks a new dy and may lay a mine two rows below. paintBlast
 * replaces normal drawing with a timed destruction sequence that ends by switching the game to
 * LEVELCLEAR.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Enemy that moves vertically by dy each frame and drifts one pixel toward the boat's x every 21
 * frames.
 */
public class Mine {
    BoatGameCanvas game;
    Image image;
    public int x, y;
    int width, height, dy;

    public static int stateLeft = 0, stateRight = 1, stateIdle = 2;

    public int state;
    boolean hitFlag, inPlay;

    public int frameCounter;

    public Mine(BoatGameCanvas game) {
        this.game = game;
        image = game.enemyImage;
        // The width is fixed at 11 px. It centres the clip rectangle in paintBlast.
        width = 11;
        height = image.getHeight();
    }

    public void reset() {
        // Starts horizontally centred and fully above the screen, moving down at speed - 1.
        x = game.screenWidth / 2;
        y = -height;

        inPlay = true;

        frameCounter = 0;
        dy = game.speed - 1;

        state = stateIdle;
        hitFlag = false;
    }

    public void paintBlast(Graphics g) {
        // Post-decrement counts the blast down one step per call. Once the timer is below zero,
        // the game goes to LEVELCLEAR with the timer at 80.
        if (game.timer-- < 0) {
            game.state = BoatGameCanvas.LEVELCLEAR;
            game.timer = 80;
            return;
        }
        int rx = 0, ry = 0;
        if (game.timer > 6) {
            g.setClip(x-width / 2, y, width, height);
            g.drawImage(image, x, y, Graphics.TOP | Graphics.HCENTER);

            if (game.timer > 24) {
                rx = -3; ry = 0;
            } else if (game.timer > 18) {
                rx = 3; ry = 7;

            } else if (game.timer > 12) {
                rx = -4; ry = 4;
            } else {
                rx = 2; ry = 2;
            }
        }
        g.setClip(x-width / 2 + rx, y + ry, 16, 16);
        // (timer / 2) % 3 cycles three 16 px explosion frames, each shown for two calls.
        g.drawImage(game.explosionImage, (x-width / 2) - 16 * ((game.timer / 2) % 3) + rx, y + ry, Graphics.TOP | Graphics.LEFT);
    }

    public void updateAndPaint(Graphics g) {
        // Post-increment makes this true on the 21st call, with counts 0 to 20, and frameCounter
        // is reset to 0 below.
        if (frameCounter++ == 20) {
            if (x > game.boat.x) x--;
            else if (x < game.boat.x) x++;
            // >>> 1 clears the sign bit, so the remainder is 0 to 2. One time in three dy becomes
            // speed-1, otherwise -1.
            if (((game.random.nextInt() >>> 1) % 3) == 0) {
                dy = game.speed - 1;
            } else {
                dy = -1;
            }
            // Near the top the craft is forced downward. Within 32 px above the boat it is forced
            // upward, and that check runs last, so it wins.
            if (y < 16) {
                dy = game.speed - 1;
            }
            if (game.boat.y - y < 32) {
                dy = -1;
            }
            frameCounter = 0;
            layMineBelow();
        }

        if (state == stateRight) {
            if (x < game.screenWidth) x += 3;
        } else if (state == stateLeft) {
            if (x > 0) x -= 3;
        }
        y += dy;

        avoidObstacles();
        removePickups();

        g.drawImage(image, x, y, Graphics.TOP | Graphics.HCENTER);

        // hitFlag set by avoidObstacles during this call puts state back to idle before the next
        // call.
        if (hitFlag) {
            state = stateIdle;
            hitFlag = false;
        }
    }

    public void layMineBelow() {
        // The y range keeps the target row (y / 16) + 2 near the visible area. Example: y = 40
        // targets row 4 in column x / 16.
        if (y > 0 && y < (game.screenHeight - 32)) {
            // Targets the cell two rows (32 px) below. An empty cell with tile index 6 gets a
            // mine.
            if (game.grid[x / 16][(y / 16) + 2].index == 6 && game.grid[x / 16][(y / 16) + 2].type == BoatGameCanvas.EMPTY_CELL) {
                game.grid[x / 16][(y / 16) + 2].type = BoatGameCanvas.ITEM_MINE;
                game.grid[x / 16][(y / 16) + 2].paint();
            }
        }
    }

    public void avoidObstacles() {
        // Probes 5 px left and right of centre, 2 px below y. A probe cell whose index is not 6
        // triggers steering toward the side where the cell two columns across has index 6.
        if (y > 0 && y < (game.screenHeight - 2) && (game.grid[(x - 5) / 16][(y+2) / 16].index != 6 || game.grid[(x + 5) / 16][(y+2) / 16].index != 6)) {
            hitFlag = true;
            try {
                if (game.grid[(x - 5) / 16][(y+2) / 16].index != 6 && game.grid[(x - 5) / 16 + 2][(y+2) / 16].index == 6) {
                    moveRight();
                } else if (game.grid[(x + 5) / 16][(y+2) / 16].index != 6 && game.grid[(x + 5) / 16 - 2][(y+2) / 16].index == 6) {
                    moveLeft();
                }
            } catch (Exception e) {
                // A column outside the grid throws, and this fallback pushes the craft away from
                // whichever screen edge it is within 16 px of.
                if (x > (game.screenWidth - 16)) moveLeft();
                if (x < 16) moveRight();
            }
        }
    }

    public void moveLeft() {
        state = stateLeft;
        // Moves 3 px at once and records the direction, and the x guard stops leftward movement at
        // x = 0.
        if (x > 0) x -= 3;
    }

    public void moveRight() {
        state = stateRight;
        if (x < game.screenWidth) x += 3;
    }

    void removePickups() {
        if (y > 0 && y < game.screenHeight) {
            // The right probe is checked only when the left cell is empty. Only health, gold and
            // ammo are cleared.
            if (game.grid[(x - 3) / 16][y / 16].type != BoatGameCanvas.EMPTY_CELL) {
                if (game.grid[ (x - 3) / 16][y / 16].type == BoatGameCanvas.ITEM_HEALTH || game.grid[ (x - 3) / 16][y / 16].type == BoatGameCanvas.ITEM_GOLD || game.grid[ (x - 3) / 16][y / 16].type == BoatGameCanvas.ITEM_AMMO) {
                    game.grid[ (x - 3) / 16][y / 16].type = BoatGameCanvas.EMPTY_CELL;
                }
            } else if (game.grid[ (x + 3) / 16][y / 16].type != BoatGameCanvas.EMPTY_CELL) {
                if (game.grid[ (x + 3) / 16][y / 16].type == BoatGameCanvas.ITEM_HEALTH || game.grid[ (x + 3) / 16][y / 16].type == BoatGameCanvas.ITEM_GOLD || game.grid[ (x + 3) / 16][y / 16].type == BoatGameCanvas.ITEM_AMMO) {
                    game.grid[ (x + 3) / 16][y / 16].type = BoatGameCanvas.EMPTY_CELL;
                }
            }
        }
    }
}
