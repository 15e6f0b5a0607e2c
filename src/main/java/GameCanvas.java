/*
 * Runs the game's main canvas: a thread started by start() loops once per frame, calling
 * game.update() while state is 0, counting down the direction double-press timers, repainting, and
 * acting on exit or URL requests posted in GameData.midletRequest. Key events become
 * GameMain.handleKey codes plus hold flags in GameData, which keyReleased clears. state is a
 * shared static: pause and hideNotify set 2, resume moves it to 1 or 0, and any nonzero value
 * stops updates and draws the pause overlay. Static helpers load the two ranking tables at
 * construction, fetch labels through Connectivity, build a space-separated request string and send
 * it by SMS.
 */
import javax.microedition.io.Connector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Root game canvas - handles key input and delegates to GameMain
 */
final class GameCanvas extends Canvas implements Runnable {

    private GTS midlet;
    private GameMain game;
    /**
     * Assigned in the constructor. While it is still null, loadMedia returns 2 and buildRequest
     * returns null, so those helpers need a constructed canvas.
     */
    public static Connectivity manager;
    /**
     * run() loops only while this field holds the thread executing it. A later start() replaces
     * it, and the earlier loop ends at its next check; volatile makes that write visible to the
     * looping thread.
     */
    private volatile Thread thread = null;
    /**
     * At 0, run() updates the game; at 1 or 2 updates are skipped, and paint draws the pause
     * overlay for any value above 0.
     */
    public static int state = 0;
    public static String statusText = "";
    private long frameTime = 0;

    /**
     * Order matters here: GameMain is built and initialised before Connectivity. restoreHint is
     * read from the application property that run() opens on midletRequest 2.
     */
    GameCanvas(GTS m) {
        midlet = m;
        setFullScreenMode(true);
        game = new GameMain();
        game.init();
        manager = new Connectivity(midlet);
        GameData.restoreHint = midlet.getAppProperty("GameCenterUrl");

        // Load record tables
        loadRecords();
    }

    /**
     * Fills evilRanking from /db/pkman and righteousRanking from /db/pkman2, ten records each.
     * Fields are split on '&', and field 8 is split again on '|' into eight integer stats.
     */
    private static void loadRecords() {
        // shownRanking is only allocated here; no records are loaded into it.
        GameData.shownRanking = new Score[10];
        GameData.evilRanking = new Score[10];
        GameData.righteousRanking = new Score[10];

        // Load /db/pkman records
        String rawData = TextUi.readResourceText("/db/pkman");
        TextUi.label = rawData;
        String[] lines = TextUi.splitBraces(TextUi.label);
        // Fewer than ten records leaves the table full of nulls. The return leaves the whole
        // method, so a short /db/pkman also means /db/pkman2 is never read.
        if (lines == null || lines.length < 10) {
            return;
        }
        // Each record needs at least nine '&' fields and eight '|' stats. A missing field or a
        // non-numeric value throws, and nothing here catches it, so the exception leaves the
        // constructor.
        for (int i = 0; i < 10; i++) {
            TextUi.textLines = TextUi.splitByChar(lines[i], '&');
            GameData.evilRanking[i] = new Score();
            GameData.evilRanking[i].name = TextUi.textLines[0];
            GameData.evilRanking[i].title = TextUi.textLines[1];
            // Results are discarded; these calls only make a non-numeric field throw
            // NumberFormatException. Field 4 is the profile the ranking challenge parses.
            Integer.parseInt(TextUi.textLines[2]);
            Integer.parseInt(TextUi.textLines[3]);
            Integer.parseInt(TextUi.textLines[5]);
            Integer.parseInt(TextUi.textLines[6]);
            Integer.parseInt(TextUi.textLines[7]);
            GameData.evilRanking[i].profile = TextUi.textLines[4];
            GameData.evilRanking[i].statsText = TextUi.textLines[8];

            String[] statParts = TextUi.splitByChar(GameData.evilRanking[i].statsText, '|');
            GameData.evilRanking[i].fame = Integer.parseInt(statParts[0]);
            GameData.evilRanking[i].strength = Integer.parseInt(statParts[1]);
            GameData.evilRanking[i].agility = Integer.parseInt(statParts[2]);
            GameData.evilRanking[i].life = Integer.parseInt(statParts[3]);
            GameData.evilRanking[i].level = Integer.parseInt(statParts[4]);
            GameData.evilRanking[i].innerPower = Integer.parseInt(statParts[5]);
            GameData.evilRanking[i].attack = Integer.parseInt(statParts[6]);
            GameData.evilRanking[i].defense = Integer.parseInt(statParts[7]);
        }

        // Load /db/pkman2 records
        rawData = TextUi.readResourceText("/db/pkman2");
        // Same record layout as /db/pkman, stored in righteousRanking.
        TextUi.label = rawData;
        lines = TextUi.splitBraces(TextUi.label);
        if (lines == null || lines.length < 10) {
            return;
        }
        for (int i = 0; i < 10; i++) {
            TextUi.textLines = TextUi.splitByChar(lines[i], '&');
            GameData.righteousRanking[i] = new Score();
            GameData.righteousRanking[i].name = TextUi.textLines[0];
            GameData.righteousRanking[i].title = TextUi.textLines[1];
            Integer.parseInt(TextUi.textLines[2]);
            Integer.parseInt(TextUi.textLines[3]);
            Integer.parseInt(TextUi.textLines[5]);
            Integer.parseInt(TextUi.textLines[6]);
            Integer.parseInt(TextUi.textLines[7]);
            GameData.righteousRanking[i].profile = TextUi.textLines[4];
            GameData.righteousRanking[i].statsText = TextUi.textLines[8];

            String[] statParts2 = TextUi.splitByChar(GameData.righteousRanking[i].statsText, '|');
            GameData.righteousRanking[i].fame = Integer.parseInt(statParts2[0]);
            GameData.righteousRanking[i].strength = Integer.parseInt(statParts2[1]);
            GameData.righteousRanking[i].agility = Integer.parseInt(statParts2[2]);
            GameData.righteousRanking[i].life = Integer.parseInt(statParts2[3]);
            GameData.righteousRanking[i].level = Integer.parseInt(statParts2[4]);
            GameData.righteousRanking[i].innerPower = Integer.parseInt(statParts2[5]);
            GameData.righteousRanking[i].attack = Integer.parseInt(statParts2[6]);
            GameData.righteousRanking[i].defense = Integer.parseInt(statParts2[7]);
        }
    }

