/*
 * Covers purchases, activation and the ranking challenge, all through the SMS Connection class.
 * The tests run in name order because Connection.paid is static: a to d expect refusal, and e sets
 * it true for itself and everything after. send presses OK, waits for purchaseState to go from 1
 * to 2, checks the sent text and returns purchaseResult. holdings turns money, practice points,
 * item 59 and the global values into one string, so equal strings before and after show a failure
 * granted nothing. halted stops the canvas while the session is changed directly.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.cldc.sms.Connection;

/**
 * Purchases, activation and the ranking: every send goes through tryUpgrade to the SMS
 * stand-in, which refuses it until test e sets it paid.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class PurchaseTest {
    static PlayerSession session() {
        return Emu.game().session;
    }

    /** Runs r while the canvas is halted (no update). */
    static void halted(Runnable r) {
        GameCanvas.state = 1;
        // The two frames let an update that is already running finish before r touches the
        // session.
        Emu.frames(2);
        r.run();
        GameCanvas.state = 0;
    }

    /** What a purchase may change: money, practice points, revive stones, the global values. */
    static String holdings() {
        CharacterRecord h = session().hero;
        return h.stats[39] + " " + h.stats[43] + " " + h.bag.countOf(59) + " " + Arrays.toString(GameMain.saveData.values);
    }

    /** OK on the current screen: the sending dialog, then the outcome (3 sent, 2 the failure text). */
    static int send(String code) {
        // Cleared so that a message from an earlier send can't pass the check.
        Connection.last = null;
        Emu.press(Emu.OK);
        assertEquals(1, GameData.purchaseState);
        // Waits up to 100 frames for the outcome.
        for (int i = 0; i < 100 && GameData.purchaseState == 1; i++) {
            Emu.frames(1);
        }
        assertEquals(2, GameData.purchaseState);
        // The assertion message is the sent text itself, so a failure shows what went out.
        assertTrue(Connection.last, Connection.last.contains("10000 GTS 216 102 Z600 ") && Connection.last.contains(" " + code + " "));
        return GameData.purchaseResult;
    }

    static String slide() throws Exception {
        return (String) TitleTest.get(TextUi.class, null, "slideText");
    }

    /** The hero walks out of scene 7 to the right, towards stage 2. */
    static void walkIntoStage2() {
        halted(() -> {
            // Stage and stats[40] are changed under halt so no update sees them half set.
            session().loadStage(7);
            session().hero.stats[40] = 230;
        });
        Emu.down(Canvas.KEY_NUM6);
        // Holds right for at most 60 frames, stopping once the state leaves the world or the stage
        // changes.
        for (int i = 0; i < 60 && Emu.state() == 18 && session().stage == 7; i++) {
            Emu.frames(1);
        }
        Emu.up(Canvas.KEY_NUM6);
    }

    /** The hero, left with one life point and no guard, waits for the foe's blow; then the results and key 0. */
    static void loseBattle() {
        int[] s = session().hero.stats;
        s[34] = 1;
        s[47] = 0;
        s[48] = 0;
        // Waits up to 30 s for state 14, then 95 frames (4.75 s) before key 0.
        assertTrue(Emu.waitState(14, 30000));
        Emu.frames(95);
        Emu.press(Canvas.KEY_NUM0);
    }

    @Test
    public void a_rankingRefusesOnTitle() throws Exception {
        Emu.toTitle();
        Emu.press(Canvas.KEY_NUM6);
        Emu.press(Canvas.KEY_NUM6);
        Emu.press(Canvas.KEY_NUM5);
        // Both presses stay on the title and only the slide text changes. Setting records[0][2] to
        // 6 moves the refusal to the second text, and resetting it to 0 leaves later tests as they
        // found it.
        assertEquals(2, Emu.state());
        assertEquals("需要一个6级以上人物", slide());
        GameMain.saveData.records[0][2] = 6;
        Emu.press(Canvas.KEY_NUM5);
        assertEquals(2, Emu.state());
        assertEquals("需要正版激活！", slide());
        GameMain.saveData.records[0][2] = 0;
    }

    @Test
    public void b_shopPurchasesFail() {
        Emu.newGame();
        String before = holdings();
        for (int e = 0; e < 3; e++) {
            Emu.press(Emu.OK);
            assertEquals(22, Emu.state());
            // Six right presses reach category 6; then e down presses pick shop entry e, sold as
            // itemCodes[e + 2].
            for (int i = 0; i < 6; i++) {
                Emu.press(Canvas.KEY_NUM6);
            }
            assertEquals(6, GameMain.menuData[1][0]);
            for (int i = 0; i < e; i++) {
                Emu.press(Canvas.KEY_NUM8);
            }
            assertEquals(e, GameMain.menuData[2][0]);
            assertEquals(2, send(GameData.itemCodes[e + 2]));
            // Fire dismisses the failure and purchaseState goes back to 0.
            Emu.press(Canvas.KEY_NUM5);
            assertEquals(0, GameData.purchaseState);
            Emu.press(Emu.BACK);
            assertEquals(18, Emu.state());
        }
        assertEquals(before, holdings());
    }

    @Test
    public void c_reviveStonesFail() {
        Emu.newGame();
        int foe = 2;
        // The first character from index 2 whose definition has 4 in column 1; the search has no
        // bound.
        while (GameData.npcDefs[foe][1] != 4) {
            foe++;
        }
        final CharacterRecord f = session().characters[foe];
        // Removes every item 59, then the lost battle leads through states 31, 33 and 34 to the
        // offer for itemCodes[4].
        session().hero.bag.remove(59, session().hero.bag.countOf(59));
        halted(() -> session().startBattle(f));
        assertEquals(19, Emu.state());
        loseBattle();
        assertEquals(31, Emu.state());
        String before = holdings();
        Emu.press(Emu.OK);
        assertEquals(33, Emu.state());
        Emu.press(Emu.OK);
        assertEquals(34, Emu.state());
        assertEquals(2, send(GameData.itemCodes[4]));
        Emu.press(Canvas.KEY_NUM5);
        Emu.press(Emu.BACK);
        assertEquals(31, Emu.state());
        assertEquals(before, holdings());
    }

    @Test
    public void d_activationStopsLevel5AndFails() {
        Emu.newGame();
        // Level 5 in stats[36] makes the walk out of scene 7 stop at state 35 instead of reaching
        // stage 2.
        session().hero.stats[36] = 5;
        String before = holdings();
        walkIntoStage2();
        assertEquals(35, Emu.state());
        assertEquals(7, session().stage);
        assertEquals(2, send(GameData.itemCodes[1]));
        assertEquals(18, Emu.state());
        assertEquals(7, session().stage);
        // Fire clears the failure before the second walk; that walk shows state 35 again and is
        // left with BACK, sending nothing.
        Emu.press(Canvas.KEY_NUM5);
        walkIntoStage2();
        assertEquals(35, Emu.state());
        Emu.press(Emu.BACK);
        assertEquals(18, Emu.state());
        assertEquals(before, holdings());
    }

    @Test
    public void e_paidActivationGrantsAndOpensStage2() {
        Emu.newGame();
        session().hero.stats[36] = 5;
        int money = session().hero.stats[39];
        int[] values = GameMain.saveData.values.clone();
        walkIntoStage2();
        assertEquals(35, Emu.state());
        Connection.paid = true;
        int sent = Connection.sent;
        assertEquals(3, send(GameData.itemCodes[1]));
        // One paid activation counts two sends.
        assertEquals(sent + 2, Connection.sent);
        // A paid activation sets values[2] to 2, adds 4 to values[1] and pays 2000 money.
        assertEquals(2, GameMain.saveData.values[2]);
        assertEquals(values[1] + 4, GameMain.saveData.values[1]);
        assertEquals(money + 2000, session().hero.stats[39]);
        Emu.press(Canvas.KEY_NUM5);
        walkIntoStage2();
        assertEquals(18, Emu.state());
        assertEquals(2, session().stage);
    }

    @Test
    public void f_rankingChallengeBehindTheGate() throws Exception {
        Emu.newGame();
        session().hero.stats[36] = 6;
        // saveSlot is private, so it is called through reflection under halt to write slot 1 at
        // level 6.
        Method save = GameMain.class.getDeclaredMethod("saveSlot", int.class);
        save.setAccessible(true);
        halted(() -> {
            try {
                save.invoke(Emu.game(), 1);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        // values[2] at 2 matches what e left after a paid activation.
        GameMain.saveData.values[1] = 3;
        GameMain.saveData.values[2] = 2;
        GameMain.saveData.values[3] = 0;
        Emu.toTitle();
        Emu.press(Canvas.KEY_NUM6);
        Emu.press(Canvas.KEY_NUM6);
        Emu.press(Canvas.KEY_NUM5);
        assertEquals(37, Emu.state());
        // The ranking screen shows 3 in values[4] at first, and one challenge takes it to 2.
        assertEquals(3, GameMain.saveData.values[4]);
        assertEquals(GameData.evilRanking[0], GameData.shownRanking[0]);
        Emu.press(Emu.OK);
        // The first list is the evil ranking; OK switches to the righteous one.
        assertEquals(GameData.righteousRanking[0], GameData.shownRanking[0]);
        Emu.press(Canvas.KEY_NUM8);
        Emu.press(Canvas.KEY_NUM5);
        assertEquals(1, GameData.rankingPopup);
        Emu.press(Emu.OK);
        assertEquals(19, Emu.state());
        assertEquals(2, GameMain.saveData.values[4]);
        String name = GameData.righteousRanking[1].name;
        Score r = GameData.righteousRanking[1];
        int[] foe = session().characterAt(3).stats;
        // The foe at position 3 is built from the Score: the profile's fourth '|' field is its
        // level, and stats 44 to 47 hold its life, inner power, attack and defense.
        assertEquals(r.profile.split("\\|")[3] + " " + foe[44] + " " + foe[45] + " " + foe[46] + " " + foe[47],
                r.level + " " + r.life + " " + r.innerPower + " " + r.attack + " " + r.defense);
        loseBattle();
        assertEquals(37, Emu.state());
        // After the loss the screen returns to the ranking, and the slide text starts with the
        // winner's name.
        assertEquals(name + "击败了你", slide());
    }
}
