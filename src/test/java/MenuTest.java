/*
 * Drives the in-game menu from a new game, one test per category, mostly through key presses. Some
 * test setup writes game fields directly instead. open presses OK, moves right to a category and
 * down to a sub-list entry. pick finds an id's position in GameData.skillIds and steps the
 * column-3 cursor to it. practise holds fire while the practice goes on. Hero fields are set
 * directly before open or before a confirm, so the menu works from those values. field reads
 * private static fields through reflection.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The in-game menu (state 22): one test per category, driven by keys from a new game. */
public class MenuTest {
    private static final int FIRE = Canvas.KEY_NUM5, DOWN = Canvas.KEY_NUM8, RIGHT = Canvas.KEY_NUM6;

    @BeforeClass
    public static void boot() {
        Emu.start();
    }

    @Before
    public void world() {
        Emu.toTitle();
        // a test left in the menu reaches the title without closing it
        GameMain.menuMode = 0;
        Emu.newGame();
    }

    private static CharacterRecord hero() {
        return Emu.game().session.hero;
    }

    private static void key(int k) {
        Emu.press(k);
        Emu.frames(2);
    }

    /** Opens the menu on category c and moves to sub-list entry e. */
    private static void open(int c, int e) {
        // Waits up to 3000 ms for the menu state.
        key(Emu.OK);
        assertTrue(Emu.waitState(22, 3000));
        for (int i = 0; i < c; i++) {
            key(RIGHT);
        }
        for (int i = 0; i < e; i++) {
            key(DOWN);
        }
    }

    /** Moves the cursor of column 3 onto the entry whose id is id. */
    private static void pick(int id) {
        int i = 0;
        // The search has no bound, so an id missing from skillIds ends in
        // ArrayIndexOutOfBoundsException.
        while (GameData.skillIds[i] != id) {
            i++;
        }
        while (GameMain.menuData[3][0] != i) {
            // Moves down while the cursor is above the target and up otherwise, so it ends on the
            // target. In items the list holds bag rows, so rows are passed as ids.
            key(GameMain.menuData[3][0] < i ? DOWN : Canvas.KEY_NUM2);
        }
    }

    /** Holds fire while practice goes on: until the points run out or a result stops it. */
    private static void practise() {
        Emu.down(FIRE);
        // Holds for at most 100 frames (5 s), stopping early once the fire flag drops or the
        // points (stats[43]) reach 0.
        for (int i = 0; i < 100 && GameData.keyFireFlag == 1 && hero().stats[43] > 0; i++) {
            Emu.frames(1);
        }
        // Two frames before and after the release let the last tick and the release both be
        // handled.
        Emu.frames(2);
        Emu.up(FIRE);
        Emu.frames(2);
    }

    private static int bagRow(int id) {
        for (int i = 0; i < hero().bag.items.length; i++) {
            if (hero().bag.items[i][0] == id) {
                return i;
            }
        }
        return -1;
    }

    private static Object field(Class c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        // A null receiver, so only static fields can be read this way.
        return f.get(null);
    }

    @Test
    public void people() {
        open(0, 0);
        PlayerSession s = Emu.game().session;
        assertEquals(s.characterCount, GameData.menuList.length);
        assertEquals(GameData.npcNames[hero().attrs[0]], GameData.menuList[0]);
        int l = hero().stats[36];
        // Above level 4 the maximum is 110 plus 20 per level, so level 6 gives 150. Otherwise it
        // is table entry l - 1, so level 3 reads levelExpTable[2].
        assertEquals(l > 4 ? 110 + (l - 4) * 20 : GameData.levelExpTable[l - 1], PlayerSession.getMaxExp(hero()));
    }

    @Test
    public void skills() throws Exception {
        CharacterRecord h = hero();
        // Skill 1 is learned, stats[21] is cleared, skill 21 sits at level 1 with an empty gauge,
        // and one practice point is left.
        h.skillLevels[1] = Math.max(h.skillLevels[1], 1);
        h.stats[21] = 0;
        h.skillLevels[21] = 1;
        h.gauges[21] = 0;
        h.stats[43] = 1;
        open(1, 0);
        key(FIRE);
        pick(1);
        key(FIRE);
        key(DOWN);
        key(FIRE);
        // Confirming skill 1's second option sets stats[21] to 1 and moves the menu to mode 3.
        assertEquals(1, h.stats[21]);
        assertEquals(3, GameMain.menuMode);
        key(Emu.BACK);
        for (int i = 0; i < 4; i++) {
            key(DOWN);
        }
        key(FIRE);
        pick(21);
        key(FIRE);
        practise();
        // One point of practice fills the gauge by 10 and uses up the point.
        assertEquals(10, h.gauges[21]);
        assertEquals(0, h.stats[43]);
        int[] d = GameData.skillDefs[21];
        int life = h.stats[44];
        h.stats[43] = 100;
        practise();
        assertEquals(2, h.skillLevels[21]);
        assertEquals(life + d[1], h.stats[44]);     // inner power 21 raises max life (column 8: 2)
        assertEquals(0, h.gauges[21]);
        // The cost is the ceiling of (d[3] + d[5] - 10) / 10: if d[3] + d[5] is 35, then (25 + 9)
        // / 10 = 3 and 97 points are left.
        assertEquals(100 - (d[3] + d[5] - 10 + 9) / 10, h.stats[43]);
        // At skill level d[6] the practice is refused: the one point stays and TextUi shows the
        // max-level text.
        h.skillLevels[21] = d[6];
        h.stats[43] = 1;
        practise();
        assertEquals(1, h.stats[43]);
        assertEquals(GameData.maxLevelText, field(TextUi.class, "msg"));
    }