    /**
     * Digit keys and their paired codes give codes 0 to 11, soft keys give 17 and 19, and any
     * other key falls back to its game action for codes 12 to 16.
     */
    protected final synchronized void keyPressed(int keyCode) {
        if (keyCode == 0) {
            return;
        }

        // The soft-key checks do not return, so the switch below still runs for the same key code.
        if (keyCode == GameData.leftSoftKeyCode || keyCode == GameData.softKeyLeft) {
            game.handleKey(17);
        }
        if (keyCode == GameData.rightSoftKeyCode || keyCode == GameData.softKeyRight) {
            game.handleKey(19);
        }

        switch (keyCode) {
            case KEY_NUM0:
            case 109:
                GameData.keyZeroFlag = 1;
                game.handleKey(0);
                return;
            case KEY_NUM1:
            case 114:
                game.handleKey(1);
                return;
            case KEY_NUM2:
            case 116:
                GameData.keyUpFlag = 1;
                // Each direction press adds doublePressWindow to that direction's countdown, and
                // run() takes one off per running frame. With a window of 5, one press gives 5; a
                // second press two frames later gives 3 + 5 = 8.
                GameData.upCountdown += GameData.doublePressWindow;
                game.handleKey(2);
                return;
            case KEY_NUM3:
            case 121:
                game.handleKey(3);
                return;
            case KEY_NUM4:
            case 102:
                GameData.keyLeftFlag = 1;
                GameData.leftCountdown += GameData.doublePressWindow;
                game.handleKey(4);
                return;
            case KEY_NUM5:
            case 103:
                GameData.keyFireFlag = 1;
                game.handleKey(5);
                return;
            case KEY_NUM6:
            case 104:
                GameData.keyRightFlag = 1;
                GameData.rightCountdown += GameData.doublePressWindow;
                game.handleKey(6);
                return;
            case KEY_NUM7:
            case 118:
                game.handleKey(7);
                return;
            case KEY_NUM8:
            case 98:
                GameData.keyDownFlag = 1;
                GameData.downCountdown += GameData.doublePressWindow;
                game.handleKey(8);
                return;
            case KEY_NUM9:
            case 110:
                game.handleKey(9);
                return;
            case KEY_STAR:
            case 117:
                game.handleKey(10);
                return;
            case KEY_POUND:
            case 106:
                game.handleKey(11);
                return;
            default:
                // Game actions set the same hold flags as digits 2, 4, 5, 6 and 8 but send their
                // own codes, 12 to 16, so GameMain can tell the two inputs apart.
                switch (getGameAction(keyCode)) {
                    case UP:
                        GameData.keyUpFlag = 1;
                        GameData.upCountdown += GameData.doublePressWindow;
                        game.handleKey(14);
                        return;
                    case LEFT:
                        GameData.keyLeftFlag = 1;
                        GameData.leftCountdown += GameData.doublePressWindow;
                        game.handleKey(12);
                        return;
                    case RIGHT:
                        GameData.keyRightFlag = 1;
                        GameData.rightCountdown += GameData.doublePressWindow;
                        game.handleKey(13);
                        return;
                    case DOWN:
                        GameData.keyDownFlag = 1;
                        GameData.downCountdown += GameData.doublePressWindow;
                        game.handleKey(15);
                        return;
                    case FIRE:
                        GameData.keyFireFlag = 1;
                        game.handleKey(16);
                        return;
                    default:
                        return;
                }
        }
    }

