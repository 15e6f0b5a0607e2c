/*
 * Drives one merchant through the emulator from a new game: open() sets the hero's money, walks up
 * to the first kind-8 character and expects trading state 25, and key() presses a key and lets two
 * frames pass. The single test runs in order on one session, so each step starts from what the one
 * before left. The hero's bag counts, money (stats[39]) and inv.delta carry over, and later checks
 * compare against them.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Trading (state 25): a merchant's goods, totals, checkout, not enough money, giving up, bag full. */
public class TradeTest {
    private static final int FIRE = Canvas.KEY_NUM5;

    @BeforeClass
    public static void boot() {
        Emu.start();
    }

    private static void key(int k) {
        Emu.press(k);
        Emu.frames(2);
    }

    /** Gives the hero this money and opens the merchant of scene 8. */
    private static Inventory open(int money) {
        // The money goes in before the talk so the trade screen opens with it; state 25 proves the
        // talk reached the merchant.
        PlayerSession s = Emu.game().session;
        s.hero.stats[39] = money;
        WorldTest.talkTo(WorldTest.find(8));
        assertEquals(25, Emu.state());
        return s.inventory;
    }

    @Test
    public void buyTwoGoodsThenTooMuchThenGiveUp() throws Exception {
        Emu.toTitle();
        Emu.newGame();
        CharacterRecord h = Emu.game().session.hero;
        Inventory inv = open(5000);
        ItemType page = inv.pages[0];
        int a = page.itemAt(0), b = page.itemAt(1);
        // The first two slots must hold goods and slot 59 none; the key steps below rely on that
        // layout.
        assertTrue(a > 0 && b > 0 && page.itemAt(59) == 0);
        assertEquals(GameData.itemNames[a], GameData.infoTitle);
        assertEquals(GameData.itemNotes[a], GameData.infoText);
        // Key 6 moves to the second good, key 8 to an empty row, which clears the info, and key 2
        // back. Fire then picks b, key 4 moves to a, and fire picks a.
        key(Canvas.KEY_NUM6);
        assertEquals(GameData.itemNames[b], GameData.infoTitle);
        key(Canvas.KEY_NUM8);
        assertNull(GameData.infoTitle);
        key(Canvas.KEY_NUM2);
        key(FIRE);
        key(Canvas.KEY_NUM4);
        key(FIRE);
        // Column 2 of defs is each good's price, summed into delta as goods are picked.
        int total = ItemType.defs[a][2] + ItemType.defs[b][2];
        assertEquals(total, inv.delta);
        assertEquals(1, page.quantityAt(a));
        int na = h.bag.countOf(a), nb = h.bag.countOf(b);
        // The first OK opens checkout popup 1; the second confirms and returns to the world,
        // paying total.
        key(Emu.OK);
        assertEquals(1, GameData.tradePopup);
        key(Emu.OK);
        assertEquals(18, Emu.state());
        assertEquals(na + 1, h.bag.countOf(a));
        assertEquals(nb + 1, h.bag.countOf(b));
        assertEquals(5000 - total, h.stats[39]);
        // more than the money allows: refused, nothing bought
        inv = open(ItemType.defs[a][2] + ItemType.defs[a][2] - 1);
        key(FIRE);
        key(FIRE);
        key(Emu.OK);
        key(Emu.OK);
        assertEquals(25, Emu.state());
        assertEquals(GameData.notEnoughMoneyText, ChestGatherTest.message());
        assertEquals(na + 1, h.bag.countOf(a));
        assertEquals(0, inv.delta);
        // giving up buys nothing
        key(FIRE);
        key(Emu.BACK);
        assertEquals(2, GameData.tradePopup);
        key(Emu.OK);
        assertEquals(18, Emu.state());
        assertEquals(na + 1, h.bag.countOf(a));
        // Giving up pays nothing, so the one-short money remains.
        assertEquals(ItemType.defs[a][2] * 2 - 1, h.stats[39]);
        // a full bag takes nothing that needs a row of its own
        while (h.bag.count < h.bag.items.length) {
            h.bag.add(1, 1);
        }
        inv = open(5000);
        int e = 0;
        // Skips goods already in the bag, at least a and b bought above, to reach one that needs a
        // new row.
        while (h.bag.countOf(inv.pages[0].itemAt(e)) > 0) {
            e++;
        }
        for (int i = 0; i < e; i++) {
            key(Canvas.KEY_NUM6);
        }
        key(FIRE);
        assertEquals(GameData.bagFullText, ChestGatherTest.message());
        assertEquals(0, inv.delta);
    }
}
