/*
 * Runs the application and switches among the splash menu, the game canvas, the Top 10 form, the
 * name entry form and the help form. commandAction dispatches on the command object and on which
 * displayable is current, and it pauses and resumes play by setting game.state and swapping the
 * pause and resume commands. Scores live in a record store: records 1 to 10 hold "score:name" from
 * highest to lowest, and record 11 holds the last name entered. qualifiesForTopTen, showNameEntry
 * and saveHighScore run in that order after a game ends.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

public class Hucumbot extends MIDlet implements CommandListener {
    /**
     * These fields are static so the static setOkOnly can reach the game and the commands.
     */
    public static Display display;

    public static BoatGameCanvas game;
    public static SplashScreen menuScreen;

    public static Image splashImage;

    public static Command startCommand, pauseCommand, resumeCommand, topTenCommand, okCommand, helpCommand, restartCommand, exitCommand;
    // last player name, kept in record 11
    String lastName;
    TextField nameField;

    RecordStore recordStore;
    Form nameForm, topTenForm, helpForm;


    protected void startApp() {
        // A resume after pauseApp finds a screen already set and keeps the paused game.
        if (Display.getDisplay(this).getCurrent() == null) initialize();
    }

    public void initialize() {
        try {
            splashImage = Image.createImage("/acilis.png");
            // The true argument creates the store when it is absent. A store with no records is
            // seeded with the 11 default records. Any exception is only printed, and setup
            // continues.
            recordStore = RecordStore.openRecordStore("TOPTEN_HUCUMBOT", true);
            if (recordStore.getNumRecords() == 0) populateDefaultScores();
        } catch (Exception e) {
            System.out.println(e);
        }
        // A lower priority number places a command more prominently.
        exitCommand = new Command("Cikis", Command.SCREEN, 4);
        startCommand = new Command("Basla", Command.SCREEN, 2);
        pauseCommand = new Command("Durakla", Command.BACK, 1);
        resumeCommand = new Command("Devam", Command.BACK, 1);
        topTenCommand = new Command("Top 10", Command.SCREEN, 2);
        helpCommand = new Command("Yardim", Command.HELP, 3);
        okCommand = new Command("TAMAM", Command.OK, 1);
        restartCommand = new Command("Bastan Basla", Command.SCREEN, 1);
        display = Display.getDisplay(this);
        menuScreen = new SplashScreen();
        menuScreen.addCommand(startCommand);
        menuScreen.addCommand(topTenCommand);
        menuScreen.addCommand(helpCommand);
        menuScreen.addCommand(exitCommand);
        menuScreen.setCommandListener(this);
        game = new BoatGameCanvas(this);
        display.setCurrent(menuScreen);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == startCommand) {
            // Removes the OK command a finished game may still carry and adds the play commands.
            // Adding a command that is already present has no effect in MIDP, so repeated starts
            // do not duplicate them.
            game.removeCommand(okCommand);
            game.addCommand(pauseCommand);
            game.addCommand(restartCommand);
            game.addCommand(topTenCommand);
            game.addCommand(helpCommand);
            game.addCommand(exitCommand);
            game.startGame();
            display.setCurrent(game);
            game.setCommandListener(this);
        } else if (c == restartCommand) {
            // Clearing running stops the game loop. A new game begins only through the start
            // command on the menu.
            game.gameThread.running = false;
            display.setCurrent(menuScreen);
        } else if (c == pauseCommand) {
            pauseGame();
        } else if (c == topTenCommand) {
            if (display.getCurrent() == game && game.state != BoatGameCanvas.PAUSED) {
                // Pauses a running game before covering it. OK on Top 10 or Help resumes only a
                // game left PAUSED.
                pauseGame();
            }
            showTopTen();
        } else if (c == resumeCommand) {
            resumeGame();
        } else if (c == helpCommand) {
            if (display.getCurrent() == game && game.state != BoatGameCanvas.PAUSED) {
                pauseGame();
            }
            showHelp();
        } else if (c == okCommand) {
            // OK first removes itself from whichever screen showed it, then routes on that screen.
            // The game screen goes to name entry or the menu, the name form saves and shows the
            // table, and Top 10 or help resume a paused game or return to the menu.
            display.getCurrent().removeCommand(okCommand);
            if (display.getCurrent() == game) {
                if (qualifiesForTopTen()) {
                    showNameEntry();
                } else {
                    display.setCurrent(menuScreen);
                }
            } else if (display.getCurrent() == nameForm) {
                saveHighScore(nameField.getString());
                showTopTen();
            } else if (display.getCurrent() == topTenForm || display.getCurrent() == helpForm) {
                if (game != null && game.state == BoatGameCanvas.PAUSED) {
                    resumeGame();
                    display.setCurrent(game);
                } else {
                    display.setCurrent(menuScreen);
                }
            }
        } else if (c == exitCommand) {
            destroyApp(false);
            notifyDestroyed();
        }
    }

    /**
     * A tie with 10th place qualifies (<=). Also loads the last name into lastName to prefill the
     * entry field. Any read or parse failure returns false, and the player goes back to the menu.
     */
    public boolean qualifiesForTopTen() {
        try {
            // Record 10 holds the lowest listed score, and the digits before ':' are parsed.
            // Example: "200:Er" gives 200, so a score of 200 qualifies.
            String lowest = new String(recordStore.getRecord(10));
            if (Integer.parseInt(
                    lowest.substring(0, lowest.indexOf(":"))
            ) <= game.score) {
                lastName = new String(recordStore.getRecord(11));
                return true;
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        return false;
    }

    public void addScoreRecord(int score, String name) throws Exception {
        String record = score + ":" + name;
        // Records are appended, so in a new store, whose IDs start at 1, the seeding order gives
        // IDs 1 to 10 from highest to lowest and ID 11 to the name record.
        recordStore.addRecord(record.getBytes(), 0, record.getBytes().length);
    }

    public void saveHighScore(String name) {
        String previous;
        // Fifteen characters matches the maximum size of the name TextField. An empty name gets a
        // default.
        if (name.length() > 15) {
            name = name.substring(0, 15);
        }
        if (name.equals("")) name = "OYUNCU";
        byte[] entry = (game.score + ":" + name).getBytes();

        try {
            // walk up from the 10th place until a score not below the new one is found
            for (int i = 10; i > 0; i--) {
                previous = new String(recordStore.getRecord(i));

                if (
                    Integer.parseInt(previous.substring(0, previous.indexOf(":"))) >= game.score
                    || (i == 1 && game.score > Integer.parseInt(previous.substring(0, previous.indexOf(":"))))
                ) {
                    // Copies downward from 9, so each record moves to j + 1 before it is
                    // overwritten.
                    for (int j = 9; j > i; j--) {
                        byte[] moved = new String(recordStore.getRecord(j)).getBytes();
                        recordStore.setRecord(j + 1, moved, 0, moved.length);
                    }

                    // At i = 10 the stored score is at least the new one, which after
                    // qualifiesForTopTen is a tie, so record 10 is overwritten. At i = 1 the shift
                    // has already freed record 2, and the new entry goes either in front of or
                    // behind the old leader.
                    if (i == 10 || i == 1) {
                        if (i == 1) {
                            if (game.score > Integer.parseInt(previous.substring(0, previous.indexOf(":")))) {
                                // previous still holds record 1.
                                recordStore.setRecord(2, previous.getBytes(), 0, previous.getBytes().length);
                                recordStore.setRecord(1, entry, 0, entry.length);
                            } else {
                                recordStore.setRecord(2, entry, 0, entry.length);
                            }
                        } else {
                            recordStore.setRecord(i, entry, 0, entry.length);
                        }
                    } else {
                        recordStore.setRecord(i + 1, entry, 0, entry.length);
                    }

                    // Saves the name alone in record 11 so the next entry form starts with it.
                    recordStore.setRecord(11, name.getBytes(), 0, name.getBytes().length);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    public void populateDefaultScores() throws Exception {
        addScoreRecord(2000, "Oramiral");
        addScoreRecord(1500, "Amiral");
        addScoreRecord(1250, "Albay");
        addScoreRecord(1000, "Yarbay");
        addScoreRecord(800,  "Binbasi");
        addScoreRecord(600,  "Yuzbasi");
        addScoreRecord(500,  "Tegmen");
        addScoreRecord(400,  "Cavus");
        addScoreRecord(300,  "Onbasi");
        addScoreRecord(200,  "Er");
        // Record 11 starts as "---", which showNameEntry shows as an empty field.
        recordStore.addRecord("---".getBytes(), 0, 3);
    }

    public void showTopTen() {
        topTenForm = new Form("TOP 10");
        try {
            if (recordStore.getNumRecords() == 0) populateDefaultScores();
            for (int i = 1; i < 11; i++) {
                String record = new String(recordStore.getRecord(i));
                // Turns a record such as "1500:Amiral" at i = 2 into "2. 1500 - Amiral".
                topTenForm.append(new StringItem("", i + ". " + record.substring(0, record.indexOf(":")) + " - " + record.substring(record.indexOf(":") + 1) + "\n"));
            }
        } catch (Exception e) {
            System.out.println(e);
        }
        topTenForm.addCommand(okCommand);
        topTenForm.setCommandListener(this);
        display.setCurrent(topTenForm);
    }

    public void showNameEntry() {
        // lastName was loaded by qualifiesForTopTen just before this call.
        if (lastName.equals("---")) lastName = "";
        nameField = new TextField("Adiniz:", lastName, 15, TextField.ANY);
        nameForm = new Form("TOP 10");
        nameForm.append("TEBRIKLER!\nTOP 10 skor tablosuna girmeye hak kazandiniz");
        nameForm.append(nameField);
        nameForm.addCommand(okCommand);
        nameForm.setCommandListener(this);
        display.setCurrent(nameForm);
    }

    public void showHelp() {
        // The help form is built once and reused. The command and listener are set each time it is
        // shown.
        if (helpForm == null) {
            helpForm = new Form("YARDIM");
            helpForm.append("* Amaciniz gorev bolgenizdeki dusman mayin gemisine yetismek ve onu yok etmek.\n");
            helpForm.append("* Size verilen sure icerisinde gemiye yetisip onu yok edemezseniz oyunu kaybedersiniz.\n");
            helpForm.append("* Sag/Sol ok tuslari veya 4/6 ile hareket edebilir, ve ates tusu veya 5 tusu ile ates edebilir, asagi/yukari veya 2/8 tuslari ile hizinizi kontrol edebilirsiniz.\n");
            helpForm.append("* Ekranin sol ust tarafinda mermi sayinizi ve skorunuzu, sag ust tarafta ise kalan zamaninizi ve aranizdaki mesafeyi gorebilirsiniz.\n");
            helpForm.append("* Geminizin hemen sagindaki gosterge hasar durumunu belirtir. Karsiniza cikan saglik, mermi ya da altinlari dokunarak alabilirsiniz.\n");
            helpForm.append("* Kenarlara, taslara veya kutuklere dokundugunuzda geminiz hasar alir. Taslardan farkli olarak kutukleri vurabilirsiniz.\n");
            helpForm.append("* Her vurdugunuz mayin, her aldiginiz altin ve bolumu bitirdiginizde kalan sureniz skorunuzu arttirir.\n");
            helpForm.append("* Oneri, elestiri veya hata bildirimleri icin eposta adresimiz: oyun@games.example");
        }
        helpForm.addCommand(okCommand);
        helpForm.setCommandListener(this);
        display.setCurrent(helpForm);
    }

    public void resumeGame() {
        game.removeCommand(resumeCommand);
        game.addCommand(pauseCommand);
        game.state = BoatGameCanvas.PLAYING;
        // Resumes into BOATINWATER instead of PLAYING while the boat is above its bottom position
        // (boat.y < screenHeight - boat.height).
        if (game.boat.y < game.screenHeight - game.boat.height) {
            game.state = BoatGameCanvas.BOATINWATER;
        }
    }

    /**
     * Leaves OK as the only command this method adds to the canvas. Its OK branch then decides
     * between name entry and the menu.
     */
    public static void setOkOnly() {
        game.removeCommand(pauseCommand);
        game.removeCommand(topTenCommand);
        game.removeCommand(helpCommand);
        game.removeCommand(restartCommand);
        game.removeCommand(exitCommand);
        game.addCommand(okCommand);
    }

    /**
     * Swaps pause for resume and sets PAUSED. The Top 10 and help OK branches use this state to
     * return to the game.
     */
    void pauseGame() {
        game.removeCommand(pauseCommand);
        game.addCommand(resumeCommand);
        game.state = BoatGameCanvas.PAUSED;
    }

    public void destroyApp(boolean unconditional) {
        // Clears the screen and closes the record store. Any failure while closing is ignored.
        display.setCurrent(null);
        try {
            recordStore.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public void pauseApp() {
        // Pausing here leaves a screen current, so the next startApp skips initialize and the
        // paused game survives.
        pauseGame();
    }
}
