import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The test harness: GTS started once per JVM in MicroEmulator's headless mode (system class
 * loader, in-memory RMS, the properties of GTS.jad), keys sent straight to its canvas.
 */
public final class Emu {
    public static final int OK = -6, BACK = -7;
    static GTS midlet;
    static Canvas canvas;
    private static GameMain game;
    private static Method pressed, released;

    /** Starts GTS in the headless emulator, once; waits until its canvas is shown (the splash). */
    public static synchronized void start() {
        if (game != null) {
            return;
        }
        try {
            Headless.main(new String[] {"--appclassloader", "system", "--propertiesjad", "GTS.jad", "GTS"});
            long end = System.currentTimeMillis() + 30000;
            while (canvas == null && System.currentTimeMillis() < end) {
                MIDlet m = MIDletBridge.getCurrentMIDlet();
                if (m instanceof GTS && Display.getDisplay(m).getCurrent() instanceof GameCanvas) {
                    midlet = (GTS) m;
                    canvas = (Canvas) Display.getDisplay(m).getCurrent();
                } else {
                    Thread.sleep(20);
                }
            }
            Field f = GameCanvas.class.getDeclaredField("game");
            f.setAccessible(true);
            game = (GameMain) f.get(canvas);
            pressed = GameCanvas.class.getDeclaredMethod("keyPressed", int.class);
            released = GameCanvas.class.getDeclaredMethod("keyReleased", int.class);
            pressed.setAccessible(true);
            released.setAccessible(true);
        } catch (Exception e) {
            throw new IllegalStateException("GTS did not start: " + e, e);
        }
    }

    public static GameMain game() {
        start();
        return game;
    }

    public static int state() {
        return game().state;
    }

    public static void press(int keyCode) {
        down(keyCode);
        up(keyCode);
    }

    public static void down(int keyCode) {
        key(pressed, keyCode);
    }

    public static void up(int keyCode) {
        key(released, keyCode);
    }

    /** Runs the key on the display's event thread, as the device does, and waits for it. */
    private static void key(Method m, int keyCode) {
        start();
        serially(() -> {
            try {
                m.invoke(canvas, keyCode);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static void serially(Runnable r) {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                r.run();
            } finally {
                done.countDown();
            }
        });
        try {
            done.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean waitState(int s, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (state() != s) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            frames(0);
        }
        return true;
    }

    /** Sleeps n frames of 50 ms (n 0: a short yield). */
    public static void frames(int n) {
        try {
            Thread.sleep(n > 0 ? 50L * n : 10);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Back to the title with the cursor on entry 0: through the splash and the sound prompt (OK,
     * music on), by back from the title's music, and from the game by setting state 2 while the
     * canvas is halted, between two paints.
     */
    public static void toTitle() {
        for (int i = 0; i < 400; i++) {
            int s = state();
            if (GameCanvas.state > 0) {
                press(Canvas.KEY_NUM5);
            } else if (s == 2) {
                break;
            } else if (s == 0) {
                press(OK);
            } else if (s == 3 || s == 5 || s == 7 || s == 9 || s == 16 || s == 36 || s == 37) {
                GameData.rankingPopup = 0;
                press(BACK);
            } else if (s != 1 && s != 17) {
                GameCanvas.state = 1;
                frames(2);
                GameData.purchaseState = 0;
                serially(() -> game.setState((short) 2));
                GameCanvas.state = 0;
            }
            frames(1);
        }
        if (!waitState(2, 1)) {
            throw new IllegalStateException("title not reached, state " + state());
        }
        GameData.titleIndex = 0;
        GameData.purchaseState = 0;
    }

    /** Title, new game, loading, stat roll, back: in the world (18). */
    public static void newGame() {
        toTitle();
        press(Canvas.KEY_NUM5);
        if (!waitState(32, 20000)) {
            throw new IllegalStateException("no stat roll, state " + state());
        }
        press(BACK);
        if (!waitState(18, 20000)) {
            throw new IllegalStateException("not in the world, state " + state());
        }
    }
}
