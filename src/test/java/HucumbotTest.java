/*
 * The tests start the Hucumbot MIDlet in MicroEmulator's headless runner on a daemon thread and
 * reach straight into its static screens, its game canvas and its record store. They drive the
 * game with the host's own command and key events and read the results back from the game's
 * fields. The game loop and the emulator run on their own threads, so every check polls through
 * waitFor rather than reading once. The calm, touch and take helpers rewrite the grid, boat,
 * health and scroll fields so that a chosen event happens under the boat at a known moment. The
 * table helper opens a fresh store for each call, so the Top 10 insertions can be checked apart
 * from the game's own store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the MIDlet once in MicroEmulator's headless mode and drives each job through the host's own
 * command and key events. The MIDlet's statics are shared, so the tests run in name order, each
 * going on from where the one before left the game.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class HucumbotTest {
    // key codes of the emulator's default device
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    static Hucumbot midlet;
    static DisplayAccess host;
    /**
     * The one game canvas the MIDlet keeps, reused across all the tests; a restart does not
     * replace it, as t13 and t14 check.
     */
    static BoatGameCanvas game;
    /**
     * Suffix for the store names that table opens, so each call starts from a store that holds
     * only the default scores.
     */
    static int storeCount;

    @BeforeClass
    public static void launch() throws Exception {
        // "--rms memory" keeps record stores in memory, so every run starts from the default
        // scores. "--appclassloader system" loads the MIDlet through the test's own class loader,
        // so the statics read here are the ones the MIDlet uses.
        Thread emulator = new Thread(() -> Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "Hucumbot"}));
        // A daemon thread does not keep the JVM alive after the last test.
        emulator.setDaemon(true);
        emulator.start();
        // Until the MIDlet has a display and a current screen, Hucumbot.game and the host access
        // may not be set yet.
        waitFor("the MIDlet to show a screen", () -> Hucumbot.display != null && Hucumbot.display.getCurrent() != null);
        game = Hucumbot.game;
        midlet = game.host;
        host = MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Sixty-second deadline. The failure message carries the game state, health and speed, so
        // a timeout shows where the game stopped.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what + " (state " + BoatGameCanvas.state
                        + (game == null ? "" : ", health " + game.health + ", speed " + game.speed + ", speed mode " + game.speedMode) + ")");
            }
            Thread.sleep(10);
        }
    }

    static void command(Command c) {
        // The command goes to whatever screen is current at the moment of the call, as if it had
        // been chosen there.
        host.commandAction(c, Hucumbot.display.getCurrent());
    }

    static void key(int code) {
        // A press followed at once by a release, which is one tap of the key.
        host.keyPressed(code);
        host.keyReleased(code);
    }

    static void showing(Displayable d) throws InterruptedException {
        waitFor("screen " + d, () -> Hucumbot.display.getCurrent() == d);
    }

    static Form showingForm(String title) throws InterruptedException {
        // The name-entry form is also a Form, so it is left out. The title match then tells the
        // TOP 10 form from the help form.
        waitFor("form " + title, () -> Hucumbot.display.getCurrent() instanceof Form
                && Hucumbot.display.getCurrent() != midlet.nameForm && title.equals(Hucumbot.display.getCurrent().getTitle()));
        return (Form) Hucumbot.display.getCurrent();
    }

    static String line(Form form, int i) {
        return ((StringItem) form.get(i)).getText();
    }

    /** The labels of the commands on the screen shown, sorted. */
    static String commands() {
        List<String> labels = new ArrayList<>();
        // The labels come from the host's UI, so they are the commands a user would see. Sorting
        // them makes the comparison ignore the order in which they were added.
        for (Object ui : host.getCurrentUI().getCommandsUI().toArray()) labels.add(((CommandUI) ui).getCommand().getLabel());
        Collections.sort(labels);
        return labels.toString();
    }

    static void state(int expected) throws InterruptedException {
        waitFor("game state " + expected, () -> BoatGameCanvas.state == expected);
    }

    /** Waits for the briefing to be typed, skips it and waits for the boat to take its place. */
    static void play() throws InterruptedException {
        waitFor("the briefing to be typed", () -> game.textDone);
        key(FIRE);
        state(BoatGameCanvas.PLAYING);
    }

    /** Open water over the whole screen and a full tank, with the boat in the middle of a column. */
    static void calm() {
        // Index 6 is the open-water tile that the other test checks for. Every cell of every
        // column gets it and loses its item, so nothing on the screen can hit the boat.
        for (Cell[] column : game.grid) {
            for (Cell cell : column) {
                cell.index = 6;
                cell.type = BoatGameCanvas.EMPTY_CELL;
            }
        }
        game.health = 100;
        game.boat.x = BoatGameCanvas.screenWidth / 2;
    }

    /** Puts an item where the boat is; the next row to scroll in is 16 frames away. */
    static Cell touch(int type) {
        // The grid is indexed by column and then row in 16-pixel cells. For example, a boat at x
        // 88 and y 200 touches cell [5][12].
        Cell cell = game.grid[game.boat.x / 16][game.boat.y / 16];
        // With scrollY back at 0, the grid does not shift under the cell before the boat meets it.
        game.scrollY = 0;
        cell.type = type;
        return cell;
    }

    static void gameOver() throws InterruptedException {
        state(BoatGameCanvas.GAMEOVER);
        // Waiting for the loop thread to end keeps the next test from racing the old loop.
        waitFor("the game loop to end", () -> !game.gameThread.isAlive());
        // Only the game-over screen carries TAMAM as its single command.
        waitFor("TAMAM alone", () -> commands().equals("[TAMAM]"));
    }

    /** The Top 10 records of a new store after one score is saved into it. */
    static String table(int score, String name) throws Exception {
        // Each call gets a new name (RULES0, RULES1 and so on), so one call's inserts never show
        // up in the next.
        midlet.recordStore = RecordStore.openRecordStore("RULES" + storeCount++, true);
        midlet.populateDefaultScores();
        game.score = score;
        midlet.saveHighScore(name);
        StringBuilder records = new StringBuilder();
        // Records 1 to 10 hold "score:name" and record 11 holds the last name entered. All eleven
        // are joined with commas.
        for (int i = 1; i <= 11; i++) records.append(new String(midlet.recordStore.getRecord(i))).append(i < 11 ? "," : "");
        return records.toString();
    }

    @Test
    public void t00TopTenInsertion() throws Exception {
        // The real store is put back in finally, so the later tests read TOPTEN_HUCUMBOT even if
        // an assertion here fails.
        RecordStore kept = midlet.recordStore;
        try {
            assertEquals("tie with 10th place replaces it",
                    "2000:Oramiral,1500:Amiral,1250:Albay,1000:Yarbay,800:Binbasi,600:Yuzbasi,500:Tegmen,400:Cavus,300:Onbasi,200:Yeni,Yeni",
                    table(200, "Yeni"));
            assertEquals("tie with 1st place goes second",
                    "2000:Oramiral,2000:Yeni,1500:Amiral,1250:Albay,1000:Yarbay,800:Binbasi,600:Yuzbasi,500:Tegmen,400:Cavus,300:Onbasi,Yeni",
                    table(2000, "Yeni"));
            assertEquals("new best goes first",
                    "2500:Yeni,2000:Oramiral,1500:Amiral,1250:Albay,1000:Yarbay,800:Binbasi,600:Yuzbasi,500:Tegmen,400:Cavus,300:Onbasi,Yeni",
                    table(2500, "Yeni"));
            // A 700 falls between 800 and 600. It takes sixth place, pushes 200:Er off the end and
            // keeps only the first 15 letters of the name.
            assertEquals("name cut to 15 in the middle",
                    "2000:Oramiral,1500:Amiral,1250:Albay,1000:Yarbay,800:Binbasi,700:ABCDEFGHIJKLMNO,600:Yuzbasi,500:Tegmen,400:Cavus,300:Onbasi,ABCDEFGHIJKLMNO",
                    table(700, "ABCDEFGHIJKLMNOPQRS"));
        } finally {
            midlet.recordStore = kept;
        }
    }

    @Test
    public void t01LaunchShowsMenuAndDefaultScores() throws Exception {
        showing(Hucumbot.menuScreen);
        waitFor("the menu commands", () -> commands().equals("[Basla, Cikis, Top 10, Yardim]"));
        RecordStore store = midlet.recordStore;
        assertEquals("TOPTEN_HUCUMBOT", store.getName());
        // Ten score records plus the record for the last name.
        assertEquals(11, store.getNumRecords());
        assertEquals("2000:Oramiral", new String(store.getRecord(1)));
        assertEquals("200:Er", new String(store.getRecord(10)));
        // "---" stands in record 11 before any name has been entered.
        assertEquals("---", new String(store.getRecord(11)));
    }

    @Test
    public void t02TopTenFromMenu() throws Exception {
        command(Hucumbot.topTenCommand);
        Form top = showingForm("TOP 10");
        String[] expected = {"2000 - Oramiral", "1500 - Amiral", "1250 - Albay", "1000 - Yarbay", "800 - Binbasi",
            "600 - Yuzbasi", "500 - Tegmen", "400 - Cavus", "300 - Onbasi", "200 - Er"};
        assertEquals(10, top.size());
        // Each line reads "rank. score - name" with a trailing newline, for example "1. 2000 -
        // Oramiral\n".
        for (int i = 0; i < 10; i++) assertEquals((i + 1) + ". " + expected[i] + "\n", line(top, i));
        command(Hucumbot.okCommand);
        showing(Hucumbot.menuScreen);
    }

    @Test
    public void t03HelpFromMenu() throws Exception {
        command(Hucumbot.helpCommand);
        Form help = showingForm("YARDIM");
        assertTrue(line(help, 0).startsWith("* Amaciniz gorev bolgenizdeki dusman mayin gemisine"));
        // TAMAM is awaited on its own, as the form can be current before its command is listed.
        waitFor("TAMAM", () -> commands().equals("[TAMAM]"));
        command(Hucumbot.okCommand);
        showing(Hucumbot.menuScreen);
    }

    @Test
    public void t04StartBriefingAndSailIn() throws Exception {
        command(Hucumbot.startCommand);
        showing(game);
        waitFor("the game commands", () -> commands().equals("[Bastan Basla, Cikis, Durakla, Top 10, Yardim]"));
        assertEquals(BoatGameCanvas.BRIEFING, BoatGameCanvas.state);
        // keeps the briefing from ending by itself, so only select can end it
        game.timer = 100000;
        // Waiting for the title first makes the FIRE below land while the briefing is still being
        // typed.
        waitFor("the title", () -> game.typedText.equals("1.SEViYE"));
        key(FIRE);
        // FIRE during typing completes the text but leaves the game in the briefing.
        waitFor("the briefing to be typed", () -> game.textDone);
        assertTrue("select skipped the briefing before it was typed", game.timer > 1000);
        assertEquals("GoREV YERi:cORUH NEHRi", game.typedText);
        assertEquals("ZAMAN:200, MESAFE:300", game.shownText);
        // The second FIRE ends the briefing, and the boat sails down until it rests at the bottom
        // edge.
        int y = game.boat.y;
        key(FIRE);
        state(BoatGameCanvas.PLAYING);
        assertTrue(y < game.boat.y);
        assertEquals(BoatGameCanvas.screenHeight - game.boat.height, game.boat.y);
    }

    @Test
    public void t05SteerAndBank() throws Exception {
        calm();
        // land in the three left columns
        for (int c = 0; c < 3; c++) for (Cell cell : game.grid[c]) cell.index = 5;
        int x = game.boat.x;
        host.keyPressed(RIGHT);
        waitFor("the boat to go right", () -> game.boat.x > x + 6);
        host.keyReleased(RIGHT);
        waitFor("the boat to stop", () -> game.boat.direction == Walker.DIR_STOP);
        // The pause lets the last moving frame pass, so the reference x is taken after the boat
        // has stopped.
        Thread.sleep(200);
        int stopped = game.boat.x;
        // A further 300 ms without movement shows the stop holds with no key down.
        Thread.sleep(300);
        assertEquals(stopped, game.boat.x);

        host.keyPressed(LEFT);
        // each frame against the bank costs health, and the boat is turned back out of it
        waitFor("the bank to cost health", () -> game.health <= 90);
        host.keyReleased(LEFT);
        // The land ends at x 48, so an x above 40 while the health fell shows the boat was turned
        // back rather than let through.
        assertTrue("went into the bank: x " + game.boat.x, game.boat.x > 40);
    }

    @Test
    public void t06SpeedStaysWithinOneToFive() throws Exception {
        calm();
        host.keyPressed(UP);
        // Holding UP raises the speed one step at a time. The extra wait below shows it does not
        // pass 5.
        waitFor("top speed", () -> game.speed == 5);
        Thread.sleep(300);
        assertEquals(5, game.speed);
        host.keyReleased(UP);
        // the release is applied on the next frame, and would undo a press that came before it
        waitFor("the release", () -> game.speedMode == BoatGameCanvas.SPEED_KEEP);
        // at this speed the river soon reaches the boat, which does not steer here
        calm();
        host.keyPressed(DOWN);
        // Holding DOWN lowers it the same way, to no less than 1.
        waitFor("lowest speed", () -> game.speed == 1);
        Thread.sleep(300);
        assertEquals(1, game.speed);
        host.keyReleased(DOWN);
    }

    static boolean flying() {
        for (Bomb b : game.bullets) if (b.active) return true;
        return false;
    }

    @Test
    public void t07FireShots() throws Exception {
        calm();
        game.ammo = 25;
        key(FIRE);
        waitFor("a shot", () -> game.ammo == 24);
        // A new shot starts at the boat's x.
        assertEquals(game.boat.x, game.bullets[0].x);
        // two slots are left for three presses
        key(FIRE);
        key(FIRE);
        key(FIRE);
        waitFor("two more shots", () -> game.ammo == 22);
        Thread.sleep(200);
        assertEquals(22, game.ammo);

        // Once every shot has left, a FIRE with no ammo must start none, and the ammo must not go
        // below 0.
        waitFor("the shots to leave", () -> !flying());
        game.ammo = 0;
        key(FIRE);
        Thread.sleep(200);
        assertFalse(flying());
        assertEquals(0, game.ammo);

        calm();
        game.ammo = 25;
        int score = game.score;
        // Row 4 of the boat's own column lies above the boat, in the path of a shot.
        Cell[] column = game.grid[game.boat.x / 16];
        column[4].type = BoatGameCanvas.ITEM_MINE;
        key(FIRE);
        // Shooting a mine is worth 5 points.
        waitFor("the mine to be shot", () -> game.score == score + 5);
        // the top rows may already hold new items
        for (int r = 3; r < BoatGameCanvas.rowCount; r++) assertNotEquals(BoatGameCanvas.ITEM_MINE, column[r].type);
    }

    /** Puts an item where the boat is and waits for the boat to take it. */
    static Cell take(int type) throws InterruptedException {
        Cell cell = touch(type);
        // A taken item leaves its cell empty, which is the only sign this waits for.
        waitFor("item " + type + " to be taken", () -> cell.type == BoatGameCanvas.EMPTY_CELL);
        return cell;
    }

    @Test
    public void t08PickupsByTouch() throws Exception {
        calm();
        game.health = 50;
        take(BoatGameCanvas.ITEM_HEALTH);
        // A health item adds 10 (50 to 60) and stops at 100 (95 to 100).
        assertEquals("health", 60, game.health);
        game.health = 95;
        take(BoatGameCanvas.ITEM_HEALTH);
        assertEquals("health up to 100", 100, game.health);

        int score = game.score;
        take(BoatGameCanvas.ITEM_GOLD);
        assertEquals("gold", score + 10, game.score);

        game.ammo = 48;
        take(BoatGameCanvas.ITEM_AMMO);
        // An ammo item adds 5 (48 to 53), but only while the ammo is below 50.
        assertEquals("ammo", 53, game.ammo);
        take(BoatGameCanvas.ITEM_AMMO);
        assertEquals("no ammo from 50 on", 53, game.ammo);

        Cell mine = take(BoatGameCanvas.ITEM_MINE);
        // Touching a mine costs 25 health (100 to 75) and starts its explosion animation.
        assertEquals("the mine", 75, game.health);
        assertTrue("the mine explodes", mine.animating);

        game.health = 100;
        Cell stone = touch(BoatGameCanvas.ITEM_STONE1);
        waitFor("the stone", () -> game.health < 100);
        // A stone hurts the boat but stays in its cell. It is cleared here so it does not keep
        // costing health.
        assertEquals("the stone stays", BoatGameCanvas.ITEM_STONE1, stone.type);
        stone.type = BoatGameCanvas.EMPTY_CELL;
    }

    @Test
    public void t09RiverScrollsAndTimeRuns() throws Exception {
        calm();
        int distance = game.distance, time = game.timeLeft;
        // The distance counts down as rows pass the boat.
        waitFor("a row to pass", () -> game.distance < distance);
        // the open water that calm() left on the top row gives way to a new row with banks
        waitFor("a new top row", () -> {
            for (Cell[] column : game.grid) if (column[0].index != 6) return true;
            return false;
        });
        boolean water = false;
        // The row that scrolls in is made from the one below it, so some column of it must again
        // be open water.
        for (Cell[] column : game.grid) water |= column[0].index == 6;
        assertTrue("water on the new top row", water);
        waitFor("the time to count down", () -> game.timeLeft < time);
    }

    @Test
    public void t10MineShipAndNextLevel() throws Exception {
        calm();
        // With only a screenful of rows to go, the mine ship comes soon, and the distance is 0
        // when it arrives.
        game.distance = BoatGameCanvas.rowCount;
        waitFor("the mine ship", () -> game.mineShip.inPlay);
        assertEquals(0, game.distance);
        // Near the top of the screen, so shots reach it within the loop.
        game.mineShip.y = 40;
        long end = System.currentTimeMillis() + 60000;
        while (BoatGameCanvas.state == BoatGameCanvas.PLAYING && System.currentTimeMillis() < end) {
            // keeps the ship in the line of fire and the boat afloat until a shot gets through
            game.mineShip.x = game.boat.x;
            game.health = 100;
            game.ammo = 25;
            key(FIRE);
            Thread.sleep(100);
        }
        state(BoatGameCanvas.LEVELCLEAR);
        // Level 2 begins with its own briefing, name, time of 180 and distance of 320.
        waitFor("level 2", () -> game.level == 2);
        assertEquals(BoatGameCanvas.BRIEFING, BoatGameCanvas.state);
        assertEquals("KUZEY KUTBU", game.levelName);
        assertEquals(180, game.timeLeft);
        assertEquals(320, game.distance);
    }

    @Test
    public void t11LosingTheBoat() throws Exception {
        play();
        // Health below 0 sinks the boat, and the game then goes on to GAMEOVER.
        game.health = -1;
        state(BoatGameCanvas.BOATDESTROYED);
        gameOver();
        // 100 is below the lowest default score of 200, so OK goes straight back to the menu with
        // no name entry.
        game.score = 100;
        command(Hucumbot.okCommand);
        showing(Hucumbot.menuScreen);

        command(Hucumbot.startCommand);
        showing(game);
        play();
        calm();
        // Running out of time also sinks the boat, and the time stops at 0.
        game.timeLeft = 1;
        state(BoatGameCanvas.BOATDESTROYED);
        gameOver();
        assertEquals(0, game.timeLeft);
    }

    @Test
    public void t12HighScoreEntry() throws Exception {
        // 700 qualifies for the table, so OK leads to the name form instead of the menu.
        game.score = 700;
        command(Hucumbot.okCommand);
        waitFor("name entry", () -> Hucumbot.display.getCurrent() == midlet.nameForm && midlet.nameForm != null);
        assertEquals("", midlet.nameField.getString());
        midlet.nameField.setString("Kaptan");
        command(Hucumbot.okCommand);
        Form top = showingForm("TOP 10");
        assertEquals("5. 800 - Binbasi\n", line(top, 4));
        assertEquals("6. 700 - Kaptan\n", line(top, 5));
        assertEquals("7. 600 - Yuzbasi\n", line(top, 6));
        command(Hucumbot.okCommand);
        showing(Hucumbot.menuScreen);

        command(Hucumbot.startCommand);
        showing(game);
        play();
        game.health = -1;
        gameOver();
        game.score = 2500;
        Form before = midlet.nameForm;
        command(Hucumbot.okCommand);
        // A new name form is made for each entry, and the field is filled with the last name
        // given.
        waitFor("name entry", () -> Hucumbot.display.getCurrent() == midlet.nameForm && midlet.nameForm != before);
        assertEquals("Kaptan", midlet.nameField.getString());
        midlet.nameField.setString("");
        command(Hucumbot.okCommand);
        // An empty name is saved as OYUNCU, and 2500 goes to first place.
        assertEquals("1. 2500 - OYUNCU\n", line(showingForm("TOP 10"), 0));
        command(Hucumbot.okCommand);
        showing(Hucumbot.menuScreen);
    }

    @Test
    public void t13Pause() throws Exception {
        command(Hucumbot.startCommand);
        showing(game);
        play();
        calm();
        command(Hucumbot.pauseCommand);
        state(BoatGameCanvas.PAUSED);
        waitFor("Devam", () -> commands().equals("[Bastan Basla, Cikis, Devam, Top 10, Yardim]"));
        Thread.sleep(200);
        // rowOffset times 16 plus scrollY gives the scroll in pixels, so it catches a move within
        // a row as well as a whole row.
        int scrolled = game.rowOffset * 16 + game.scrollY, time = game.timeLeft;
        Thread.sleep(1200);
        assertEquals(scrolled, game.rowOffset * 16 + game.scrollY);
        assertEquals(time, game.timeLeft);
        command(Hucumbot.resumeCommand);
        state(BoatGameCanvas.PLAYING);
        waitFor("the river to move", () -> game.rowOffset * 16 + game.scrollY != scrolled);

        Command[] covers = {Hucumbot.topTenCommand, Hucumbot.helpCommand};
        String[] titles = {"TOP 10", "YARDIM"};
        for (int i = 0; i < 2; i++) {
            calm();
            // Opening Top 10 or help during play pauses the game, and OK comes back to the canvas
            // and play.
            command(covers[i]);
            showingForm(titles[i]);
            assertEquals(BoatGameCanvas.PAUSED, BoatGameCanvas.state);
            command(Hucumbot.okCommand);
            showing(game);
            state(BoatGameCanvas.PLAYING);
        }

        // The host pausing the MIDlet pauses the game. startApp then shows the same canvas again,
        // still paused, until resume is chosen.
        MIDletBridge.getMIDletAccess().pauseApp();
        assertEquals(BoatGameCanvas.PAUSED, BoatGameCanvas.state);
        MIDletBridge.getMIDletAccess().startApp();
        assertTrue("resume keeps the paused game", Hucumbot.game == game && Hucumbot.display.getCurrent() == game);
        command(Hucumbot.resumeCommand);
        state(BoatGameCanvas.PLAYING);
    }

    @Test
    public void t14RestartFromMenu() throws Exception {
        game.score = 50;
        // Restart returns to the menu and ends the loop thread. The next start begins at level 1
        // with score 0 and a new live loop.
        command(Hucumbot.restartCommand);
        showing(Hucumbot.menuScreen);
        waitFor("the game loop to end", () -> !game.gameThread.isAlive());
        command(Hucumbot.startCommand);
        showing(game);
        assertEquals(1, game.level);
        assertEquals(0, game.score);
        assertEquals(BoatGameCanvas.BRIEFING, BoatGameCanvas.state);
        assertTrue(game.gameThread.isAlive());
    }

    @Test
    public void t15Exit() throws Exception {
        command(Hucumbot.exitCommand);
        waitFor("the MIDlet to be destroyed", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
