/*
 * Drives battles through the running emulator and checks fighter slots, character stats and the
 * GameData result globals. fight() starts a real battle by loading scene 7 and walking the hero
 * right into its first kind-4 character. idle, hold, twice and results feed keys frame by frame
 * and wait on the hero's slot or the game state. All tests share the one game started in boot, so
 * fight() only starts a new game when the world (state 18) isn't showing. The rules test instead
 * builds its own fighters and ticks a ResourceLoader by hand.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The battle (state 19), its results (14), the level-up choice (15) and defeat (31). */
public class BattleTest {
    @BeforeClass
    public static void boot() {
        Emu.start();
    }

    private static PlayerSession session() {
        return Emu.game().session;
    }

    private static ResourceLoader battle() {
        return session().battle;
    }

    /** The hero's fighter slot (side 0, slot 1). */
    private static int[] hero() {
        return battle().table.slots[0][1];
    }

    /** Foe k's fighter slot. */
    private static int[] foe(int k) {
        return battle().table.slots[1][k + 1];
    }

    /** In the world of scene 7, the hero walks right into its first foe: the battle starts. */
    private static void fight() {
        // A test that ended in the world reuses its game; any other state, such as the title or a
        // leftover battle, gets a new game.
        if (Emu.state() != 18) {
            Emu.newGame();
        }
        PlayerSession s = session();
        if (s.stage != 7) {
            s.loadStage(7);
        }
        CharacterRecord c = WorldTest.find(4);
        // A won battle sets attrs[3] to 1 on every foe, as the win test checks, so clearing it
        // lets a foe beaten by an earlier test fight again.
        c.attrs[3] = 0;
        // Places the hero 30 before the foe on stats[40] and level with it on stats[41], so
        // holding 6 closes the gap and starts the battle.
        s.hero.stats[40] = c.stats[40] - 30;
        s.hero.stats[41] = c.stats[41];
        Emu.down(Canvas.KEY_NUM6);
        Emu.waitState(19, 3000);
        Emu.up(Canvas.KEY_NUM6);
        assertEquals(19, Emu.state());
        assertTrue(battle().sides[1][0] == c && battle().sides[0][0] == s.hero);
        // battleFlag is 1 while the battle runs; the rules test shows it turning 2 on a win and 3
        // on a loss.
        assertEquals(1, GameData.battleFlag);
    }

    /** Waits until the hero may act again (standing on the ground). */
    private static void idle() {
        // The hero may act when slot [1] is 0, 1 or 4 and its timer [3] has run out; the wait is
        // capped at 100 frames.
        for (int i = 0; i < 100 && (hero()[1] > 1 && hero()[1] != 4 || hero()[3] > 0); i++) {
            Emu.frames(1);
        }
        Emu.frames(1);
    }

    private static void hold(int key, int n) {
        Emu.down(key);
        Emu.frames(n);
        Emu.up(key);
        idle();
    }

    /** Presses a key twice (the double press of its countdown). */
    private static void twice(int key) {
        Emu.press(key);
        Emu.frames(1);
        Emu.press(key);
        Emu.frames(2);
    }

    /** Results: waits for state 14, then presses 0 until they are left. */
    private static void results(int flag) {
        // The 30000 timeout leaves room for the battle to play out before the results show.
        assertTrue(Emu.waitState(14, 30000));
        assertEquals(flag, GameData.battleFlag);
        // Up to 40 presses of 0, ten frames apart, until the game leaves the results.
        for (int i = 0; i < 40 && Emu.state() == 14; i++) {
            Emu.frames(10);
            Emu.press(Canvas.KEY_NUM0);
        }
    }

    /**
     * Life 0 makes a fighter count as already down; max life stats[44] is 100 and attack stats[46]
     * is 10, the value the guard check passes to damage.
     */
    private static CharacterRecord fighter(int life) {
        CharacterRecord c = new CharacterRecord();
        c.stats[34] = life;
        c.stats[44] = 100;
        c.stats[46] = 10;
        return c;
    }

    @Test
    public void damageFollowsAttackPowerDefenseAndGuard() {
        Emu.start();
        // Worked values: 20 alone stays 20, power 10 raises it to 30, defense 50 halves it to 10,
        // a guard cuts it to a quarter, 5, and however large the defense the result stays at least
        // 1.
        assertEquals(20, ResourceLoader.damage(20, 0, 0, false));
        assertEquals(30, ResourceLoader.damage(20, 10, 0, false));
        assertEquals(10, ResourceLoader.damage(20, 0, 50, false));
        assertEquals(5, ResourceLoader.damage(20, 0, 0, true));
        assertEquals(1, ResourceLoader.damage(1, 0, 500, true));
        int[] k = GameData.skillDefs[9];
        // Level 0 gives the skill's base power k[1] and level 2 doubles it; the cost at level 3 is
        // k[11] plus three times k[12].
        assertEquals(k[1], ResourceLoader.power(9, 0));
        assertEquals(k[1] * 2, ResourceLoader.power(9, 2));
        assertEquals(k[11] + k[12] * 3, ResourceLoader.cost(9, 3));
    }

