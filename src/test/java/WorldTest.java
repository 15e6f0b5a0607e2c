/*
 * Drives the world state 18 through the emulator: each test starts a new game, moves the hero by
 * writing his stats directly or by holding keys, and checks scene, dialog and mission tables. find
 * and talkTo are package-level so TradeTest can reach a merchant the same way. closeDialog reads
 * the dialog's private page counter by reflection while paging with fire. Stats 40 and 41 are the
 * hero's x and y, and stats 38 his facing.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The world (state 18): new game, walking and exits, talking, missions. */
public class WorldTest {
    private static final int FIRE = Canvas.KEY_NUM5;

    @BeforeClass
    public static void boot() {
        Emu.start();
    }

    private static PlayerSession session() {
        return Emu.game().session;
    }

    /** The first character of this kind standing in the current scene. */
    static CharacterRecord find(int kind) {
        PlayerSession s = session();
        // Starts at 2: index 1 is the hero, as the new-game test asserts. Column 7 of attrs is
        // matched as the kind and column 1 as the scene.
        for (int i = 2; i < s.recordCount; i++) {
            if (s.characters[i].attrs[7] == kind && s.characters[i].attrs[1] == s.stage) {
                return s.characters[i];
            }
        }
        // Throwing AssertionError turns a missing character into a test failure naming kind and
        // scene.
        throw new AssertionError("no character of kind " + kind + " in scene " + s.stage);
    }

    /** Puts the hero 30 px before c, facing it, and presses fire. */
    static void talkTo(CharacterRecord c) {
        int[] h = session().hero.stats;
        // A character at x 100 gets the hero at 70 facing 0; one at x 10 gets him at 40 facing 1,
        // so he never stands left of 0.
        boolean left = c.stats[40] >= 30;
        h[40] = c.stats[40] + (left ? -30 : 30);
        h[41] = c.stats[41];
        h[38] = left ? 0 : 1;
        // Two frames let the new position take effect before fire is pressed.
        Emu.frames(2);
        Emu.press(FIRE);
        Emu.frames(2);
    }

    /** Turns the dialog's pages with fire until it closes; returns the last page index seen. */
    static int closeDialog() throws Exception {
        Field f = DialogQueue.class.getDeclaredField("page");
        f.setAccessible(true);
        int last = 0;
        // At most 60 presses; 25 frames before each let the page show before it is turned. The
        // maximum page seen is returned, so a dialog of n pages gives n-1.
        for (int i = 0; i < 60 && session().dialog.count > 0; i++) {
            last = Math.max(last, f.getInt(session().dialog));
            Emu.frames(25);
            Emu.press(FIRE);
            Emu.frames(1);
        }
        assertEquals(0, session().dialog.count);
        return last;
    }

    /** Holds key k until the scene changes (5 s at most). */
    private static void walkOut(int k) {
        int stage = session().stage;
        Emu.down(k);
        // 100 frames are the 5 s of the doc comment; the key is released and two frames pass even
        // if the scene never changed.
        for (int i = 0; i < 100 && session().stage == stage; i++) {
            Emu.frames(1);
        }
        Emu.up(k);
        Emu.frames(2);
    }

    /** Holds key k for n frames. */
    private static void hold(int k, int n) {
        Emu.down(k);
        Emu.frames(n);
        Emu.up(k);
        Emu.frames(2);
    }

    @Test
    public void newGameEntersScene8WithTheRolledStats() {
        Emu.toTitle();
        Emu.press(FIRE);
        assertTrue(Emu.waitState(32, 20000));
        // Reaches state 32, then two fire presses; the five rolled values are read from column 2
        // of comboTable before BACK starts the game.
        Emu.press(FIRE);
        Emu.press(FIRE);
        int[] rolled = new int[5];
        for (int i = 0; i < 5; i++) {
            rolled[i] = GameData.comboTable[i][2];
        }
        Emu.press(Emu.BACK);
        assertTrue(Emu.waitState(18, 20000));
        PlayerSession s = session();
        assertEquals(8, s.stage);
        assertTrue(s.hero == s.characters[1] && s.party[0] == s.hero && s.characterCount == 1);
        for (int i = 0; i < 5; i++) {
            assertEquals(rolled[i], s.hero.stats[3 + i]);
        }
        // The hero starts at twice column 8 of scene 8's definition, and with item 59 and a level
        // in the skill named by stats[27].
        assertEquals(GameData.sceneDefs[8][8] * 2, s.hero.stats[40]);
        assertTrue(s.hero.bag.countOf(59) == 1 && s.hero.skillLevels[s.hero.stats[27]] > 0);
    }