    @Test
    public void items() {
        CharacterRecord h = hero();
        Bag b = h.bag;
        b.add(2, 1);
        b.add(20, 1);
        b.add(21, 2);
        // Life is set to 1 so the medicine's healing can be measured later.
        h.stats[34] = 1;
        PlayerSession s = Emu.game().session;
        int r2 = bagRow(2), r20 = bagRow(20);
        open(2, 0);
        key(FIRE);
        pick(r2);
        key(FIRE);
        key(FIRE);
        // Equipping works out stats[46] as the base stats[5] plus the row's bonus; equipping item
        // 20 then clears column 8 of item 2's row.
        assertEquals(h.stats[5] + s.bonusFor(r2), h.stats[46]);
        pick(r20);
        key(FIRE);
        key(FIRE);
        assertEquals(h.stats[5] + s.bonusFor(r20), h.stats[46]);
        assertEquals(0, b.items[r2][8]);
        // dismantling item 20 yields 8 / 4 of item 5 and 4 / 4 of item 7
        int n5 = b.countOf(5), n7 = b.countOf(7);
        key(FIRE);
        key(DOWN);
        key(FIRE);
        // State 26 is the dismantle confirmation; OK returns to the menu.
        assertEquals(26, Emu.state());
        key(Emu.OK);
        assertEquals(22, Emu.state());
        assertEquals(n5 + 2, b.countOf(5));
        assertEquals(n7 + 1, b.countOf(7));
        assertEquals(-1, bagRow(20));
        // Dismantling the equipped item leaves stats[46] at the base value.
        assertEquals(h.stats[5], h.stats[46]);
        // selling item 2 pays a quarter of its price
        r2 = bagRow(2);
        // Worked out before the sale because the row goes away afterwards. Integer division: a
        // price of 150 pays 37.
        int money = h.stats[39] + b.sellPrice(r2) / 4;
        pick(r2);
        key(FIRE);
        key(DOWN);
        key(DOWN);
        key(FIRE);
        assertEquals(27, Emu.state());
        key(Emu.OK);
        assertEquals(money, h.stats[39]);
        assertEquals(-1, bagRow(2));
        // a medicine of 50 life
        key(Emu.BACK);
        key(DOWN);
        key(FIRE);
        int n = b.countOf(21);
        pick(bagRow(21));
        key(FIRE);
        key(FIRE);
        // Life starts at 1, so with 50 healed it reaches 51, unless max life (stats[44]) is lower.
        assertEquals(Math.min(51, h.stats[44]), h.stats[34]);
        assertEquals(n - 1, b.countOf(21));
    }

    @Test
    public void missions() {
        // The recruit list is static, so setting it directly makes mission 1 the only entry in the
        // list.
        PlayerSession.recruitCount = 1;
        PlayerSession.recruitIds[0] = 1;
        open(3, 0);
        assertEquals(GameData.missionNames[1], GameData.menuList[0]);
        key(FIRE);
        assertEquals(3, GameMain.menuMode);
        assertTrue(GameData.statusText.length() > 0);
    }

    @Test
    public void achievements() throws Exception {
        // three learned ultimates reach the first skill achievement, checked every 80 updates
        for (int i = 9; i < 12; i++) {
            hero().skillLevels[i] = 1;
        }
        // Waits up to 150 frames for the game's own update to unlock row 1.
        AchievementSystem a = (AchievementSystem) field(GameMain.class, "achievements");
        for (int i = 0; i < 150 && a.table[1][1] == 0; i++) {
            Emu.frames(1);
        }
        open(4, 0);
        key(FIRE);
        assertEquals(GameData.rankTitles[1], GameData.menuLabels[0]);
    }

    @Test
    public void system() {
        open(5, 0);
        key(FIRE);
        assertEquals(6, Emu.state());
        int v = GameMain.music.volume;
        key(RIGHT);
        // Volume goes up by one but stops at 5.
        assertEquals(Math.min(v + 1, 5), GameMain.music.volume);
        key(Emu.BACK);
        assertEquals(22, Emu.state());
        key(DOWN);
        key(FIRE);
        // State 4 is checked only to be the screen the second system entry opens.
        assertEquals(4, Emu.state());
        key(Emu.BACK);
        key(DOWN);
        key(FIRE);
        key(DOWN);
        key(FIRE);
        // The third system entry, confirmed, ends the game: back at the title with no session.
        assertEquals(2, Emu.state());
        assertNull(Emu.game().session);
    }
}
