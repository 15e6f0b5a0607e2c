/*
 * Drives the title screen's entries through key presses on the canvas and checks states, the title
 * cursor, text scrolling, music volume, the game-centre link, pausing and exit. choose returns to
 * the title, moves right n times and presses fire. get reads private fields through reflection.
 * The order matters at both ends: a checks the splash state right after start, and g ends the
 * MIDlet, after which no other title test can run.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

/** The title's jobs, in name order: the start first, the exit last. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class TitleTest {
    static Object get(Class<?> c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // A null receiver reads a static field.
        return f.get(o);
    }

    /** Title entry n chosen with fire. */
    static void choose(int n) {
        // toTitle leaves the cursor on entry 0, so n right presses land on entry n.
        Emu.toTitle();
        for (int i = 0; i < n; i++) {
            Emu.press(Canvas.KEY_NUM6);
        }
        Emu.press(Canvas.KEY_NUM5);
    }

    @Test
    public void a_splashSoundPromptTitle() {
        Emu.start();
        assertEquals(1, Emu.state());
        // Waits up to 10 s for the sound prompt; OK turns music on at volume 5.
        assertTrue(Emu.waitState(0, 10000));
        Emu.press(Emu.OK);
        assertEquals(2, Emu.state());
        assertEquals(5, GameMain.music.volume);
    }

    @Test
    public void b_leftRightCycleAndWrap() {
        Emu.toTitle();
        for (int i = 1; i <= 8; i++) {
            Emu.press(Canvas.KEY_NUM6);
            // Eight entries: the eighth right press wraps to 0, and left from 0 goes to 7.
            assertEquals(i % 8, GameData.titleIndex);
        }
        Emu.press(Canvas.KEY_NUM4);
        assertEquals(7, GameData.titleIndex);
    }

    @Test
    public void c_helpAndAboutScroll() throws Exception {
        String[] texts = {GameData.helpText, GameData.aboutText};
        int[] entries = {4, 5};
        int[] states = {3, 7};
        for (int k = 0; k < 2; k++) {
            choose(entries[k]);
            assertEquals(states[k], Emu.state());
            // Three frames let a paint run, so TextUi records the hash of the text it laid out.
            Emu.frames(3);
            assertEquals(texts[k].hashCode(), get(TextUi.class, null, "lastHashCode"));
            for (int i = 0; i < 40; i++) {
                Emu.press(Canvas.KEY_NUM8);
            }
            // Forty down presses must scroll the text past its start.
            assertTrue((Integer) get(TextUi.class, null, "base") > 0);
            Emu.press(Canvas.KEY_NUM2);
            Emu.press(Emu.BACK);
            assertEquals(2, Emu.state());
        }
    }

    @Test
    public void d_volumeAndMusic() throws Exception {
        choose(3);
        assertEquals(5, Emu.state());
        for (int v = 4; v >= 0; v--) {
            Emu.press(Canvas.KEY_NUM4);
            assertEquals(v, GameMain.music.volume);
        }
        Emu.press(Canvas.KEY_NUM4);
        // Volume stops at 0, and at 0 the player is closed.
        assertEquals(0, GameMain.music.volume);
        Player p = (Player) get(SoundPlayer.class, GameMain.music.player, "player");
        assertEquals(Player.CLOSED, p.getState());
        for (int v = 1; v <= 5; v++) {
            Emu.press(Canvas.KEY_NUM6);
            assertEquals(v, GameMain.music.volume);
            p = (Player) get(SoundPlayer.class, GameMain.music.player, "player");
            assertEquals(Player.STARTED, p.getState());
            VolumeControl c = (VolumeControl) get(SoundPlayer.class, GameMain.music.player, "volume");
            // The control level is 20 per step: volume 3 gives 60.
            assertEquals(v * 20, c.getLevel());
        }
        Emu.press(Canvas.KEY_NUM6);
        assertEquals(5, GameMain.music.volume);
        Emu.press(Emu.BACK);
        assertEquals(2, Emu.state());
    }

    @Test
    public void e_gameCentreOpensJadUrl() throws Exception {
        final String[] seen = new String[1];
        // Keeps the text of the emulator's last message, shown after the game centre opens its
        // link.
        Message.addListener((level, title, text, t) -> seen[0] = text);
        choose(6);
        assertEquals(36, Emu.state());
        Emu.press(Emu.OK);
        assertEquals(2, Emu.state());
        // Waits up to 40 frames for that message.
        for (int i = 0; i < 40 && seen[0] == null; i++) {
            Emu.frames(1);
        }
        assertEquals("http://127.0.0.1:8080/", Emu.midlet.getAppProperty("GameCenterUrl"));
        // The message ends with a space and the GameCenterUrl property from the jad.
        assertTrue(String.valueOf(seen[0]), seen[0].endsWith(" http://127.0.0.1:8080/"));
    }

    @Test
    public void f_pauseShowsOverlayFireResumes() throws Exception {
        Emu.toTitle();
        MIDletBridge.getMIDletAccess(Emu.midlet).pauseApp();
        // pauseApp sets the canvas state to 2, and selectedIndex stops advancing.
        assertEquals(2, GameCanvas.state);
        int frames = GameData.selectedIndex;
        Emu.frames(4);
        assertEquals(frames, GameData.selectedIndex);
        // Fire resumes the canvas, and selectedIndex moves on again.
        Emu.press(Canvas.KEY_NUM5);
        assertEquals(0, GameCanvas.state);
        Emu.frames(4);
        assertTrue(GameData.selectedIndex > frames);
        Method hide = GameCanvas.class.getDeclaredMethod("hideNotify");
        Method show = GameCanvas.class.getDeclaredMethod("showNotify");
        hide.setAccessible(true);
        show.setAccessible(true);
        hide.invoke(Emu.canvas);
        assertEquals(2, GameCanvas.state);
        show.invoke(Emu.canvas);
        // showNotify after hideNotify gives state 1, not 0, so a fire press is still needed to
        // resume.
        assertEquals(1, GameCanvas.state);
        Emu.press(Canvas.KEY_NUM5);
        assertEquals(0, GameCanvas.state);
    }

    @Test
    public void g_exitAsksThenEnds() {
        choose(7);
        // Entry 7 asks first (state 16); BACK returns to the title without exiting.
        assertEquals(16, Emu.state());
        Emu.press(Emu.BACK);
        assertEquals(2, Emu.state());
        choose(7);
        Emu.press(Emu.OK);
        // Waits up to 40 frames for the emulator to drop the MIDlet.
        for (int i = 0; i < 40 && MIDletBridge.getCurrentMIDlet() == Emu.midlet; i++) {
            Emu.frames(1);
        }
        assertNotSame(Emu.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
