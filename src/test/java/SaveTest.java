/*
 * Saves the game with the save-point character and loads it back from the title's slot list. The
 * first test meets character 2 to gain a recruit, saves once through state 11, then changes money
 * and the bag and saves again. On that second save, state 12 asks before the slot is overwritten.
 * It then loads slot 0 and compares the new session field by field. The second test opens the
 * third slot, shows the empty-slot notice and returns to the list.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Saving at a save point (11/12/13) and continuing from the title (9/10). */
public class SaveTest {
    private static final int FIRE = Canvas.KEY_NUM5;

    @BeforeClass
    public static void boot() {
        Emu.start();
    }

    /** Title entry 1, the slot list. */
    private static void slots() {
        Emu.toTitle();
        Emu.press(Canvas.KEY_NUM6);
        Emu.press(FIRE);
        // Waits up to 3000 ms for the slot list.
        assertTrue(Emu.waitState(9, 3000));
    }

    @Test
    public void saveOverwriteAndContinue() throws Exception {
        Emu.newGame();
        PlayerSession s = Emu.game().session;
        WorldTest.talkTo(WorldTest.find(2));
        WorldTest.closeDialog();
        int m = PlayerSession.recruitIds[0];
        WorldTest.talkTo(WorldTest.find(3));
        assertEquals(11, Emu.state());
        Emu.press(FIRE);
        assertEquals(13, Emu.state());
        Emu.press(FIRE);
        assertEquals(18, Emu.state());
        s.hero.stats[39] = 4321;
        s.hero.bag.add(22, 3);
        // Copied after the changes so the loaded hero can be checked against what the second save
        // wrote.
        int[] stats = (int[]) s.hero.stats.clone();
        WorldTest.talkTo(WorldTest.find(3));
        Emu.press(FIRE);
        assertEquals(12, Emu.state());
        Emu.press(Emu.OK);
        assertEquals(13, Emu.state());

        slots();
        Emu.press(FIRE);
        // Loading can take a while, so it waits up to 20 s for the world.
        assertTrue(Emu.waitState(18, 20000));
        PlayerSession t = Emu.game().session;
        // A new session object whose hero is character 1 and leads the party.
        assertTrue(t != s && t.hero == t.characters[1] && t.party[0] == t.hero);
        assertEquals(8, t.stage);
        for (int i = 0; i < stats.length; i++) {
            assertEquals("stats[" + i + "]", stats[i], t.hero.stats[i]);
        }
        assertEquals(3, t.hero.bag.countOf(22));
        assertEquals(s.hero.bag.count, t.hero.bag.count);
        assertEquals(1, PlayerSession.recruitCount);
        assertEquals(m, PlayerSession.recruitIds[0]);
        // The recruit and its mission progress are restored along with the hero.
        assertEquals(1, t.missions.table[m][3]);
    }

    @Test
    public void anEmptySlotShowsItsNotice() {
        slots();
        Emu.press(Canvas.KEY_NUM8);
        Emu.press(Canvas.KEY_NUM8);
        Emu.press(FIRE);
        assertEquals(10, Emu.state());
        Emu.press(FIRE);
        assertEquals(9, Emu.state());
    }
}
