/*
 * Boat logic that reads and writes shared canvas state: state, speed, health, timer and grid
 * cells. draw applies steering and the entry glide, then runs checkEdges and checkTileAhead at the
 * new position. It paints the boat, spark, health bar and check icon, and consumes a bank hit
 * last. drawAnimation counts game.timer down through the explosion until it sets GAMEOVER.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Moves the boat over the tile grid, draws it with its health bar, and plays its explosion once the
 * timer runs out.
 */
public class Walker {
	BoatGameCanvas game;

	Image sprite;

	public int x;
	public int y;

	int hitCooldown;

	/**
	 * Width of the clip window. offsetX shifts the sprite 11 pixels under it, so 0 shows the
	 * image's centre column, 11 the column to its right, and -11 the column to its left.
	 */
	int width;
	int height;
	int offsetX;

	public static int DIR_LEFT = 0;
	public static int DIR_RIGHT = 1;
	public static int DIR_STOP = 2;
	public int direction;

	/**
	 * Set by checkEdges and consumed at the end of draw, so a hit costs health once per draw.
	 */
	boolean bankHit;
	boolean showHit; // show spark icon over the boat
	boolean showCheck;
	int checkFrames;

	public Walker(BoatGameCanvas game) {
		this.game = game;
		sprite = game.boatImage;

		width = 11;
		height = sprite.getHeight();
	}

	public void init() {
		this.x = BoatGameCanvas.screenWidth / 2;
		this.y = (BoatGameCanvas.screenHeight / 5) * 3;

		direction = DIR_STOP;
		offsetX = 11;

		bankHit = false;
		showHit = false;
		showCheck = false;
		checkFrames = 0;
		hitCooldown = 10;
	}