    @Test
    public void walkingStopsAtTheEdgeAndAnExitChangesTheScene() {
        Emu.newGame();
        PlayerSession s = session();
        int[] h = s.hero.stats;
        // A column and a row of scene 8 with nobody in the way.
        int x = 120, y = 200;
        // Each clash moves x by 30 or y by 20 and rescans, since a shift can land next to another
        // character; it ends once none in scene 8 is within 30 px across or 20 px down.
        for (boolean clear = false; !clear; ) {
            clear = true;
            for (int i = 2; i < s.recordCount; i++) {
                CharacterRecord c = s.characters[i];
                if (c.attrs[1] == 8 && Math.abs(c.stats[40] - x) < 30) {
                    x += 30;
                    clear = false;
                }
                if (c.attrs[1] == 8 && Math.abs(c.stats[41] - y) < 20) {
                    y += 20;
                    clear = false;
                }
            }
        }
        h[40] = x;
        h[41] = y;
        Emu.frames(2);
        // Ten frames of key 2 move the hero up only; sixty more hold him at y 60, the top edge,
        // with no scene change.
        hold(Canvas.KEY_NUM2, 10);
        assertTrue(h[41] < y && h[40] == x);
        hold(Canvas.KEY_NUM2, 60);
        assertEquals(60, h[41]);
        assertEquals(8, s.stage);
        // The y is reset to the clear row before walking right, so the walk is not blocked. He
        // enters scene sceneDefs[8][3] near its left edge, and walking left brings him back at x
        // over 200.
        h[41] = y;
        walkOut(Canvas.KEY_NUM6);
        assertEquals(GameData.sceneDefs[8][3], s.stage);
        assertTrue(h[40] < 40);
        walkOut(Canvas.KEY_NUM4);
        assertEquals(8, s.stage);
        assertTrue(h[40] > 200);
    }

    @Test
    public void talkingShowsTheDialogPageByPage() throws Exception {
        Emu.newGame();
        CharacterRecord c = find(1);
        talkTo(c);
        // Column 2 of the character's dialog entry (attrs[8]) is its page count; after closing,
        // column 1 becomes 1.
        int pages = session().dialog.items[c.attrs[8]][2];
        assertTrue(pages >= 2);
        assertEquals(pages, session().dialog.count);
        assertEquals(pages - 1, closeDialog());
        assertEquals(1, session().dialog.items[c.attrs[8]][1]);
        assertEquals(18, Emu.state());
    }

    @Test
    public void aMissionIsTakenAndListed() throws Exception {
        Emu.newGame();
        CharacterRecord c = find(2);
        // A kind-2 character's attrs[5] is its mission; talking lists it as recruitIds[0] and sets
        // column 3 of its mission row to 1.
        int m = c.attrs[5];
        talkTo(c);
        assertEquals(1, PlayerSession.recruitCount);
        assertEquals(m, PlayerSession.recruitIds[0]);
        assertEquals(1, session().missions.table[m][3]);
        closeDialog();
        Emu.press(Emu.OK);
        // OK opens menu state 22; three key-6 presses reach the list whose first entry is the
        // mission name, and fire sets menu mode 3 with status text.
        assertTrue(Emu.waitState(22, 3000));
        for (int i = 0; i < 3; i++) {
            Emu.press(Canvas.KEY_NUM6);
            Emu.frames(2);
        }
        assertEquals(GameData.missionNames[m], GameData.menuList[0]);
        Emu.press(FIRE);
        Emu.frames(2);
        assertEquals(3, GameMain.menuMode);
        assertNotNull(GameData.statusText);
    }
}
