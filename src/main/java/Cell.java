/*
 * Implements one 16x16 tile of the playfield grid. Each cell holds a tile index into the island
 * image, an item type, and the row buffer rowGraphics[frameIndex] it draws into. paint composes
 * the tile, then any item sprite, then explosion frames while animating. Cells that animate are
 * put into game.animatingCells and remove themselves when their sequence ends. reset reuses a cell
 * for a new row, applyPickup handles contact with the boat, and hitByShot handles a shot.
 */
import javax.microedition.lcdui.Graphics;

public class Cell {
    BoatGameCanvas game;
    public int screenX, screenY;
    int column, row, index, imageOffsetX, imageOffsetY, type, frameIndex, animCounter;
    public boolean animating = false;

    public Cell(BoatGameCanvas game, int index, int column, int row) {
        this.game = game;
        this.column = column;
        this.row = row;
        this.index = index;

        // The tile index picks a 16 px square of the island image laid out islandCols wide.
        // Example: islandCols = 5, index 7 gives offsets 32 and 16.
        imageOffsetX = (this.index % game.islandCols) * 16;
        imageOffsetY = (this.index / game.islandCols) * 16;

        screenX = this.column * 16;
        // Screen y is one row above the row number, so row 0 starts at -16.
        screenY = (this.row - 1) * 16;
        type = BoatGameCanvas.EMPTY_CELL;

        animCounter = 0;
        frameIndex = this.row;

        paint();
    }

    /**
     * An index of -1 keeps the current tile. Only row 0 repaints here; other rows keep their
     * buffer contents until painted elsewhere.
     */
    public void reset(int index, int row, int type, int frame) {
        if (index != -1) {
            this.index = index;
        }
        this.type = type;

        animating = false;

        imageOffsetX = (this.index % game.islandCols) * 16;
        imageOffsetY = (this.index / game.islandCols) * 16;
        screenY = (row - 1) * 16;
        // The frame number wraps into the row buffers, e.g. rowCount = 12 and frame = 13 give
        // buffer 1.
        frameIndex = frame % game.rowCount;
        if (row == 0) paint();
    }

    /**
     * A mine costs 25 health and explodes. A health item adds 10 health, capped at 100. Gold adds 10
     * score. Ammo adds 5 only while ammo is below 50, so ammo can reach 54. Stones and logs keep
     * their type.
     */
    public void applyPickup() {
        if (type != BoatGameCanvas.ITEM_STONE1 && type != BoatGameCanvas.ITEM_STONE2 && type != BoatGameCanvas.ITEM_STONE3 &&
                type != BoatGameCanvas.ITEM_LOG) {
            if (type == BoatGameCanvas.ITEM_MINE) {
                game.health -= 25;
                animCounter = 0;
                animating = true;
                game.animatingCells.addElement(this);
            } else if (type == BoatGameCanvas.ITEM_HEALTH) {
                game.health += 10;
                if (game.health > 100) {
                    game.health = 100;
                }
            } else if (type == BoatGameCanvas.ITEM_GOLD) {
                game.score += 10;
                game.drawScoreHud();
            } else if (type == BoatGameCanvas.ITEM_AMMO) {
                if (game.ammo < 50) {
                    game.ammo += 5;
                }
                game.drawScoreHud();
            }

            // Clearing the type makes a later contact with this cell find it empty, so a pickup
            // applies once.
            type = BoatGameCanvas.EMPTY_CELL;
        } else {
            // obstacles stay in place and cost damage on contact
            game.health -= game.speed;
        }
        paint();
    }

    public void hitByShot() {
        animCounter = 0;
        animating = true;
        // Stones keep their type and get the short 3-step flash. Other cells are cleared, and a mine
        // scores 5.
        if (type != BoatGameCanvas.ITEM_STONE1 && type != BoatGameCanvas.ITEM_STONE2 && type != BoatGameCanvas.ITEM_STONE3) {
            if (type == BoatGameCanvas.ITEM_MINE) {
                game.score += 5;
                game.drawScoreHud();
            }
            type = BoatGameCanvas.EMPTY_CELL;
        }
        // Clears the whole list first, so after a hit this cell is the only one listed as
        // animating.
        game.animatingCells.removeAllElements();
        game.animatingCells.addElement(this);
        paint();
    }

    public void paint() {
        // The clip limits drawing to this column of the 16 px high row buffer, and the whole
        // island image is shifted so the chosen tile lands at screenX.
        game.rowGraphics[frameIndex].setClip(screenX, 0, 16, 16);
        game.rowGraphics[frameIndex].drawImage(
            game.islandImages[(game.level - 1) % 4], screenX - imageOffsetX, -imageOffsetY, Graphics.LEFT | Graphics.TOP);

        if (type != BoatGameCanvas.EMPTY_CELL) {
            game.rowGraphics[frameIndex].drawImage(
                game.itemImages[(game.level - 1) % 4], screenX - (type%game.itemCols) * 16,
                    -(type / game.itemCols) * 16, Graphics.LEFT | Graphics.TOP);
        }
        if (animating) {
            if (type != BoatGameCanvas.EMPTY_CELL) {
                // With a remaining item (a stone), post-increment draws on counts 0, 1 and 2 and
                // stops on 3. An empty cell draws on counts 0 to 5 and stops on 6.
                if (animCounter++ != 3) {
                    game.rowGraphics[frameIndex].drawImage(game.explosionImage, screenX, 0, Graphics.TOP | Graphics.LEFT);
                } else {
                    animating = false;
                    game.animatingCells.removeElement(this);
                }
            } else if (animCounter++ != 6) {
                game.rowGraphics[frameIndex].drawImage(
                    game.explosionImage, screenX - ((animCounter / 2)) * 16, 0, Graphics.TOP | Graphics.LEFT);
            } else {
                animating = false;
                game.animatingCells.removeElement(this);
            }
        }
    }
}
