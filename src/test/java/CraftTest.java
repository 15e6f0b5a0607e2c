/*
 * Drives the three crafting screens from a new game with keys sent to the canvas, then checks bag
 * counts, the hint text and the crafted counters. Before each test the game goes back to the title
 * and starts a new game in the world. open talks to the crafter found by kind and checks the
 * screen state. craft confirms the entry under the cursor and waits until craftPhase is back at 0.
 * A recipe row is read with index 1 as the product, 2 and 4 as the materials, and 3 and 5 as their
 * amounts. Skill levels and bag contents are set before the screen opens or the cursor moves, so
 * the hint is worked out from them.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Crafting: make equipment (28), enhance equipment (29), make medicine (30). */
public class CraftTest {
    private static final int FIRE = Canvas.KEY_NUM5, DOWN = Canvas.KEY_NUM8;

    /**
     * Emu.start returns at once after the first call, so every test class can call it without
     * starting a second emulator.
     */
    @BeforeClass
    public static void boot() {
        Emu.start();
    }

    @Before
    public void world() {
        Emu.toTitle();
        Emu.newGame();
    }

    private static CharacterRecord hero() {
        return Emu.game().session.hero;
    }

    /**
     * The two frames (100 ms) give the game loop time to handle the press before the caller
     * asserts anything.
     */
    private static void key(int k) {
        Emu.press(k);
        Emu.frames(2);
    }

    /** Opens the screen of the crafter of this kind in scene 8. */
    private static void open(int kind, int state) {
        // The state and craftKind checks tie kind to the screen: open(9, 28) expects state 28 and
        // craftKind 1.
        WorldTest.talkTo(WorldTest.find(kind));
        assertEquals(state, Emu.state());
        assertEquals(kind - 8, GameData.craftKind);
    }

    /** Fire and OK on the entry under the cursor; waits out the crafting animation. */
    private static void craft() {
        key(FIRE);
        // Fire only asks for confirmation, which is phase 1; OK then starts phase 2, the
        // animation.
        assertEquals(1, GameData.craftPhase);
        key(Emu.OK);
        // Polls for up to 200 frames, about 10 s. If OK was refused, the phase never becomes 2,
        // the loop ends at once and the phase-0 check still holds.
        for (int i = 0; i < 200 && GameData.craftPhase == 2; i++) {
            Emu.frames(1);
        }
        assertEquals(0, GameData.craftPhase);
    }

    /** The bag counts of a recipe's product and materials. */
    private static int[] counts(int[] r) {
        Bag b = hero().bag;
        // Index 0 is the product, 1 the first material and 2 the second, so had[1] and had[2]
        // below are the material counts.
        return new int[] {b.countOf(r[1]), b.countOf(r[2]), b.countOf(r[4])};
    }

    @Test
    public void makeEquipment() throws Exception {
        Bag b = hero().bag;
        int[] boots = ItemType.recipes[0], sword = ItemType.recipes[1], blade = ItemType.recipes[2];
        // Gives exactly the amounts that the boots and the sword ask for.
        b.add(boots[2], boots[3]);
        b.add(boots[4], boots[5]);
        b.add(sword[2], sword[3]);
        b.add(sword[4], sword[5]);
        hero().skillLevels[28] = 1;
        open(9, 28);
        assertEquals(boots[1], GameData.craftList[0]);
        assertEquals(GameData.conditionMetText, GameData.medicineHint);
        int made = GameData.gearCrafted;
        int[] had = counts(boots);
        craft();
        assertEquals(1, b.countOf(boots[1]));
        // Each material drops by the recipe's amount: with 3 in the bag and 3 asked, 0 are left.
        assertEquals(had[1] - boots[3], b.countOf(boots[2]));
        assertEquals(had[2] - boots[5], b.countOf(boots[4]));
        assertEquals(made + 1, GameData.gearCrafted);
        // the sword needs smithing 2: refused, nothing taken
        key(DOWN);
        assertEquals(sword[1], GameData.craftList[GameData.craftRow]);
        had = counts(sword);
        key(FIRE);
        key(Emu.OK);
        // The refusal text is the skill-level notice, and the bag counts stay the same.
        assertEquals(GameData.skillLevelShortText, ChestGatherTest.message());
        assertTrue(java.util.Arrays.equals(had, counts(sword)));
        // the blade lacks its materials
        hero().skillLevels[28] = 3;
        key(DOWN);
        assertEquals(GameData.materialShortText, GameData.medicineHint);
        key(FIRE);
        key(Emu.OK);
        assertEquals(GameData.materialShortText, ChestGatherTest.message());
        assertEquals(0, b.countOf(blade[1]));
        key(Emu.BACK);
        // BACK leaves the screen and returns to the world.
        assertEquals(18, Emu.state());
    }

    @Test
    public void makeMedicine() {
        Bag b = hero().bag;
        int[] r = ItemType.recipes[3];
        // Level 0 makes the first hint the skill notice; after the level is raised, a key press
        // makes the screen work out the hint again.
        hero().skillLevels[30] = 0;
        b.add(r[2], r[3]);
        b.add(r[4], r[5]);
        open(11, 30);
        assertEquals(r[1], GameData.craftList[0]);
        assertEquals(GameData.skillLevelShortText, GameData.medicineHint);
        hero().skillLevels[30] = 1;
        key(Canvas.KEY_NUM2);
        assertEquals(GameData.conditionMetText, GameData.medicineHint);
        int[] had = counts(r);
        int made = GameData.medicinesMade;
        craft();
        assertEquals(had[0] + 1, b.countOf(r[1]));
        // Each material was added exactly once, so one craft uses all of it.
        assertEquals(0, b.countOf(r[2]) + b.countOf(r[4]));
        assertEquals(made + 1, GameData.medicinesMade);
        // With no materials left, the hint changes to the material notice.
        assertEquals(GameData.materialShortText, GameData.medicineHint);
    }

    @Test
    public void enhanceUpToTheLimit() throws Exception {
        CharacterRecord h = hero();
        h.skillLevels[28] = 5;
        for (int i = 4; i <= 9; i++) {
            // Items 4 to 9, ten of each, so ore never runs out before the limit.
            h.bag.add(i, 10);
        }
        open(10, 29);
        // Here the list holds bag rows, not item ids. The item id is read from column 0 of that
        // row.
        int row = GameData.craftList[0];
        int item = h.bag.items[row][0];
        assertTrue(h.bag.items[row][8] == 1 && h.bag.items[row][14] == 5);
        // medicineInfo[9] shows the row item's limit from its definition, and medicineInfo[8] its
        // current level.
        assertEquals(ItemType.defs[item][4], GameData.medicineInfo[9]);
        // Each pass raises column 7 of the row and medicineInfo[8] by one and raises stats[46],
        // until the limit is reached.
        for (int i = 1; i <= GameData.medicineInfo[9]; i++) {
            int attack = h.stats[46];
            craft();
            assertEquals(i, h.bag.items[row][7]);
            assertEquals(i, GameData.medicineInfo[8]);
            assertTrue(h.stats[46] > attack);
        }
        assertEquals(GameData.maxEnhanceText, GameData.medicineHint);
        // Items 8 and 9 are counted before and after, so a refused enhance is shown to take no ore
        // and change no attack.
        int ore = h.bag.countOf(9) + h.bag.countOf(8);
        int attack = h.stats[46];
        key(FIRE);
        key(Emu.OK);
        assertEquals(GameData.maxEnhanceText, ChestGatherTest.message());
        assertEquals(ore, h.bag.countOf(9) + h.bag.countOf(8));
        assertEquals(attack, h.stats[46]);
    }
}
