import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The resources through their real loaders, with GTS started (GameMain.init has run): a .dat table
 * through ResourceLoader.load, a character .anu through Animation.load, and init's images.
 */
public class ResourceTest {
    @Test
    public void tablesAnimationsAndImagesLoad() {
        Emu.start();
        int[][] npc = ResourceLoader.load("/db/NpcDef.dat");
        assertEquals(19, npc[1].length);
        assertEquals(0, npc[1][1]);             // character 1 is the hero
        assertEquals(8, npc[1][2]);             // in the start town
        assertEquals(npc.length, GameData.npcDefs.length);

        Animation a = new Animation();
        a.load("/anim/XZ1.anu");
        assertEquals(20, a.animRanges.length);  // ten animations
        assertEquals(24, a.images[0].getWidth());
        SpriteAnimator s = new SpriteAnimator(a);
        s.setAnimation(2);                      // attack: an event box in front of the body
        assertEquals(1, s.countEvents());
        assertEquals(12, s.getEventX(0));
        assertEquals(30, s.getEventW(0));

        assertNotNull(GameData.cursorImage);
        assertEquals(160, GameData.cursorImage.getWidth());
        assertNotNull(GameData.mapMaskImage);
        assertNotNull(GameData.teammates[3].images[0]);
        assertTrue(GameData.npcs[10].images[0] != null && GameData.monsters[3].images[0] != null);
        assertEquals(60, GameData.itemNames.length);
        assertEquals(40, GameData.allSkillNames.length);
        for (int i = 0; i < 10; i++) {
            assertNotNull(GameData.evilRanking[i].name);
            assertNotNull(GameData.righteousRanking[i].name);
            assertEquals(26, TextUi.splitByChar(GameData.righteousRanking[i].profile, '|').length);
        }
    }

    /** check unlocks the next row of its counter once the value reaches that row's threshold. */
    @Test
    public void achievementsUnlockAtTheirThresholds() {
        AchievementSystem a = new AchievementSystem();
        assertEquals(0, a.check(6, 9));         // chests: 10 and 60
        assertEquals(11, a.check(6, 10));
        assertEquals(11, a.unlockedId);
        assertEquals(1, a.table[11][1]);
        assertEquals(1, a.table[11][6]);
        assertEquals(0, a.check(6, 59));
        assertEquals(12, a.check(6, 60));
        assertEquals(0, a.check(6, 1000));
        assertEquals(0, a.table[13][1]);        // another counter's row stays locked
    }
}