    @Test
    public void theBattleEndsWhenASideIsDownAndFillsTheRows() {
        Emu.toTitle();
        CharacterRecord h = fighter(100);
        CharacterRecord a = fighter(0);
        CharacterRecord b = fighter(0);
        // Foe a carries stats 30, 20 and item 52 in [9], [10] and [11]; foe b adds 5 to [9].
        a.stats[9] = 30;
        a.stats[10] = 20;
        a.stats[11] = 52;
        b.stats[9] = 5;
        ResourceLoader r = new ResourceLoader(48);
        r.setup(new CharacterRecord[] {h}, new CharacterRecord[] {a, b});
        r.begin();
        for (int i = 0; i < 20; i++) {
            r.tick();
        }
        // After 20 ticks the battle still runs even though both foes start at life 0; the next
        // tick ends it as a win.
        assertEquals(1, GameData.battleFlag);
        r.tick();
        assertEquals(2, GameData.battleFlag);
        r.start();
        // The first row is 30 + 5 = 35, the sum of both foes' stats[9]; the second row is a's 20
        // and the drop is item 52's name.
        assertEquals("35", GameData.messageBoxText);
        assertEquals("20", GameData.skillsLabel);
        assertEquals("4", GameData.tipLabel);
        assertEquals(GameData.itemNames[52], GameData.dropText);
        assertEquals("0:01", GameData.descriptionLabel);
        assertEquals(3, r.starCount);
        // Second battle: the hero is down and the foe alive, so it ends as a loss with a zero
        // first row and no stars.
        b.stats[34] = 50;
        h.stats[34] = 0;
        r = new ResourceLoader(48);
        r.setup(new CharacterRecord[] {h}, new CharacterRecord[] {b});
        r.begin();
        for (int i = 0; i < 21; i++) {
            r.tick();
        }
        assertEquals(3, GameData.battleFlag);
        r.start();
        assertEquals("0", GameData.messageBoxText);
        assertEquals(0, r.starCount);
        // Clears the loss flag so later tests don't start from it.
        GameData.battleFlag = 0;
    }

    @Test
    public void everyKeyActs() throws Exception {
        fight();
        ResourceLoader r = battle();
        CharacterRecord me = session().hero;
        CharacterRecord c = r.sides[1][0];
        for (int k = 0; k < r.sides[1].length; k++) {
            r.sides[1][k].stats[34] = 100000;
            // Huge life and a huge [9] keep the foes alive and still while the moves are tried;
            // the defense part zeroes foe 0's [9] so it strikes.
            foe(k)[9] = 1 << 30;
            foe(k)[12] = 230;
        }
        int[] f = hero();
        f[12] = 100;
        f[13] = 230;
        Emu.frames(1);
        hold(Canvas.KEY_NUM8, 4);
        // Holding 8 raises [13]; holding 4 lowers [12] and sets [11] to 1.
        assertTrue(f[13] > 230);
        hold(Canvas.KEY_NUM4, 4);
        assertTrue(f[12] < 100 && f[11] == 1);
        int x = f[12];
        Emu.press(Canvas.KEY_NUM3);
        Emu.frames(3);
        // 3 leaves the hero in action 5 with a timer running and [11] back at 0, landing more than
        // 30 further along [12].
        assertTrue(f[1] == 5 && f[3] > 0 && f[11] == 0);
        idle();
        assertTrue(f[12] > x + 30);
        x = f[12];
        twice(Canvas.KEY_NUM2);
        assertTrue(f[1] == 5 && f[3] > 0);
        idle();
        // A double press of 2 also gives action 5 but leaves [12] where it was.
        assertEquals(x, f[12]);
        twice(Canvas.KEY_NUM4);
        // A double press of 4 gives action 6 with [17] set, ending more than 20 back on [12].
        assertTrue(f[1] == 6 && f[17] > 0);
        idle();
        assertTrue(f[12] < x - 20);
        Emu.down(Canvas.KEY_NUM0);
        Emu.frames(3);
        assertEquals(4, f[1]);
        Emu.up(Canvas.KEY_NUM0);
        idle();
        // Attack: the foe stands a blow ahead; holding 5 runs the combo and hurts it.
        foe(0)[12] = f[12] + 28;
        foe(0)[13] = f[13];
        f[11] = 0;
        int life = c.stats[34];
        Emu.down(Canvas.KEY_NUM5);
        boolean combo = false;
        for (int i = 0; i < 100 && !combo; i++) {
            Emu.frames(1);
            combo = f[7] > 0;
        }
        Emu.up(Canvas.KEY_NUM5);
        assertTrue(combo);
        assertTrue(c.stats[34] < life);
        idle();
        // Ultimate one: spends its cost, or refuses when the inner power is short.
        int cost = ResourceLoader.cost(me.stats[25], me.skillLevels[me.stats[25]]);
        me.stats[35] = cost + 5;
        Emu.press(Canvas.KEY_NUM7);
        Emu.frames(1);
        assertEquals(8, f[1]);
        assertEquals(5, me.stats[35]);
        idle();
        if (cost > 5) {
            Emu.press(Canvas.KEY_NUM7);
            Emu.frames(1);
            assertTrue(f[1] != 8);
            assertEquals(GameData.insufficientInnerText, ChestGatherTest.message());
        }
        // Restores inner power from its maximum, stats[45].
        me.stats[35] = me.stats[45];
        // The hidden weapon spends an ammo item, and refuses when none is left.
        int ammo = GameData.skillDefs[me.stats[27]][7];
        int n = me.bag.countOf(ammo);
        assertTrue(n > 0);
        Emu.press(Canvas.KEY_POUND);
        Emu.frames(1);
        assertEquals(9, f[1]);
        assertEquals(n - 1, me.bag.countOf(ammo));
        idle();
        // With all the ammo removed the press is refused, and the ammo is then put back.
        me.bag.remove(ammo, n);
        Emu.press(Canvas.KEY_POUND);
        Emu.frames(1);
        assertTrue(f[1] != 9);
        assertEquals(GameData.noDarkWeaponText, ChestGatherTest.message());
        me.bag.add(ammo, n);
        // Defense: a blow taken while defending hurts a quarter as much.
        me.stats[48] = 0;
        // A 10000 life keeps the hero up through both blows, and each is measured as the drop in
        // life.
        me.stats[34] = me.stats[44] = 10000;
        c.stats[12] = 0;
        // The expected blows come from damage() with the foe's attack stats[46] and the hero's
        // defense stats[47], without and with a guard.
        int plain = ResourceLoader.damage(c.stats[46], 0, me.stats[47], false);
        int guarded = ResourceLoader.damage(c.stats[46], 0, me.stats[47], true);
        assertTrue(guarded < plain);
        foe(0)[9] = 0;
        life = me.stats[34];
        for (int i = 0; i < 200 && me.stats[34] == life; i++) {
            Emu.frames(1);
        }
        assertEquals(plain, life - me.stats[34]);
        idle();
        Emu.down(Canvas.KEY_NUM0);
        // While 0 is held, [11] turns the hero toward the foe: 1 when the foe is lower on [12].
        f[11] = foe(0)[12] < f[12] ? 1 : 0;
        life = me.stats[34];
        for (int i = 0; i < 200 && me.stats[34] == life; i++) {
            Emu.frames(1);
        }
        Emu.up(Canvas.KEY_NUM0);
        assertEquals(guarded, life - me.stats[34]);
        assertEquals(19, Emu.state());
    }