	public void drawAnimation(Graphics g) {
		// timer is compared before it is decremented, so GAMEOVER is set only after it was already
		// below zero.
		if (game.timer-- < 0) {
			game.state = BoatGameCanvas.GAMEOVER;
			return;
		} else {

			int offX = 0;
			int offY = 0;
			// Above 6 the boat still shows under the blast. For example, timer 20 falls in the
			// band above 18, giving offX 3 and offY 7.
			if (game.timer > 6) {
				g.setClip(this.x - width / 2, this.y, width, height);
				g.drawImage(sprite, this.x, this.y, (Graphics.TOP | Graphics.HCENTER));

				if (game.timer > 6 * 4) {
					offX = -3;
					offY = 0;
				} else if (game.timer > 3 * 6) {
					offX = 3;
					offY = 7;
				} else if (game.timer > 2 * 6) {
					offX = -4;
					offY = 4;
				} else {
					offX = 2;
					offY = 2;
				}
			}
			g.setClip(this.x - width / 2 + offX, this.y + offY, 16, 16);
			// (timer/2)%3 picks one of three 16-pixel frames under the 16x16 clip; timer 20 gives
			// 10%3 = 1, shifting the image 16 pixels left.
			g.drawImage(game.explosionImage, (this.x - width / 2) - ((game.timer / 2) % 3) * 16 + offX, this.y
					+ offY, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void draw(Graphics g) {
		// In BOATINWATER the boat moves down 2 pixels a frame until its bottom reaches the screen
		// edge, then snaps there and switches to PLAYING.
		if (game.state == BoatGameCanvas.BOATINWATER) {
			if (this.y < BoatGameCanvas.screenHeight - height) {
				game.speed = 2;
				y += game.speed;
			} else {
				y = BoatGameCanvas.screenHeight - height;
				game.speed = 1;
				game.state = BoatGameCanvas.PLAYING;
			}
		}

		if (direction == DIR_RIGHT) {
			if (x < BoatGameCanvas.screenWidth) {
				x += 3;
			}
			offsetX = 11;
		} else if (direction == DIR_LEFT) {
			if (x > 0) {
				x -= 3;
			}
			offsetX = -11;
		} else {
			offsetX = 0;
		}

		checkEdges();
		checkTileAhead();

		g.setClip(this.x - width / 2, this.y, width, height);
		g.drawImage(sprite, (this.x - offsetX), this.y, (Graphics.TOP | Graphics.HCENTER));

		if (showHit) {
			g.drawImage(game.sparkImage, this.x, this.y, (Graphics.TOP | Graphics.HCENTER));
			showHit = false;
		}

		// Reset the clip so the bar and icon are not cut to the boat; the spark above is still
		// clipped.
		g.setClip(0, 0, BoatGameCanvas.screenWidth, BoatGameCanvas.screenHeight);
		// Print Bar
		g.setColor(0, 0, 0);
		g.fillRect(this.x + 7, this.y + 2, 3, 12);

		// Health 60 gives 6, drawn yellow, filling from y+7 to the bottom of the 10-pixel slot.
		int barHeight = game.health / 10;
		// Bar heights above 7 (health 80 or more) are green, 5 to 7 yellow, and 4 or less red.
		if (barHeight > 7) {
			g.setColor(0, 0xff, 0);
		} else if (barHeight > 4) {
			g.setColor(255, 255, 0);
		} else {
			g.setColor(255, 0, 0);
		}
		g.fillRect(this.x + 8, this.y + 3 + (10 - barHeight), 1, barHeight);

		if (showCheck) {
			g.drawImage(game.checkImage, this.x + 6, this.y + 2, (Graphics.TOP | Graphics.HCENTER));
			// checkFrames runs 0 to 5 before the reset, so the icon shows for six draws.
			if (checkFrames++ == 5) {
				showCheck = false;
				checkFrames = 0;
			}
		}

		// After a hit, steering input takes over again and health drops by the current speed.
		if (bankHit) {
			direction = game.steerDir;
			bankHit = false;
			game.health -= game.speed;

		}
	}

	public void checkEdges() {
		// Samples 3 pixels either side of x, 2 pixels below the top. An index other than 6 at
		// either point is a bank hit. Java division truncates toward zero, so x just under 3 still
		// maps to column 0.
		if (game.grid[(x - 3) / 16][(y + 2) / 16].index != 6 || game.grid[(x + 3) / 16][(y + 2) / 16].index != 6) {
			bankHit = true;
			showHit = true;
			try {
				// Turns toward water two columns away. An index past the grid throws, and the
				// catch then turns the boat away from a screen edge it is within 16 pixels of.
				if (game.grid[(x - 3) / 16][(y + 2) / 16].index != 6
						&& game.grid[(x - 3) / 16 + 2][(y + 2) / 16].index == 6) {
					turnRight();

				} else if (game.grid[(x + 3) / 16][(y + 2) / 16].index != 6
						&& game.grid[(x + 3) / 16 - 2][(y + 2) / 16].index == 6) {
					turnLeft();
				}
			} catch (Exception e) {
				if (x > BoatGameCanvas.screenWidth - 16) {
					turnLeft();

				}
				if (x < 16) {
					turnRight();

				}
			}

		}
	}

	public void turnLeft() {
		direction = DIR_LEFT;
		if (x > 0) {
			x -= 3;
		}
		offsetX = -11;
	}

	public void turnRight() {
		direction = DIR_RIGHT;
		if (x < BoatGameCanvas.screenWidth) {
			x += 3;
		}
		offsetX = 11;
	}

	void checkTileAhead() {
		// Samples at y itself. The left point wins, so at most one applyPickup runs per call, for
		// any non-empty type.
		if (game.grid[(x - 3) / 16][y / 16].type != BoatGameCanvas.EMPTY_CELL) {

			if (game.grid[(x - 3) / 16][y / 16].type == BoatGameCanvas.ITEM_LOG
					|| game.grid[(x - 3) / 16][y / 16].type == BoatGameCanvas.ITEM_STONE1
					|| game.grid[(x - 3) / 16][y / 16].type == BoatGameCanvas.ITEM_STONE2
					|| game.grid[(x - 3) / 16][y / 16].type == BoatGameCanvas.ITEM_STONE3) {
				showHit = true;

			} else if (game.grid[(x - 3) / 16][y / 16].type == BoatGameCanvas.ITEM_HEALTH
					|| game.grid[(x - 3) / 16][y / 16].type == BoatGameCanvas.ITEM_GOLD
					|| game.grid[(x - 3) / 16][y / 16].type == BoatGameCanvas.ITEM_AMMO) {
				showCheck = true;
			}

			game.grid[(x - 3) / 16][y / 16].applyPickup();
		} else if (game.grid[(x + 3) / 16][y / 16].type != BoatGameCanvas.EMPTY_CELL) {

			if (game.grid[(x + 3) / 16][y / 16].type == BoatGameCanvas.ITEM_LOG
					|| game.grid[(x + 3) / 16][y / 16].type == BoatGameCanvas.ITEM_STONE1
					|| game.grid[(x + 3) / 16][y / 16].type == BoatGameCanvas.ITEM_STONE2
					|| game.grid[(x + 3) / 16][y / 16].type == BoatGameCanvas.ITEM_STONE3) {
				showHit = true;

			} else if (game.grid[(x + 3) / 16][y / 16].type == BoatGameCanvas.ITEM_HEALTH
					|| game.grid[(x + 3) / 16][y / 16].type == BoatGameCanvas.ITEM_GOLD
					|| game.grid[(x + 3) / 16][y / 16].type == BoatGameCanvas.ITEM_AMMO) {
				showCheck = true;
			}
			game.grid[(x + 3) / 16][y / 16].applyPickup();

		}
	}
}
