/*
 * Runs a vertically scrolling river game on a full-screen MIDP canvas. The constructor loads
 * images and builds one offscreen buffer per grid row, and startGame launches a loop thread that
 * runs a pass about every 50 ms, with startLevel filling the grid from the bottom up. Each pass
 * calls advance in PLAYING or BOATINWATER, which adds speed to scrollY; every 16 pixels it shifts
 * the grid down one row and builds a new top row through PathGenerator, with random enemies on
 * tile index 5 and items on tile index 6. paint switches on the static state to draw row buffers,
 * HUD images, boat, bullets, mine ship or text panels in a 4x5 bitmap font. The key handlers, the
 * loop thread and paint all read and write state, timer and speedMode.
 */
import com.hellomoto.fullscreen.FullCn;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class BoatGameCanvas extends FullCn {

  GameLoop gameThread;
  
  /**
   * Paces speed changes in advance; it only moves while a speed key ramps. The loop thread keeps
   * its own local tick for the clock.
   */
  int tick;
  /**
   * Frame countdown, decremented in paint during BRIEFING and LEVELCLEAR; FIRE can zero it to skip
   * ahead.
   */
  int timer;
  String levelName;
  
  /**
   * Set when UP or DOWN is released; the next advance returns speedMode to SPEED_KEEP and zeroes
   * tick, leaving speed where it reached.
   */
  boolean pendingReset;
  boolean steering;
  
  /**
   * Mirrors the direction the key handlers last gave the boat.
   */
  int steerDir;
  
  int speedMode;
  static int SPEED_KEEP = 0;
  static int SPEED_UP = 1;
  static int SPEED_DOWN = 2;
  
  String ammoText;
  String scoreText;
  
  /**
   * Holds one of the state constants declared at the end of the class.
   */
  public static int state;
  String title = "";
  String missionText = "";
  String statsText = "";
  /**
   * typedText is the upper briefing line, drawn at textOffset; shownText is the lower line;
   * charIndex counts revealed characters.
   */
  String typedText = "";
  String shownText = "";
  int charIndex = 0;
  int textOffset = 0;
  boolean titleDone = false;
  boolean textDone = false;
  
  /**
   * Cell type codes passed to Cell.reset, with EMPTY_CELL meaning nothing on the cell. Some names
   * share a value (9 and 10), and those names give the same type.
   */
  public static int
	  EMPTY_CELL = -1,
      ENEMY_MINE = 9,
      ENEMY_FISH = 0,
      ENEMY_SHARK = 3,
      ENEMY_URCHIN = 6,
      ENEMY_REEF = 9,
      ENEMY_DRIFT = 10,

      ITEM_MINE = 2,
      ITEM_GOLD = 5,
      ITEM_HEALTH = 11,
      ITEM_AMMO = 8,
      ITEM_LOG = 1,
      ITEM_STONE1 = 4,
      ITEM_STONE2 = 7,
      ITEM_STONE3 = 10;
     
  /**
   * islandCols and itemCols count the 16-pixel tile columns in the first island and item strips.
   */
  public static int
      islandCols, itemCols,
      screenWidth, screenHeight;

  /**
   * scrollY is the pixel offset, 0 to 15, into the current row; distance counts rows left before
   * the mine ship appears; timeLeft is decremented about once a second.
   */
  public int
      scrollY, score, health, ammo,
      level, distance, timeLeft;

  /**
   * When this exceeds screenWidth - 16 at a row boundary, advance clears the level.
   */
  int progress = 0;

  /**
   * Top-left corner that centres the briefing panel on screen.
   */
  int panelX, panelY;

  /**
   * Scratch row of tile indices; generatePath turns the row below into the next one.
   */
  int[] rowTiles;

  /**
   * One column and two rows more than fit on screen, so scrolled rows stay covered. A 176x208
   * screen gives 12 columns and 15 rows.
   */
  public static int
  	  columnCount, rowCount;

  /**
   * Rotates the row buffers on screen; paint puts buffer i in slot (i + rowOffset) % rowCount.
   */
  int rowOffset;

  /**
   * Cells advance repaints each pass: the cell itself while animating, otherwise the grid cell one
   * row below it.
   */
  public Vector animatingCells;
  public Cell[][] grid;

  public Hucumbot host;
  public static Random random;

  public Image sparkImage, boatImage,
      missileImage, explosionImage,
      checkImage, enemyImage,
      alphabetImage, briefingImage;

  /**
   * 41 glyph images, each 4x5 pixels, cut from the alphabet strip.
   */
  Image[] glyphs;
  Image[] islandImages, itemImages;

  public Walker boat;
  public Mine mineShip;
  /**
   * Up to three bullets can be in flight; FIRE uses the first inactive one.
   */
  public Bomb[] bullets;

  /**
   * One screen-wide, 16-pixel-high image per grid row, with its Graphics.
   */
  Image[] rowImages;
  Graphics[] rowGraphics;

  /**
   * 24x14 offscreen images that drawTimerHud and drawScoreHud repaint and paint copies to the top
   * corners.
   */
  public Image timerHud;
  Graphics timerGraphics;

  public Image scoreHud;
  Graphics scoreGraphics;
  
  /**
   * Flipped by drawTimerHud so the timer flashes under 15.
   */
  public boolean blink;
  
  /**
   * Pixels scrolled per advance, kept between 1 and 5.
   */
  int speed;

  // Game loop thread; the loop ends once running is cleared.
  class GameLoop extends Thread {
    boolean running = true;
  }

  public BoatGameCanvas(Hucumbot midlet) {

    host = midlet;
    random = new Random();

    // Screen size is read once here; every layout value below comes from it.
    screenWidth = getWidth();
    screenHeight = getHeight();

    columnCount = screenWidth / 16 + 1;
    rowCount = screenHeight / 16 + 2;

    rowImages = new Image[rowCount];
    rowGraphics = new Graphics[rowCount];

    for (int i = 0; i < rowCount; i++) {
      rowImages[i] = Image.createImage(screenWidth, 16);
      rowGraphics[i] = rowImages[i].getGraphics();
    }

    rowTiles = new int[columnCount];
    grid = new Cell[columnCount][rowCount];

    glyphs = new Image[41];
    islandImages = new Image[4];
    itemImages = new Image[4];
    
    try {
      boatImage = Image.createImage("/boat.png");

      // Resource names are numbered 1 to 4, so index i loads file i + 1.
      for (int i = 0; i < 4; i++) {
        islandImages[i] = Image.createImage("/island" + (i + 1) + ".png");
        itemImages[i] = Image.createImage("/items" + (i + 1) + ".png");
      }

      sparkImage = Image.createImage("/spark.png");
      checkImage = Image.createImage("/check.png");

      enemyImage = Image.createImage("/enemy.png");
      briefingImage = Image.createImage("/briefing.png");
      
      missileImage = Image.createImage("/missile.png");
      explosionImage = Image.createImage("/exp.png");

      // Each glyph is cut by drawing the strip shifted left by i times the pitch into a 4x5 image,
      // so glyph 3 starts at x 24 in alphabet.png. If that fails, alphabet2.png is used with a
      // 4-pixel pitch, putting glyph 3 at x 12.
      try {
        alphabetImage = Image.createImage("/alphabet.png");

        for (int i = 0; i < 41; i++) {
          glyphs[i] = Image.createImage(4, 5);
          glyphs[i].getGraphics().drawImage(alphabetImage, -i * 8, 0, Graphics.TOP | Graphics.LEFT);
        }
      } catch (Exception exception) {
        alphabetImage = Image.createImage("/alphabet2.png");

        for (int i = 0; i < 41; i++) {
          glyphs[i] = Image.createImage(4, 5);
          glyphs[i].getGraphics().drawImage(alphabetImage, -i * 4, 0, Graphics.TOP | Graphics.LEFT);
        }
      }
    } catch (Exception exception) {
    }
    
    timerHud = Image.createImage(24, 14);
    timerGraphics = timerHud.getGraphics();
    scoreHud = Image.createImage(24, 14);
    scoreGraphics = scoreHud.getGraphics();

    System.gc();

    // A 64-pixel-wide strip would give 4 tile columns.
    islandCols = islandImages[0].getWidth() / 16;
    itemCols = itemImages[0].getWidth() / 16;

    panelX = (screenWidth - briefingImage.getWidth()) / 2;
    panelY = (screenHeight - briefingImage.getHeight()) / 2;

    animatingCells = new Vector();
    // Only the array is made here; startLevel builds the bullets.
    bullets = new Bomb[3];
  }

  public void startGame() {

    // Level is zeroed because startLevel increments it before use, so play begins at level 1.
    level = 0;
    score = 0;

    gameThread = new GameLoop() {

      public void run() {
        // Local clock in milliseconds, separate from the tick field, driving the one-second
        // countdown.
        int tick = 0;

        while (running) {
          long startTime = System.currentTimeMillis();

          // PAUSED skips update and repaint, yet the loop still sleeps and keeps running.
          if (state != PAUSED) {
            if ((state == PLAYING) || (state == BOATINWATER)) {
              advance();
            }

            repaint();
            // serviceRepaints waits for paint to finish, so the frame time measured below includes
            // drawing.
            serviceRepaints();
          }

          long elapsed = System.currentTimeMillis() - startTime;

          try {
            // Pads each pass to 50 ms, about 20 passes a second. A slow pass adds its real time,
            // so tick can leave multiples of 50.
            if (elapsed < 50L) {
              Thread.sleep(50 - elapsed);
              tick += 50;
            } else {
              tick += elapsed;
            }
          } catch (Exception exception) {
          }

          if (state == PLAYING) {
            // In the last 15 seconds the timer HUD is redrawn at 500 ms as well, and drawTimerHud
            // alternates blank and drawn frames.
            if ((tick % 500 == 0) && (timeLeft < 15)) {
              drawTimerHud();
            }

            // Tick rises by 50, so it first exceeds 1000 at 1050, and one countdown step takes
            // about 21 passes.
            if (tick > 1000) {
              if (timeLeft > 0) {
                timeLeft--;
              }

              tick = 0;

              drawTimerHud();

              // While mineShip.inPlay is set, running out of time does not destroy the boat.
              if ((timeLeft == 0) && !mineShip.inPlay) {
                state = BOATDESTROYED;
                timer = 30;
              }
            }
          }
        }
      }
    };

    gameThread.start();
    // The thread starts first; startLevel then sets state to BRIEFING and builds the grid.
    startLevel();
  }

  public void startLevel() {

    // Incremented first, so the first call sets up level 1.
    level++;

    // Names cycle every 8 levels, so level 9 reuses the level 1 name.
    if ((level - 1) % 8 == 0) {
      levelName = "cORUH NEHRi";
    } else {
      if ((level - 1) % 8 == 1) {
        levelName = "KUZEY KUTBU";
      } else {
        if ((level - 1) % 8 == 2) {
          levelName = "ARiZONA";
        } else {
          if ((level - 1) % 8 == 3) {
            levelName = "AMAZONLAR";
          } else {
            if ((level - 1) % 8 == 4) {
              levelName = "TUNA NEHRi";
            } else {
              if ((level - 1) % 8 == 5) {
                levelName = "GRONLAND";
              } else {
                if ((level - 1) % 8 == 6) {
                  levelName = "KAZAKiSTAN";
                } else {
                  if ((level - 1) % 8 == 7) {
                    levelName = "KAMBOcYA";
                  }
                }
              }
            }
          }
        }
      }
    }

    // Level 1 gets 200, level 5 gets 120, and from level 6 on the floor of 100 applies.
    timeLeft = 220 - 20 * level;

    if (timeLeft < 100) {
      timeLeft = 100;
    }

    // Rows to travel before the mine ship: 300 at level 1, plus 20 per level.
    distance = 280 + 20 * level;
    progress = 0;

    charIndex = 0;
    shownText = "";
    titleDone = false;
    textDone = false;
    title = level + ".SEViYE";
    missionText = "GoREV YERi:" + levelName;
    statsText = "ZAMAN:" + timeLeft + ", MESAFE:" + distance;

    // Indent of the title line; paint sets it to 4 when the mission line moves up.
    textOffset = 33;
    // The briefing lasts until paint has counted this below zero, unless FIRE cuts it short.
    timer = 160;
    speed = 1;
    state = BRIEFING;
    blink = true;

    speedMode = SPEED_KEEP;
    pendingReset = false;

    animatingCells.removeAllElements();
    rowOffset = 0;

    health = 100;
    ammo = 25;

    boat = new Walker(this);
    boat.init();
    
    mineShip = new Mine(this);
    
    // New bullets each level, all starting inactive so FIRE can launch any of them.
    for (int i = 0; i < 3; i++) {
      bullets[i] = new Bomb(this);
      bullets[i].deactivate();
    }

    // The bottom two rows start as tile index 6 in every column.
    for (int i = 0; i < columnCount; i++) {
      grid[i][rowCount - 1] = new Cell(this, 6, i, rowCount - 1);
    }

    grid[0][rowCount - 2] = new Cell(this, 6, 0, rowCount - 2);

    for (int i = 1; i < columnCount - 1; i++) {
      grid[i][rowCount - 2] = new Cell(this, 6, i, rowCount - 2);
    }

    grid[columnCount - 1][rowCount - 2] = new Cell(this, 6, columnCount - 1, rowCount - 2);

    // Builds rows upward, each from the row below, so generatePath always works from a finished
    // row.
    for (int i = rowCount - 3; i > -1; i--) {
      for (int col = 0; col < columnCount; col++) {
        rowTiles[col] = grid[col][i + 1].index;
      }

      rowTiles = PathGenerator.generatePath(rowTiles);

      for (int col = 0; col < columnCount; col++) {
        grid[col][i] = new Cell(this, rowTiles[col], col, i);
      }
    }

    scrollY = 0;

    drawTimerHud();
    drawScoreHud();

    System.gc();
  }

  public void advance() {

    // Running out of health ends the run with the same 30-frame destruction as a timeout.
    if (health<0) {
    	state = BOATDESTROYED;
    	timer = 30;
    	return;
    }
      // While UP is held, speed rises on every fourth call: from 1 it reaches 5 on the 13th call
      // (tick 0, 4, 8, 12). DOWN lowers it the same way to 1.
      if ((speedMode == SPEED_UP) && (speed < 5)) {
        if ((tick++) % 4 == 0) {
          speed++;
        }
      } else if ((speedMode == SPEED_DOWN) && (speed > 1)) {
        if ((tick++) % 4 == 0) {
          speed--;
        }
      }

      if (pendingReset) {
        speedMode = SPEED_KEEP;
        tick = 0;
        pendingReset = false;
      }

    // A row boundary is crossed once scrollY passes 15, and the overshoot is dropped: at speed 5
    // the values 5, 10, 15, 20 take four calls per row.
    scrollY += speed;

    if (scrollY > 15) {

      // Distance stops counting while the mine ship is in play.
      if (!mineShip.inPlay) {
        distance--;
      }

      if (progress > screenWidth - 16) {
        distance = 0;
        drawTimerHud();
        // Leftover time times level is added, so 120 seconds at level 2 gives 240. The rest of
        // this pass still runs.
        score += timeLeft * level;
        state = LEVELCLEAR;
        timer = 80;
      }

      scrollY = 0;
      rowOffset++;

      // Wraps the buffer rotation to 0 after rowCount rows.
      if (rowOffset == rowCount) {
        rowOffset = 0;
      }

      // Shifts from the bottom up so each row copies the row above before that row is overwritten;
      // going top down would copy row 0 into every row.
      for (int i = rowCount - 1; i > 0; i--) {
        for (int col = 0; col < columnCount; col++) {
          grid[col][i].reset(grid[col][i - 1].index, col, grid[col][i - 1].type, grid[col][i - 1].frameIndex);
        }
      }

      for (int i = 0; i < columnCount; i++) {
        // Row 1 now holds the old top row, the base for the new one.
        rowTiles[i] = grid[i][1].index;
      }

      rowTiles = PathGenerator.generatePath(rowTiles);

      for (int i = 0; i < columnCount; i++) {
        // The unsigned shift clears the sign bit, so roll falls in 0 to 99.
        int roll = (random.nextInt() >>> 1) % 100;

        if (rowTiles[i] == 5) {
          if (roll < 25) {
            // Row 0 has not been shifted yet, so this reuses the type this column had in the
            // previous top row, which now sits in row 1. About a quarter of land cells repeat
            // their column.
            grid[i][0].reset(rowTiles[i], 0, grid[i][0].type, rowCount - rowOffset);
          } else if (roll < 50) {
            // Columns go left to right, so column i - 1 already holds the new row's type; columns
            // 0 and 1 get an empty cell instead.
            if (i > 1) {
              grid[i][0].reset(rowTiles[i], 0, grid[i - 1][0].type, rowCount - rowOffset);
            } else {
              grid[i][0].reset(rowTiles[i], 0, EMPTY_CELL, rowCount - rowOffset);
            }
          } else if (roll > 95) {
            grid[i][0].reset(rowTiles[i], 0, ENEMY_URCHIN, rowCount - rowOffset);
          } else if (roll > 90) {
            grid[i][0].reset(rowTiles[i], 0, ENEMY_REEF, rowCount - rowOffset);
          } else if (roll > 85) {
            grid[i][0].reset(rowTiles[i], 0, ENEMY_DRIFT, rowCount - rowOffset);
          } else if (roll > 80) {
            grid[i][0].reset(rowTiles[i], 0, ENEMY_MINE, rowCount - rowOffset);
          } else if (roll > 75) {
            grid[i][0].reset(rowTiles[i], 0, ENEMY_FISH, rowCount - rowOffset);
          } else if (roll > 70) {
            grid[i][0].reset(rowTiles[i], 0, ENEMY_SHARK, rowCount - rowOffset);
          } else {
            grid[i][0].reset(rowTiles[i], 0, EMPTY_CELL, rowCount - rowOffset);
          }
        } else if ((rowTiles[i] == 6) && isRowClear()) {
          if (roll > 96) {
            grid[i][0].reset(rowTiles[i], 0, ITEM_GOLD, rowCount - rowOffset);
          } else if (roll > 94) {
            grid[i][0].reset(rowTiles[i], 0, ITEM_HEALTH, rowCount - rowOffset);
          } else if (roll > 92) {
            grid[i][0].reset(rowTiles[i], 0, ITEM_AMMO, rowCount - rowOffset);
          } else if (roll > 90) {
            grid[i][0].reset(rowTiles[i], 0, ITEM_LOG, rowCount - rowOffset);
          } else if ((roll > 85) && isWaterLeft(i)) {
            grid[i][0].reset(rowTiles[i], 0, ITEM_STONE1, rowCount - rowOffset);
          } else if ((roll > 80) && isWaterLeft(i)) {
            grid[i][0].reset(rowTiles[i], 0, ITEM_STONE2, rowCount - rowOffset);
          } else if ((roll > 75) && isWaterLeft(i)) {
            grid[i][0].reset(rowTiles[i], 0, ITEM_STONE3, rowCount - rowOffset);
          } else if ((roll > 70) && !mineShip.inPlay) {
            grid[i][0].reset(rowTiles[i], 0, ITEM_MINE, rowCount - rowOffset);
          } else {
            grid[i][0].reset(rowTiles[i], 0, EMPTY_CELL, rowCount - rowOffset);
          }
        } else {
          grid[i][0].reset(rowTiles[i], 0, EMPTY_CELL, rowCount - rowOffset);
        }
      }
    }

    // Runs on every call, not only at row boundaries. The fallback reads row + 1, so a listed cell
    // in the bottom row would go out of bounds.
    for (int i = 0; i < animatingCells.size(); i++) {
      Cell cell = (Cell) animatingCells.elementAt(i);

      if (cell.animating) {
        cell.paint();
      } else {
        grid[cell.column][cell.row + 1].paint();
      }
    }
  }

  public boolean isWaterLeft(int col) {
	  // Columns 0 and 1 always return false; mid-pass, column col - 1 already holds the new row.
	  if ((col > 1) && (grid[col - 1][0].index == 6)) {
	      return true;
	    }
	  return false;
  }

  public boolean isRowClear() {

    for (int i = 0; i < columnCount; i++) {
      // False as soon as any tile-6 cell in row 0 carries a type.
      if ((grid[i][0].index == 6) && (grid[i][0].type != EMPTY_CELL)) {
        return false;
      }
    }

    return true;
  }

  public void paint(Graphics graphics) {

    switch (state) {
      case BRIEFING:

        if (rowImages[0] != null) {
          for (int i = 0; i < rowCount; i++) {
            // Slot 0 sits at y = scrollY - 15. With 15 rows and rowOffset 3, buffer 12 takes slot
            // 0, and rows slide down as scrollY grows.
            graphics.drawImage(rowImages[i], 0, (scrollY - 15) + ((i + rowOffset) % rowCount) * 16, Graphics.TOP | Graphics.LEFT);
          }
        }
        
        graphics.drawImage(briefingImage, panelX, panelY, Graphics.TOP | Graphics.LEFT);

        // Every second paint reveals one character. The title goes into typedText, then the
        // mission into shownText. The mission then moves up to typedText, statsText replaces
        // missionText and types below, and the equal strings end it.
        if (timer % 2 == 0 && !textDone) {

            if (!titleDone) {
            	// The index runs one past the length, so the step after the last character sets
            	// titleDone.
            	if (charIndex++ < title.length()) {
                  typedText = title.substring(0, charIndex);
                } else {
                	titleDone = true;
                	charIndex = 0;
                }
            } else if (charIndex++  < missionText.length()) {
                shownText = missionText.substring(0, charIndex);
            } else {
            	if (!missionText.equals(statsText)) {
            		typedText = missionText;
            		textOffset = 4;
            		charIndex = 0;
            		missionText = statsText;
            	} else
            		textDone = true;
            }
        }

        drawText(typedText, panelX + textOffset, panelY + 39, graphics);
        
        if (shownText.length() > 0)
          drawText(shownText, panelX + 4, panelY + 48, graphics);

        // Switches to BOATINWATER once the count has gone below zero; advance then runs in that
        // state.
        if (timer-- < 0) {
          state = BOATINWATER;
        }
        
		break;

      case PLAYING:
    	  
        for (int i = 0; i < rowCount; i++) {
          graphics.drawImage(rowImages[i], 0, (scrollY - 15) + ((i + rowOffset) % rowCount) * 16, Graphics.TOP | Graphics.LEFT);
        }
        
        graphics.drawImage(timerHud, (screenWidth - timerHud.getWidth()), 1, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(scoreHud, 0, 1, Graphics.TOP | Graphics.LEFT);

        // Inactive bullets are neither moved nor drawn.
        for (int i = 0; i < 3; i++) {
          if (bullets[i].active) {
            bullets[i].updateAndPaint(graphics);
          }
        }

        boat.draw(graphics);

        // The mine ship appears once distance drops below rowCount. reset runs only while inPlay
        // is clear, and distance is zeroed at that point.
        if (distance < rowCount) {
          if (!mineShip.inPlay) {
            mineShip.reset();
            distance = 0;
          }

          mineShip.updateAndPaint(graphics);
        }
        
        break;

      case LEVELCLEAR:
    	  
        graphics.drawImage(timerHud, (screenWidth - timerHud.getWidth()), 1, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(scoreHud, 0, 1, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(briefingImage, panelX, panelY, Graphics.TOP | Graphics.LEFT);
        
        drawText(level + ".SEViYE TAMAMLANDI", panelX + 10, panelY + 39, graphics);
        drawText("SKORUNUZ: " + score, panelX + 18, panelY + 48, graphics);

        // Level clear lasts about 80 paints, then startLevel runs from within paint and sets state
        // back to BRIEFING.
        if (timer-- < 0) {
          startLevel();
        }
        
        break;

      case BOATDESTROYED:
    	  
        for (int i = 0; i < rowCount; i++) {
          graphics.drawImage(rowImages[i], 0, (scrollY - 15) + ((i + rowOffset) % rowCount) * 16, Graphics.TOP | Graphics.LEFT);
        }
        
        graphics.drawImage(timerHud, (screenWidth - timerHud.getWidth()), 1, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(scoreHud, 0, 1, Graphics.TOP | Graphics.LEFT);
        // No state change happens here; this only draws the boat's animation over the scene.
        boat.drawAnimation(graphics);
        
        break;

      case GAMEOVER:
    	  
        	graphics.drawImage(timerHud, (screenWidth - timerHud.getWidth()), 1, Graphics.TOP | Graphics.LEFT);
        	graphics.drawImage(scoreHud, 0, 1, Graphics.TOP | Graphics.LEFT);
        	graphics.drawImage(briefingImage, panelX, panelY, Graphics.TOP | Graphics.LEFT);

        // This local title hides the field. Time-out wins when timeLeft reached zero, else the
        // general message.
        String title = "OYUN BiTTi";
        if (timeLeft <= 0) {
            title = "ZAMAN BiTTi";
          }

        drawText(title, panelX + 33, panelY + 39, graphics);
        drawText("SKORUNUZ: " + score, panelX + 18, panelY + 48, graphics);

        // The loop ends after its current pass, so no more repaints are requested.
        gameThread.running = false;
        
    	Hucumbot.setOkOnly();
    	
        break;

      // Like PLAYING but without bullets or the mine ship.
      case BOATINWATER:

        for (int i = 0; i < rowCount; i++) {
          graphics.drawImage(rowImages[i], 0, (scrollY - 15) + ((i + rowOffset) % rowCount) * 16, Graphics.TOP | Graphics.LEFT);
        }
        
        graphics.drawImage(timerHud, (screenWidth - timerHud.getWidth()), 1, Graphics.TOP | Graphics.LEFT);
        graphics.drawImage(scoreHud, 0, 1, Graphics.TOP | Graphics.LEFT);
        
        boat.draw(graphics);
        
        break;

      case MISSILEHIT:
    	  
        for (int i = 0; i < rowCount; i++) {
          graphics.drawImage(rowImages[i], 0, (scrollY - 15) + ((i + rowOffset) % rowCount) * 16, Graphics.TOP | Graphics.LEFT);
        }
        
        	graphics.drawImage(timerHud, (screenWidth - timerHud.getWidth()), 1, Graphics.TOP | Graphics.LEFT);
        	graphics.drawImage(scoreHud, 0, 1, Graphics.TOP | Graphics.LEFT);

        	// advance is not called in this state, so the scene stays still during the blast.
        	mineShip.paintBlast(graphics);
        	
        break;

      default:
        break;
    }
  }

  public void drawTimerHud() {

    timerGraphics.setColor(0, 0, 0);
    timerGraphics.fillRect(0, 0, 24, 14);
    timerGraphics.setColor(255, 255, 255);

    // Below 15 seconds, a call with blink set leaves the box black and clears blink; the next call
    // draws and sets it again, so the HUD flashes.
    if ((timeLeft < 15) && blink) {
      blink = false;
      return;
    }

    // Fixed line art in the 7-pixel left margin; text starts at x 7.
    timerGraphics.drawLine(1, 1, 5, 1);
    timerGraphics.drawLine(1, 5, 5, 5);
    timerGraphics.drawLine(2, 2, 4, 4);
    timerGraphics.drawLine(4, 2, 2, 4);
    timerGraphics.drawLine(0, 10, 6, 10);
    timerGraphics.drawLine(1, 9, 2, 8);
    timerGraphics.drawLine(1, 11, 2, 12);
    timerGraphics.drawLine(5, 9, 4, 8);
    timerGraphics.drawLine(5, 11, 4, 12);
    // Four characters fill 16 pixels from x 7, so ":200" or ":300" fits the 24-pixel box.
    drawText(":" + timeLeft, 7, 1, timerGraphics);
    drawText(":" + distance, 7, 8, timerGraphics);
    blink = true;
  }

  public void drawScoreHud() {

    scoreGraphics.setColor(0, 0, 0);
    scoreGraphics.fillRect(0, 0, 24, 14);
    scoreGraphics.setColor(255, 255, 255);

    // Pads to three digits: 7 gives 007 and 42 gives 042; 100 and up print as they are.
    if (score < 10) {
      scoreText = "00" + score;
    } else {
      if (score < 100) {
        scoreText = "0" + score;
      } else {
        scoreText = String.valueOf(score);
      }
    }

    // Ammo 25 gives 025, and "M:025" is 20 pixels wide within the 24-pixel box.
    if (ammo < 10) {
      ammoText = "00" + ammo;
    } else {
      ammoText = "0" + ammo;
    }

    drawText("M:" + ammoText, 0, 1, scoreGraphics);
    drawText("S:" + scoreText, 0, 8, scoreGraphics);
  }

  public void drawText(String text, int px, int py, Graphics graphics) {
    try {
      for (int i = 0; i < text.length(); i++) {
        // Glyphs are 4 pixels wide and set 4 apart; an exception stops the rest of the string and
        // is printed.
        graphics.drawImage(glyphFor(text.charAt(i)), px + i * 4, py, Graphics.TOP | Graphics.LEFT);
      }
    } catch (Exception exception) {
      System.out.println(exception);
    }
  }

  public Image glyphFor(char ch) {
	  
    // Lowercase c, i, o and u have glyphs of their own; other characters, such as space, comma, Q,
    // W and X, reach the blank tile at the end.
    if (ch == 'A') {
      return glyphs[0];
    }
    
    if (ch == 'B') {
      return glyphs[1];
    }
    
    if (ch == 'C') {
      return glyphs[2];
    }
    
    if (ch == 'c') {
      return glyphs[3];
    }
    
    if (ch == 'D') {
      return glyphs[4];
    }
    
    if (ch == 'E') {
      return glyphs[5];
    }
    
    if (ch == 'F') {
      return glyphs[6];
    }
    
    if (ch == 'G') {
      return glyphs[7];
    }
    
    if (ch == 'H') {
      return glyphs[8];
    }
    
    if (ch == 'I') {
      return glyphs[9];
    }
    
    if (ch == 'i') {
      return glyphs[10];
    }
    
    if (ch == 'J') {
      return glyphs[11];
    }
    
    if (ch == 'K') {
      return glyphs[12];
    }
    
    if (ch == 'L') {
      return glyphs[13];
    }
    
    if (ch == 'M') {
      return glyphs[14];
    }
    
    if (ch == 'N') {
      return glyphs[15];
    }
    
    if (ch == 'O') {
      return glyphs[16];
    }
    
    if (ch == 'o') {
      return glyphs[17];
    }
    
    if (ch == 'P') {
      return glyphs[18];
    }
    
    if (ch == 'R') {
      return glyphs[19];
    }
    
    if (ch == 'S') {
      return glyphs[20];
    }
    
    if (ch == 'T') {
      return glyphs[21];
    }
    
    if (ch == 'U') {
      return glyphs[22];
    }
    
    if (ch == 'u') {
      return glyphs[23];
    }
    
    if (ch == 'V') {
      return glyphs[24];
    }
    
    if (ch == 'Y') {
      return glyphs[25];
    }
    
    if (ch == 'Z') {
      return glyphs[26];
    }
    
    if (ch == '0') {
      return glyphs[27];
    }
    
    if (ch == '1') {
      return glyphs[28];
    }
    
    if (ch == '2') {
      return glyphs[29];
    }
    
    if (ch == '3') {
      return glyphs[30];
    }
    
    if (ch == '4') {
      return glyphs[31];
    }
    
    if (ch == '5') {
      return glyphs[32];
    }
    
    if (ch == '6') {
      return glyphs[33];
    }
    
    if (ch == '7') {
      return glyphs[34];
    }
    
    if (ch == '8') {
      return glyphs[35];
    }
    
    if (ch == '9') {
      return glyphs[36];
    }
    
    if (ch == '.') {
      return glyphs[37];
    }
    
    if (ch == ':') {
      return glyphs[38];
    }
    
    if (ch == '-') {
      return glyphs[39];
    }
    
    if (ch == '%') {
      return glyphs[40];
    }
    
    // The black blank is a new 4x5 image on every call.
    Image image = Image.createImage(4, 5);
    Graphics graphics = image.getGraphics();
    graphics.setColor(0, 0, 0);
    graphics.fillRect(0, 0, 4, 5);
    return image;
  }

  protected void KEYPRESSED(int keyCode) {

    // Input counts only in these three states, so speed and steering keys also register during the
    // briefing and level clear.
    if ((state != PLAYING) &&
        (state != BRIEFING) &&
        (state != LEVELCLEAR)) {
      return;
    }

    switch (getGameAction(keyCode)) {

      case Canvas.UP:
        speedMode = SPEED_UP;
        break;

      case Canvas.DOWN:
        speedMode = SPEED_DOWN;
        break;

      case Canvas.LEFT:
        boat.direction = Walker.DIR_LEFT;
        steerDir = Walker.DIR_LEFT;
        steering = true;
        break;

      case Canvas.RIGHT:
        boat.direction = Walker.DIR_RIGHT;
        steerDir = Walker.DIR_RIGHT;
        steering = true;
        break;

      case Canvas.FIRE:
    	
        if ((state == BRIEFING) || (state == LEVELCLEAR)) {
          // Skipping works only once the briefing text is finished, or after 40 of the level-clear
          // frames. Zeroing timer makes the next paints end the wait.
          if (((state == BRIEFING) && textDone) || ((state == LEVELCLEAR) && (timer < 40))) {
            timer = 0;
          }
          
          break;
        }

        // Ammo drops only when a free bullet is found; with all three in flight, FIRE does
        // nothing.
        if (ammo > 0) {
          for (int i = 0; i < 3; i++) {
            if (!bullets[i].active) {
              bullets[i].launch();
              ammo--;
              drawScoreHud();
              break;
            }
          }
        }
        
        break;
    }
  }

  protected void KEYRELEASED(int keyCode) {
	  
    int gameAction = getGameAction(keyCode);
    // Any key release clears steering.
    steering = false;

    if ((gameAction == Canvas.LEFT) || (gameAction == Canvas.RIGHT)) {
      boat.direction = Walker.DIR_STOP;
      steerDir = Walker.DIR_STOP;
    }

    if ((gameAction == Canvas.UP) || (gameAction == Canvas.DOWN)) {
      // Speed is reset in advance, not here, so the ramp and tick stay in the loop thread.
      pendingReset = true;
    }
  }

/**
 * Values held in state; PAUSED makes the loop skip update and repaint.
 */
public static final int
	BRIEFING = 0,
	PLAYING = 1,
	PAUSED = 2,
	LEVELCLEAR = 3,
	BOATDESTROYED = 4,
	GAMEOVER = 5,
	BOATINWATER = 6,
	MISSILEHIT = 7;
  }