    @Test
    public void aWinShowsTheRowsAndKeyZeroGrantsThemAndLevelsUp() {
        fight();
        ResourceLoader r = battle();
        CharacterRecord me = session().hero;
        for (int k = 0; k < r.sides[1].length; k++) {
            // Foes at life 1 fall to the first blows of the held 5.
            r.sides[1][k].stats[34] = 1;
            r.sides[1][k].stats[48] = 0;
        }
        int level = me.stats[36];
        int max = PlayerSession.getMaxExp(me);
        // Experience one short of the level's maximum makes any positive win experience level the
        // hero up.
        me.stats[37] = max - 1;
        int money = me.stats[39];
        int points = me.stats[43];
        Emu.down(Canvas.KEY_NUM5);
        assertTrue(Emu.waitState(14, 30000));
        Emu.up(Canvas.KEY_NUM5);
        assertTrue(r.exp > 0 && r.starCount > 0);
        assertEquals(String.valueOf(r.exp), GameData.messageBoxText);
        assertNotNull(GameData.descriptionLabel);
        assertNotNull(GameData.dropText);
        int drops = r.drop > 0 ? me.bag.countOf(r.drop) : 0;
        results(2);
        assertEquals(15, Emu.state());
        assertEquals(level + 1, me.stats[36]);
        // The experience left after the level-up is the old max - 1 plus the won exp, minus max.
        assertEquals(max - 1 + r.exp - max, me.stats[37]);
        assertEquals(money + r.money, me.stats[39]);
        assertEquals(points + r.points, me.stats[43]);
        if (r.drop > 0) {
            assertEquals(drops + 1, me.bag.countOf(r.drop));
        }
        for (int k = 0; k < r.sides[1].length; k++) {
            assertEquals(1, r.sides[1][k].attrs[3]);
        }
        int life = me.stats[44];
        // Pressing 5 on the level-up screen (15) raises max life by 10 and returns to the world.
        Emu.press(Canvas.KEY_NUM5);
        assertTrue(Emu.waitState(18, 3000));
        assertEquals(life + 10, me.stats[44]);
    }

    @Test
    public void aLossOffersTheReviveStone() {
        fight();
        CharacterRecord me = session().hero;
        // At life 1 the hero soon falls, giving a loss.
        me.stats[34] = 1;
        me.stats[48] = 0;
        int stones = me.bag.countOf(59);
        assertTrue(stones > 0);
        results(3);
        assertEquals(31, Emu.state());
        Emu.press(Emu.OK);
        assertTrue(Emu.waitState(18, 3000));
        // Confirming uses one of item 59 and refills life to max.
        assertEquals(stones - 1, me.bag.countOf(59));
        assertEquals(me.stats[44], me.stats[34]);
    }
}