    /**
     * Clears hold flags in two passes, because one key code can map to a game action and also be a
     * digit or paired code. Keys 1, 3, 7, 9, star and pound set no flag, so they have nothing to
     * clear.
     */
    protected final void keyReleased(int keyCode) {
        if (keyCode == 0) {
            return;
        }
        switch (getGameAction(keyCode)) {
            case UP:
                GameData.keyUpFlag = 0;
                break;
            case LEFT:
                GameData.keyLeftFlag = 0;
                break;
            case RIGHT:
                GameData.keyRightFlag = 0;
                break;
            case DOWN:
                GameData.keyDownFlag = 0;
                break;
            case FIRE:
                GameData.keyFireFlag = 0;
                break;
            default:
                break;
        }
        switch (keyCode) {
            case KEY_NUM0:
            case 109:
                GameData.keyZeroFlag = 0;
                return;
            case KEY_NUM2:
            case 116:
                GameData.keyUpFlag = 0;
                return;
            case KEY_NUM4:
            case 102:
                GameData.keyLeftFlag = 0;
                return;
            case KEY_NUM5:
            case 103:
                GameData.keyFireFlag = 0;
                return;
            case KEY_NUM6:
            case 104:
                GameData.keyRightFlag = 0;
                return;
            case KEY_NUM8:
            case 98:
                GameData.keyDownFlag = 0;
                return;
            default:
                return;
        }
    }

    /**
     * Repeats are ignored; held directions are tracked only through the flags set in keyPressed
     * and cleared in keyReleased.
     */
    protected final void keyRepeated(int keyCode) {
    }

    /**
     * Each call creates a new thread and makes it the one run() accepts, which ends any loop
     * started earlier.
     */
    final synchronized void start() {
        thread = new Thread(this);
        thread.start();
    }

    /**
     * State 2 stops game updates in run() and makes paint draw the pause overlay.
     */
    protected final void hideNotify() {
        state = 2; // paused
        GameMain.resetCounters();
    }

    protected final void showNotify() {
        resume();
    }

    public final void pause() {
        state = 2;
        GameMain.resetCounters();
    }

