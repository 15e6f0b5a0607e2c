/*
 * Tests the lock picker (BattleProgress, state 23) and the ring roll (RingBoard, state 24), first
 * by calling advance, tick and trigger directly, then in play at the chest, herb and ore spots of
 * scene 7. field and intField read private fields by reflection, message reads TextUi's static msg
 * and unlocked polls the achievements table. approach loads scene 7 when needed and talks to the
 * first character of a kind, which opens the matching screen. The in-play tests start a new game
 * each and share the emulator started in boot.
 */
import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Chests (state 23, BattleProgress) and gathering spots (state 24, RingBoard). */
public class ChestGatherTest {
    private static final int FIRE = Canvas.KEY_NUM5;

    @BeforeClass
    public static void boot() {
        Emu.start();
    }

    private static PlayerSession session() {
        return Emu.game().session;
    }

    /** Loads scene 7 (chest, herb and ore spots) and stands the hero before the first of this kind; fire. */
    static CharacterRecord approach(int kind) {
        PlayerSession s = session();
        if (s.stage != 7) {
            s.loadStage(7);
        }
        CharacterRecord c = WorldTest.find(kind);
        WorldTest.talkTo(c);
        return c;
    }

    static Object field(Class c, Object o, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    static String message() throws Exception {
        return (String) field(TextUi.class, null, "msg");
    }

    /** Starts the active lock, stops its cursor at `at` and lets it settle. */
    private static void pickLock(BattleProgress p, int at) {
        // Reads the active lock before the press; the first fire starts it.
        int a = p.activeIndex;
        Emu.press(FIRE);
        // A budget of 3 ends its phase 2 after a few steps.
        p.budget = 3;
        Emu.frames(1);
        // The cursor is moved to `at` before the second fire stops it.
        p.progress[a] = at;
        Emu.press(FIRE);
        for (int i = 0; i < 100 && p.phases[a] == 2; i++) {
            Emu.frames(1);
        }
        Emu.frames(2);
    }

    /** Waits until achievement row i is unlocked (checked every 80 updates). */
    static boolean unlocked(int i) throws Exception {
        // Column 1 of an achievement row turns 1 when unlocked; 150 frames cover more than one
        // 80-update check.
        int[][] t = ((AchievementSystem) field(GameMain.class, null, "achievements")).table;
        for (int n = 0; n < 150 && t[i][1] == 0; n++) {
            Emu.frames(1);
        }
        return t[i][1] == 1;
    }

    static int intField(Object o, String name) throws Exception {
        return ((Integer) field(o.getClass(), o, name)).intValue();
    }

    @Test
    public void advanceRules() {
        BattleProgress p = new BattleProgress();
        p.playerCount = 2;
        // With every phase at 0, advance returns 0.
        assertEquals(0, p.advance());
        p.phases[0] = 1;
        p.budget = 32;
        p.progress[0] = 152;
        assertEquals(0, p.advance());
        // Phase 1 moves the cursor by 8 and wraps it: 152 goes to 160, then to 8, and the budget
        // stays 32.
        assertEquals(160, p.progress[0]);
        p.advance();
        assertEquals(8, p.progress[0]);
        assertEquals(32, p.budget);
        // phase 2 spends the budget: 32 steps moving 120 in all, then the verdict
        p.phases[0] = 2;
        p.progress[0] = 120;
        for (int i = 0; i < 31; i++) {
            assertEquals(0, p.advance());
        }
        assertEquals(2, p.advance());
        // 120 + 120 = 240, wrapped by 160, ends on 80; the verdict 2 leaves lock 0 in phase 4 and
        // moves on to lock 1.
        assertEquals(80, p.progress[0]);
        assertEquals(4, p.phases[0]);
        assertEquals(1, p.activeIndex);
        assertEquals(0, p.advance());
        p.phases[1] = 2;
        p.budget = 32;
        p.progress[1] = 40;
        int r = 0;
        while (r == 0) {
            r = p.advance();
        }
        // Lock 1, run from 40, ends on 160 with the verdict 3.
        assertEquals(3, r);
        assertEquals(160, p.progress[1]);
        p = new BattleProgress();
        p.phases[0] = 2;
        p.budget = 32;
        while ((r = p.advance()) == 0) {
        }
        // A fresh picker run from 0 gives the verdict 1, with lock 0 in phase 3 and the cursor on
        // 120.
        assertEquals(1, r);
        assertEquals(3, p.phases[0]);
        assertEquals(120, p.progress[0]);
    }

    @Test
    public void tickRules() throws Exception {
        RingBoard b = new RingBoard();
        b.init(6, 0, 1);
        // init(6, 0, 1) shows 11 at the start.
        assertEquals(11, b.currentValue());
        for (int i = 0; i < 5; i++) {
            assertEquals(0, b.tick());
        }
        // Before the first trigger, ticks return 0 and leave the position at 0.
        assertEquals(0, intField(b, "position"));
        b.trigger();
        for (int i = 0; i < 29; i++) {
            b.tick();
            b.trigger();
        }
        // 29 steps end at position 5, since the position wraps at 24.
        assertEquals(29 - 24, intField(b, "position"));
        assertEquals(0, intField(b, "bonus"));
        b.tick();
        b.trigger();
        int bonus = intField(b, "bonus");
        // The 30th step starts the bonus, drawn between 20 and 45.
        assertTrue(bonus >= 20 && bonus <= 45);
        // once the bonus runs the ring slows; tick says 1 once, when the bonus is spent
        int ones = 0, moves = 0, at = 30 - 24;
        for (int i = 0; i < 400; i++) {
            ones += b.tick();
            if (intField(b, "position") != at) {
                moves++;
                at = intField(b, "position");
            }
        }
        assertEquals(1, ones);
        assertTrue(moves > 0 && moves < 200);
        // init(7, 9, 2) shows 4.
        b.init(7, 9, 2);
        assertEquals(4, b.currentValue());
    }

    @Test
    public void chestOpensOnceAndStaysOpen() throws Exception {
        Emu.toTitle();
        Emu.newGame();
        CharacterRecord c = approach(5);
        // npcDefs row of the chest: [16] is its number of locks and [15] the item it gives.
        int[] d = GameData.npcDefs[c.stats[0]];
        assertEquals(23, Emu.state());
        BattleProgress p = Emu.game().lockPicker;
        assertEquals(d[16], p.playerCount);
        // a miss returns to the world, the chest still closed
        pickLock(p, 1);
        assertEquals(18, Emu.state());
        assertEquals(0, c.attrs[3]);
        Bag bag = session().hero.bag;
        int had = bag.countOf(d[15]);
        WorldTest.talkTo(c);
        assertEquals(23, Emu.state());
        assertEquals(0, p.activeIndex);
        // Nine opened chests before this one lets achievement 11 unlock, as checked below.
        GameData.chestsOpened = 9;
        for (int i = 0; i < d[16]; i++) {
            // Stopping each lock at the start of its first range opens it.
            pickLock(p, p.stageRanges[i][p.level][0][0]);
        }
        assertEquals(18, Emu.state());
        assertEquals(had + 1, bag.countOf(d[15]));
        assertEquals(1, c.attrs[3]);
        WorldTest.talkTo(c);
        assertEquals(18, Emu.state());
        // An opened chest shows emptyLabel and leaves the player in the world.
        assertEquals(GameData.emptyLabel, message());
        assertTrue(unlocked(11));
        // saved and continued, it stays open
        Emu.game().setState((short) 11);
        Emu.press(FIRE);
        Emu.frames(2);
        Emu.toTitle();
        Emu.press(Canvas.KEY_NUM6);
        Emu.press(FIRE);
        assertTrue(Emu.waitState(9, 3000));
        Emu.press(FIRE);
        assertTrue(Emu.waitState(18, 20000));
        c = approach(5);
        assertEquals(1, c.attrs[3]);
        assertEquals(18, Emu.state());
        assertEquals(had + 1, session().hero.bag.countOf(d[15]));
    }

    @Test
    public void herbAndOreSpotsGiveWhatTheRingStopsOn() throws Exception {
        Emu.toTitle();
        Emu.newGame();
        for (int kind = 6; kind <= 7; kind++) {
            CharacterRecord c = approach(kind);
            assertEquals(24, Emu.state());
            RingBoard r = Emu.game().rewardRoller;
            // The herb spot runs in mode 1 and the ore spot in mode 2.
            assertEquals(kind - 5, r.mode);
            Bag bag = session().hero.bag;
            // Counts of items 0 to 59 before the roll, compared below item by item.
            int[] had = new int[60];
            for (int i = 0; i < 60; i++) {
                had[i] = bag.countOf(i);
            }
            // the first spot's ring holds one herb in every cell: its win reaches an achievement
            if (kind == 6) {
                int[][] cells = (int[][]) field(RingBoard.class, r, "cells");
                for (int i = 0; i < cells.length; i++) {
                    cells[i][0] = 11;
                }
                // Herb count 14 lets this win unlock achievement 13.
                GameData.herbsGathered = 14;
            }
            Emu.press(FIRE);
            Field f = RingBoard.class.getDeclaredField("stepsLeft");
            f.setAccessible(true);
            // stepsLeft is set to 40 between the two presses.
            f.setInt(r, 40);
            Emu.press(FIRE);
            // a short bonus spin keeps the test short
            f = RingBoard.class.getDeclaredField("bonus");
            f.setAccessible(true);
            // The bonus is set 3 above spinCount.
            f.setInt(r, intField(r, "spinCount") + 3);
            assertTrue(Emu.waitState(18, 20000));
            int won = r.currentValue();
            for (int i = 1; i < 60; i++) {
                // Only the item the ring stopped on rises, by exactly one.
                assertEquals(had[i] + (i == won ? 1 : 0), bag.countOf(i));
            }
            assertEquals(1, c.attrs[3]);
            if (kind == 6) {
                assertEquals(11, won);
                assertTrue(unlocked(13));
            }
            WorldTest.talkTo(c);
            assertEquals(18, Emu.state());
            // A used spot shows finishedText.
            assertEquals(GameData.finishedText, message());
            // Three ticks short of Growth.TIME, six frames let the spot regrow: attrs[3] returns
            // to 0 and talking opens the ring again.
            c.growth.ticks = Growth.TIME - 3;
            Emu.frames(6);
            assertEquals(0, c.attrs[3]);
            WorldTest.talkTo(c);
            assertEquals(24, Emu.state());
            // Returning to state 18 leaves the ring without a roll, ready for the next kind.
            Emu.game().setState((short) 18);
            Emu.frames(2);
        }
    }
}
