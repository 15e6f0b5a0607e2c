import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet: builds the one GameCanvas on the first start, pauses it with the application and
 * ends when the game asks to exit.
 */
public final class GTS extends MIDlet {
    private GameCanvas canvas;

    protected final void startApp() {
        if (canvas == null) {
            canvas = new GameCanvas(this);
            Display.getDisplay(this).setCurrent(canvas);
            canvas.start();
        }
    }

    protected final void pauseApp() {
        canvas.pause();
    }

    protected final void destroyApp(boolean unconditional) {
    }

    public final void exitGame() {
        destroyApp(true);
        notifyDestroyed();
    }
}