    /**
     * Acts only from state 2. It normally moves to 1, which keeps updates off and the overlay
     * drawn. It returns straight to 0 when game.state is 34 or 35, or when menuData[1][0] is 6
     * with menuMode 2.
     */
    public final void resume() {
        if (state == 2) {
            state = 1;

            if (game.state == 35 || game.state == 34) {
                state = 0;
            }

            if (GameMain.menuData[1][0] == 6 && GameMain.menuMode == 2) {
                state = 0;
            }

            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }

            GameMain.updateScreen();
        }
    }

    /**
     * The loop runs until the thread field is replaced. An InterruptedException from wait is
     * printed and also ends the loop.
     */
    public final void run() {
        Thread currentThread = Thread.currentThread();
        try {
            while (currentThread == thread) {
                long startTime = System.currentTimeMillis();

                if (state == 0) {
                    // selectedIndex goes up once per running frame, so it only moves while state
                    // is 0.
                    GameData.selectedIndex++;
                    game.update();

                    // Each countdown stops at 0 instead of going negative.
                    if (GameData.upCountdown > 0) {
                        GameData.upCountdown--;
                    }
                    if (GameData.downCountdown > 0) {
                        GameData.downCountdown--;
                    }
                    if (GameData.leftCountdown > 0) {
                        GameData.leftCountdown--;
                    }
                    if (GameData.rightCountdown > 0) {
                        GameData.rightCountdown--;
                    }
                }

                // Repainting happens in every state, so the pause overlay still shows while
                // updates are stopped.
                repaint();

                if (GameData.midletRequest == 1) {
                    // The request is reset before exitGame or platformRequest runs, so each
                    // request is handled once even if the call fails.
                    GameData.midletRequest = 0;
                    midlet.exitGame();
                }

                if (GameData.midletRequest == 2) {
                    GameData.midletRequest = 0;
                    GTS appRef = midlet;
                    String urlStr = GameData.restoreHint;
                    GTS m = appRef;
                    try {
                        // A failing platformRequest is only logged, and the loop keeps running.
                        m.platformRequest(urlStr);
                    } catch (Exception e) {
                        System.out.println("URL not found");
                    }
                }

                // GameData.frameDelay is the frame period in ms: a 20 ms frame against 50 waits 30 ms;
                // a longer frame gets no wait.
                frameTime = System.currentTimeMillis() - startTime;
                if (frameTime < GameData.frameDelay) {
                    // wait needs this object's monitor, so it is called inside synchronized(this);
                    // a notify on the canvas would end the wait early.
                    synchronized (this) {
                        wait(GameData.frameDelay - frameTime);
                    }
                }
            }
        } catch (InterruptedException e) {
            InterruptedException ie = e;
            ie.printStackTrace();
        }
    }

    public static void collectGarbage() {
        System.gc();
    }

    /**
     * Stores the Graphics in TextUi.g before game.paint runs, so every TextUi drawing call in this
     * frame goes to it.
     */
    protected final void paint(Graphics g) {
        TextUi.g = g;
        game.paint();

        if (state > 0) {
            // The pause text is centred for a width of four characters. With screenWidth 240 and
            // charWidth 12, x = (240 - 48) / 2 = 96; y is half the screen height less one font
            // height.
            TextUi.fillScreen(-12234169);
            TextUi.drawShadowedText(
                GameData.pauseText,
                (GameData.screenWidth - (TextUi.charWidth * 4)) / 2,
                (GameData.screenHeight / 2) - TextUi.fontHeight,
                -986896, 1
            );
            TextUi.drawOkIcon(0, GameData.screenHeight - 20);
        }
    }

    public static byte checkVersion(String firstVer, String secondVer) {
        return 3;
    }

    /**
     * Returns 3 when labels were fetched. Returns 2 when there is no manager, the fetch throws, or
     * it yields null. Connection type 0 uses the default labels and type 1 asks manager for this
     * index's labels. Any other type leaves extraLabels as it was, and the result is judged by
     * that old value.
     */
    public static byte loadMedia(int index) {
        if (manager == null) {
            return 2;
        }
        try {
            switch (Connectivity.getConnectionType()) {
                case 0:
                    GameData.extraLabels = Connectivity.loadDefaultLabels(2);
                    break;
                case 1:
                    GameData.extraLabels = manager.loadLabels(index, 216);
                    break;
            }
        } catch (Exception e) {
            return 2;
        }
        if (GameData.extraLabels == null) {
            return 2;
        }
        // codeText is set only on success; buildRequest appends it.
        GameData.codeText = GameData.itemCodes[index];
        return 3;
    }

    /**
     * Joins twelve fields with single spaces: extraLabels[0], 216, lenStr and token, then device
     * id, model, region, carrier, session token, codeText, userName and token again. Call
     * loadMedia first so codeText is set, because a null String is appended as the text null.
     */
    public static String buildRequest(String userName) {
        String sepChar = " ";
        String token = "Z600";
        String lenStr = "102";
        if (manager == null) {
            return null;
        }
        if (GameData.extraLabels == null) {
            return null;
        }

        String partA = new StringBuffer().append(GameData.extraLabels[0]).append(sepChar).append("216").append(sepChar).append(lenStr).append(sepChar).append(token).append(sepChar).toString();
        String partB = new StringBuffer().append(partA).append(Connectivity.getDeviceId()).append(sepChar).append(Connectivity.getDeviceModel()).append(sepChar).append(Connectivity.getRegion()).append(sepChar).toString();
        String partC = new StringBuffer().append(partB).append(Connectivity.getCarrier()).append(sepChar).append(Connectivity.getSessionToken()).append(sepChar).append(GameData.codeText).append(sepChar).append(userName).append(sepChar).append(token).toString();

        return partC;
    }

    /**
     * Sends text as an SMS to number. Returns 3 when it went out and 2 when it did not.
     */
    public static byte sendMessage(String number, String text) {
        // The connection is closed in finally on both paths. A failure while closing is ignored
        // and does not change the returned value.
        MessageConnection conn = null;
        try {
            conn = (MessageConnection) Connector.open("sms://" + number);
            TextMessage message = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
            message.setPayloadText(text);
            conn.send(message);
            return 3;
        } catch (Exception e) {
            return 2;
        } finally {
            try {
                if (conn != null) {
                    conn.close();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Any result other than 1 shows the defeat message. Both messages name GameData.opponentName
     * and are shown through TextUi.setSlideText.
     */
    public static void showResult(int result) {
        String msg = "";
        if (result == 1) {
            msg = new StringBuffer().append("你战胜了").append(GameData.opponentName).toString();
        } else {
            msg = new StringBuffer().append(GameData.opponentName).append("击败了你").toString();
        }
        TextUi.setSlideText(msg);
    }
}
