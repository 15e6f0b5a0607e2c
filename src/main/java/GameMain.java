/*
 * Runs the game's screen machine. init loads configuration, text tables, images and animations
 * into GameData and then enters state 1. After that, handleKey takes key codes, update advances
 * one step and paint draws, and all three switch on the short state. Most transitions go through
 * setState, which does per-screen entry work, while some branches assign state directly. The
 * player's progress lives in a PlayerSession that exists only once a new game, a loaded slot or a
 * ranking challenge starts. Save slots 1 to 3 and a global record go to record stores through
 * saveSlot, loadSlot, saveGlobal and loadGlobal, whose byte layouts must match pairwise.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Per-screen cursors are instance fields. music, achievements, saveData, menuMode and menuData are
 * static, so the static helpers here (moveMenuCursor, buildItemList, resetCounters, updateScreen)
 * can use them, and they are shared by every instance.
 */
final class GameMain {
    /**
     * Created in init and handed to every PlayerSession constructed here. Its drawing helpers are
     * otherwise called statically through TextUi.
     */
    private TextUi ui;
    /**
     * Created and started in init, so the static resetCounters and updateScreen need init to have
     * run first, or they dereference null.
     */
    public static MusicManager music;
    /**
     * Null on the title screen, since setState(2) clears it. It is replaced by startSession or by
     * the ranking entry. Screens that draw the scene, the battle or the bag dereference it, so
     * they must be reached only after one of those paths has built it.
     */
    public PlayerSession session;
    /**
     * Created in init before loadGlobal, which fills column 6 of its table. Column 1 is saved and
     * loaded with each slot, and column 2 groups rows in buildItemList.
     */
    private static AchievementSystem achievements;
    /**
     * Backs state 23: the fire key moves phases[activeIndex] forward, update calls advance and
     * acts on its result, and paint draws its progress rows and ranges.
     */
    public BattleProgress lockPicker;
    /**
     * Drives state 24: the fire key calls trigger, update calls tick until it returns 1 and then
     * awards currentValue, and paint calls draw.
     */
    public RingBoard rewardRoller;
    /**
     * Screen id read by handleKey, update and paint. Assigning it directly, as several branches
     * do, skips the entry work in setState, such as the title reload for 2 or the cursor resets
     * for 25 and 28 to 30.
     */
    public short state = 0;
    /**
     * Save-slot cursor for states 9 to 13, kept within 0 to 2 by the up and down keys. Slot stores
     * are numbered one higher, so slot 0 is recordStoreNames[1]. It is separate from
     * GameData.selectedIndex, which paint compares with 40 and 80 in state 1.
     */
    private int selectedIndex = 0;
    /**
     * Level-up option in state 15, from 0 to 3. Options 0 and 1 add 10 to stats[3] or stats[4],
     * options 2 and 3 add 2 to stats[5] or stats[6], and paint highlights levelUpMessages row
     * choiceIndex + 2.
     */
    private int choiceIndex = 0;
    /**
     * Trade grid cursor in state 25: column 0 to 9 here and row 0 to 5 in cursorRow. The cell
     * index is cursorRow * 10 + cursorCol, so row 2, column 3 is cell 23. setState(25) puts both
     * at 0.
     */
    private int cursorCol;
    private int cursorRow;
    /**
     * Global progress, read by loadGlobal and written by saveGlobal. As used here, values[0] is
     * the save counter, [1] the daily letter allowance, [2] the activation send count, [3] the
     * last day key and [4] the letters left. Each records row holds [0] the counter at its save,
     * [1] nonzero once used, and [2] the hero level.
     */
    public static SaveData saveData;
    /**
     * Bag row chosen in the item action column for state 26 or 27. It is read only when key 17
     * confirms there, and cancelling leaves the row untouched.
     */
    private int pendingIndex;
    /**
     * 0 while the menu is closed, and moveCursor, moveMenuCursor, drawMenu and updateMenuAnimation
     * all return early then. It also names the row of menuData that the up and down keys move.
     */
    public static int menuMode = 0;
    // Rows 1..4 are the menu columns: [0] cursor, [1] item count, [2]/[3] current position, [4]/[5] target position.
    public static int[][] menuData;
    /**
     * Counts updates while state 14 is shown, and update's battle-end branch sets it to 0 just
     * before entering 14. paint reveals one more row every 10 ticks from 20 to 70, and key 0 is
     * accepted from 90 on.
     */
    private int timer = 0;
    /**
     * Trade grid geometry for paint state 25: [0] and [1] are the x and y origin, [2] and [3] the
     * cursor box size, and [4] and [5] the column and row pitch. Cell 23 (row 2, column 3) is
     * drawn at x 2 + 3 * 17 = 53 and y 24 + 2 * 17 = 58. The background icons use [4] for both
     * axes, so [4] and [5] must stay equal for them to line up with the items.
     */
    private int[] layoutParams = new int[]{2, 24, 16, 16, 17, 17};
    /**
     * Index 0 is the global record, and indexes 1 to 3 are the save slots. Callers pass
     * selectedIndex + 1 or unlockStepIndex + 1 for the slots.
     */
    private String[] recordStoreNames = new String[]{"GTSWX_LZJH0", "GTSWX_LZJH1", "GTSWX_LZJH2", "GTSWX_LZJH3", "GTSWX_LZJH"};

    /**
     * Must run once before the first handleKey, update or paint. The order matters. ui, music and
     * achievements come first, then data tables, text and images, then the animations that bind
     * those images. The menu columns and state 1 follow, and last come saveData and loadGlobal,
     * which needs both saveData and achievements.
     */
    public final void init() {
        this.ui = new TextUi();
        music = new MusicManager();
        music.start();
        achievements = new AchievementSystem();
        if (this.ui != null) {
            // def.pp is split on braces, and fields 1 to 6 are parsed as integers; field 0 is not
            // read. A non-numeric field throws NumberFormatException, which init does not catch.
            TextUi.readResourceText("/sys/def.pp");
            TextUi.textLines = TextUi.splitBraces(TextUi.resourceText);
            GameData.screenWidth = Integer.valueOf(TextUi.textLines[1]);
            GameData.screenHeight = Integer.valueOf(TextUi.textLines[2]);
            GameData.leftSoftKeyCode = Integer.valueOf(TextUi.textLines[3]);
            GameData.rightSoftKeyCode = Integer.valueOf(TextUi.textLines[4]);
            GameData.softKeyLeft = Integer.valueOf(TextUi.textLines[5]);
            GameData.softKeyRight = Integer.valueOf(TextUi.textLines[6]);
        }
        // The four .dat tables load only while they are still null, so a repeated init keeps the
        // existing tables, including any powerDefs columns overwritten by loadSlot.
        if (GameData.npcDefs == null) {
            GameData.npcDefs = ResourceLoader.load("/db/NpcDef.dat");
            // One entry more than npcDefs has rows, so every index from 0 to npcDefs.length is
            // valid.
            GameData.tileRow = new int[(GameData.npcDefs.length + 1)];
        }
        if (GameData.sceneDefs == null) {
            GameData.sceneDefs = ResourceLoader.load("/db/SenceDef.dat");
        }
        if (GameData.skillDefs == null) {
            GameData.skillDefs = ResourceLoader.load("/db/SkillDef.dat");
        }
        if (GameData.powerDefs == null) {
            GameData.powerDefs = ResourceLoader.load("/db/PowerDef.dat");
        }
        GameData.helpText = TextUi.readResourceText("/sys/he.pp");
        GameData.aboutText = TextUi.readResourceText("/sys/ab.pp");
        // readResourceText leaves its result in TextUi.resourceText, and each following split
        // reads that field, so every read must come directly before its own split.
        TextUi.readResourceText("/db/item");
        GameData.itemNames = TextUi.splitLines(TextUi.resourceText);
        TextUi.readResourceText("/db/itemnote");
        GameData.itemNotes = TextUi.splitLines(TextUi.resourceText);
        TextUi.readResourceText("/db/npc");
        GameData.npcNames = TextUi.splitLines(TextUi.resourceText);
        TextUi.readResourceText("/db/skill");
        GameData.allSkillNames = TextUi.splitLines(TextUi.resourceText);
        TextUi.readResourceText("/db/skillnote");
        GameData.skillNotes = TextUi.splitLines(TextUi.resourceText);
        TextUi.readResourceText("/db/sence");
        GameData.sceneNames = TextUi.splitLines(TextUi.resourceText);
        TextUi.readResourceText("/db/power");
        TextUi.splitLines(TextUi.resourceText);
        TextUi.readResourceText("/db/chat");
        GameData.chatLines = TextUi.splitLines(TextUi.resourceText);
        TextUi.readResourceText("/db/tip");
        GameData.tips = TextUi.splitLines(TextUi.resourceText);
        TextUi.readResourceText("/missys/missname");
        GameData.missionNames = TextUi.splitLines(TextUi.resourceText);
        GameData.backgroundImage = TextUi.loadImage("/pic/gy.gts");
        GameData.cursorImage = TextUi.loadImage("/pic/items.gts");
        GameData.iconImage = TextUi.loadImage("/pic/itic.png");
        GameData.frameImage = TextUi.loadImage("/pic/num0.png");
        GameData.buttonImage = TextUi.loadImage("/pic/num1.png");
        GameData.panelImage = TextUi.loadImage("/pic/num2.png");
        GameData.hudImage = TextUi.loadImage("/pic/num3.png");
        GameData.portraitImage = TextUi.loadImage("/pic/num4.png");
        GameData.fontImage = TextUi.loadImage("/pic/num33.png");
        GameData.tileImage = TextUi.loadImage("/pic/num5.png");
        GameData.skyImage = TextUi.loadImage("/pic/num6.png");
        GameData.gateImage = TextUi.loadImage("/pic/num55.png");
        GameData.bannerImage = TextUi.loadImage("/pic/num11.png");
        GameData.shadowImage = TextUi.loadImage("/pic/num12.png");
        GameData.arrowImage = TextUi.loadImage("/pic/shadow.png");
        GameData.lifeBarImage = TextUi.loadImage("/pic/shadow2.png");
        TextUi.loadImage("/pic/lvup.png");
        GameData.innerBarImage = TextUi.loadImage("/pic/map.gts");
        GameData.effectImage = TextUi.loadImage("/pic/fwin.png");
        GameData.itemIconImage = TextUi.loadImage("/pic/flost.png");
        GameData.npcImage = TextUi.loadImage("/pic/fstar.png");
        GameData.enemyImage = TextUi.loadImage("/pic/lockbar.png");
        GameData.weaponImage = TextUi.loadImage("/pic/lockcur.png");
        GameData.scrollImage = TextUi.loadImage("/pic/misscmp.png");
        GameData.selectImage = TextUi.loadImage("/pic/padrole.png");
        GameData.dialogImage = TextUi.loadImage("/pic/barlf.png");
        GameData.coinImage = TextUi.loadImage("/pic/barma.png");
        GameData.keyImage = TextUi.loadImage("/pic/MissOver.png");
        GameData.medalImage = TextUi.loadImage("/pic/MissObj.png");
        GameData.logoImage = TextUi.loadImage("/pic/shanbi.png");
        GameData.loadingImage = TextUi.loadImage("/pic/obj.png");
        // Slot 0 of npcs, monsters, enemies, triggers, teammates and doors stays null; ids start
        // at 1.
        GameData.npcs = new Animation[11];
        GameData.npcs[1] = new Animation();
        GameData.npcs[1].load("/anim/XZ1.anu");
        GameData.npcs[2] = new Animation();
        GameData.npcs[2].load("/anim/XZ2.anu");
        GameData.npcs[3] = new Animation();
        GameData.npcs[3].load("/anim/XZ3.anu");
        GameData.npcs[4] = new Animation();
        GameData.npcs[4].load("/anim/XZ4.anu");
        GameData.npcs[5] = new Animation();
        GameData.npcs[5].load("/anim/XZ5.anu");
        GameData.npcs[6] = new Animation();
        GameData.npcs[6].load("/anim/XZ6.anu");
        GameData.npcs[7] = new Animation();
        GameData.npcs[7].load("/anim/XZ7.anu");
        GameData.npcs[8] = new Animation();
        GameData.npcs[8].load("/anim/XZ8.anu");
        GameData.npcs[9] = new Animation();
        GameData.npcs[9].load("/anim/XZ9.anu");
        GameData.npcs[10] = new Animation();
        GameData.npcs[10].load("/anim/XZ10.anu");
        // monsters[4] is assigned the same Animation object as monsters[1] rather than a newly
        // loaded one.
        GameData.monsters = new Animation[5];
        GameData.monsters[1] = new Animation();
        GameData.monsters[1].load("/anim/ZR.anu");
        GameData.monsters[2] = new Animation();
        GameData.monsters[2].load("/anim/J.anu");
        GameData.monsters[3] = new Animation();
        GameData.monsters[3].load("/anim/D.anu");
        GameData.monsters[4] = GameData.monsters[1];
        // These five arrays get one entry per npcDefs row, and every entry starts out null. They
        // need npcDefs to be loaded above.
        GameData.equipImages = new Image[GameData.npcDefs.length];
        GameData.uiImages = new Image[GameData.npcDefs.length];
        GameData.skillImages = new Image[GameData.npcDefs.length];
        GameData.itemImages = new Image[GameData.npcDefs.length];
        GameData.effectImages = new Image[GameData.npcDefs.length];
        // mapImage must be loaded before the enemy animations, because each one binds it to image
        // slot 0.
        GameData.mapImage = TextUi.loadImage("/anim/effect.gts");
        GameData.enemies = new Animation[6];
        GameData.enemies[1] = new Animation();
        GameData.enemies[1].load("/anim/EYZ.anu");
        GameData.enemies[1].bind(0, GameData.mapImage);
        GameData.enemies[2] = new Animation();
        GameData.enemies[2].load("/anim/EFD.anu");
        GameData.enemies[2].bind(0, GameData.mapImage);
        GameData.enemies[3] = new Animation();
        GameData.enemies[3].load("/anim/EBM.anu");
        GameData.enemies[3].bind(0, GameData.mapImage);
        GameData.enemies[4] = new Animation();
        GameData.enemies[4].load("/anim/EZD.anu");
        GameData.enemies[4].bind(0, GameData.mapImage);
        GameData.enemies[5] = new Animation();
        GameData.enemies[5].load("/anim/EBB.anu");
        GameData.enemies[5].bind(0, GameData.mapImage);
        // triggers[n] is an animator over enemies[n] set to animation 0, so the two arrays share
        // indexes 1 to 5.
        GameData.triggers = new SpriteAnimator[6];
        GameData.triggers[1] = new SpriteAnimator(GameData.enemies[1]);
        GameData.triggers[1].setAnimation(0);
        GameData.triggers[2] = new SpriteAnimator(GameData.enemies[2]);
        GameData.triggers[2].setAnimation(0);
        GameData.triggers[3] = new SpriteAnimator(GameData.enemies[3]);
        GameData.triggers[3].setAnimation(0);
        GameData.triggers[4] = new SpriteAnimator(GameData.enemies[4]);
        GameData.triggers[4].setAnimation(0);
        GameData.triggers[5] = new SpriteAnimator(GameData.enemies[5]);
        GameData.triggers[5].setAnimation(0);
        // mapMaskImage is bound by the three teammate animations, and doors[n] plays teammates[n].
        GameData.mapMaskImage = TextUi.loadImage("/anim/skillanim.gts");
        GameData.teammates = new Animation[4];
        GameData.teammates[1] = new Animation();
        GameData.teammates[1].load("/anim/skillZZ.anu");
        GameData.teammates[1].bind(0, GameData.mapMaskImage);
        GameData.teammates[2] = new Animation();
        GameData.teammates[2].load("/anim/skillQH.anu");
        GameData.teammates[2].bind(0, GameData.mapMaskImage);
        GameData.teammates[3] = new Animation();
        GameData.teammates[3].load("/anim/skillZY.anu");
        GameData.teammates[3].bind(0, GameData.mapMaskImage);
        GameData.doors = new SpriteAnimator[4];
        GameData.doors[1] = new SpriteAnimator(GameData.teammates[1]);
        GameData.doors[1].setAnimation(0);
        GameData.doors[2] = new SpriteAnimator(GameData.teammates[2]);
        GameData.doors[2].setAnimation(0);
        GameData.doors[3] = new SpriteAnimator(GameData.teammates[3]);
        GameData.doors[3].setAnimation(0);
        // Column targets: [4] and [5] are where updateMenuAnimation slides each column. Column 1
        // settles at (0,0), column 2 at (0,0), column 3 at (60,0) and column 4 at (120,0). [1][1]
        // is the category count that moveCursor clamps against.
        menuMode = 0;
        menuData = new int[5][8];
        menuData[1][1] = GameData.menuCategories.length;
        menuData[1][4] = 0;
        menuData[1][5] = 0;
        menuData[2][4] = 0;
        menuData[2][5] = 0;
        menuData[3][4] = 60;
        menuData[3][5] = 0;
        menuData[4][4] = 120;
        menuData[4][5] = 0;
        this.lockPicker = new BattleProgress();
        this.rewardRoller = new RingBoard();
        // Enters the splash state. setState(1) zeroes GameData.selectedIndex, which paint compares
        // with 40 and 80 to pick the two splash images and then move on to state 0.
        setState((short) 1);
        // saveData is created only here, after the first setState, so nothing above may touch it.
        // loadGlobal then overwrites its defaults if store 0 has a record.
        saveData = new SaveData();
        loadGlobal();
    }

    /**
     * Dispatches on the key code first and on the current state second. Several actions have two
     * codes (2 and 14, 8 and 15, 4 and 12, 6 and 13, 5 and 16). Key 17 confirms and key 19 steps
     * back, and 0, 1, 3, 7, 9 and 11 act only on the result or battle screens. Every outer branch
     * returns, so a key never falls into another key's handling.
     */
    public final void handleKey(int key) {
        switch (key) {
            case 0:
                // Only accepted on the result screen once timer has reached 90 and the battle
                // ended with battleFlag 2 or 3.
                if (this.state == 14 && this.timer >= 90 && (GameData.battleFlag == 2 || GameData.battleFlag == 3)) {
                    // Multiplying turns 2 into 20 and 3 into 30, so the condition above cannot
                    // match a second press and the results are processed once.
                    GameData.battleFlag *= 10;
                    this.session.prepare();
                    this.session.finish();
                    if (this.session.dialog.count > 0) {
                        this.session.dialog.openPage(0);
                        return;
                    }
                    return;
                }
                return;
            case 1:
                // Keys 1 and 3 move the hero's battle row by 8 in opposite directions, and both
                // act only in state 19.
                if (this.state == 19) {
                    // Shifting the battle row clears the held fire and down flags.
                    this.session.battle.shiftRow(this.session.hero, -8);
                    GameData.keyFireFlag = 0;
                    GameData.keyDownFlag = 0;
                    return;
                }
                return;
            case 2:
            case 14:
                // Keys 2 and 14 step backwards. The text scroll, slot and level-up cursors stop at
                // 0, the menu cursor goes through moveMenuCursor, and the trade grid moves up a
                // row.
                switch (this.state) {
                    case 3:
                    case 4:
                    case 7:
                        // States 3, 4 and 7 show scrolling text. scrollByKey receives -1 here and
                        // -2 for the opposite key.
                        TextUi.scrollByKey(-1);
                        return;
                    case 9:
                    case 11:
                        if (this.selectedIndex > 0) {
                            this.selectedIndex--;
                            return;
                        }
                        return;
                    case 15:
                        if (this.choiceIndex > 0) {
                            this.choiceIndex--;
                            return;
                        }
                        return;
                    case 18:
                        // An open dialog takes the key; with no dialog open, the map ignores it.
                        if (this.session.dialog.count > 0) {
                            this.session.dialog.handleKey(key);
                            return;
                        }
                        return;
                    case 22:
                        moveMenuCursor(-1);
                        return;
                    case 25:
                        // Acts only while no trade popup is open. showItem runs even when the row
                        // was already 0, so the info panel is refreshed for the cell under the
                        // cursor.
                        if (GameData.tradePopup == 0) {
                            if (this.cursorRow > 0) {
                                this.cursorRow--;
                            }
                            PlayerSession.showItem(this.session.inventory.pages[0].itemAt((this.cursorRow * 10) + this.cursorCol));
                            return;
                        }
                        return;
                    case 28:
                    case 29:
                    case 30:
                        // The crafting list scrolls only while no confirmation is open (craftPhase
                        // 0); advanceMenu runs either way.
                        if (GameData.craftPhase == 0 && GameData.craftRow > 0) {
                            GameData.craftRow--;
                        }
                        this.session.advanceMenu();
                        return;
                    case 37:
                        // rankingRow is the selected row of the ranking list, kept within 0 to
                        // rankingSize - 1.
                        if (GameData.rankingRow > 0) {
                            GameData.rankingRow--;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 3:
                if (this.state == 19) {
                    this.session.battle.shiftRow(this.session.hero, 8);
                    GameData.keyFireFlag = 0;
                    GameData.keyDownFlag = 0;
                    return;
                }
                return;
            case 4:
            case 12:
                // Keys 4 and 12 step left: the title entry, the volume by 1, or the menu category.
                // State 18 returns explicitly, so the map ignores the key here.
                switch (this.state) {
                    case 2:
                        // titleIndex is the title menu entry and wraps around: left from 0 goes to
                        // lastTitleIndex, and right from lastTitleIndex goes back to 0.
                        GameData.titleIndex--;
                        if (GameData.titleIndex < 0) {
                            GameData.titleIndex = GameData.lastTitleIndex;
                            return;
                        }
                        return;
                    case 5:
                    case 6:
                        // State 5 is reached from title entry 3 and state 6 from system menu entry
                        // 0. Both change the same music volume, which paint draws as stars.
                        music.changeVolume(-1);
                        return;
                    case 18:
                        return;
                    case 22:
                        // moveCursor acts only while menuMode is 2, so left and right change the
                        // category only when no item or action column is open.
                        moveCursor(-1);
                        return;
                    case 25:
                        if (GameData.tradePopup == 0) {
                            if (this.cursorCol > 0) {
                                this.cursorCol--;
                            }
                            PlayerSession.showItem(this.session.inventory.pages[0].itemAt((this.cursorRow * 10) + this.cursorCol));
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 5:
            case 16:
                // These two checks come before the screen switch. A positive GameCanvas.state is
                // cleared and the current track restarts, or a shown purchase result is dismissed;
                // either one uses up the key.
                if (GameCanvas.state > 0) {
                    GameCanvas.state = 0;
                    music.playTrack(music.currentTrack);
                    return;
                } else if (GameData.purchaseState == 2) {
                    GameData.purchaseState = 0;
                    return;
                } else {
                    switch (this.state) {
                        case 2:
                            // Title entries: 0 new game, 1 load, 2 ranking, 3 volume, 4 and 5 the
                            // scrolling texts helpText and aboutText, 6 qqCenterPrompt, 7
                            // quit confirmation.
                            switch (GameData.titleIndex) {
                                case 0:
                                    startSession(0);
                                    return;
                                case 1:
                                    setState((short) 9);
                                    return;
                                case 2:
                                    // Finds the save slot with the highest hero level
                                    // (records[][2]). The strict > keeps the earlier slot on a
                                    // tie. unlockStepIndex keeps its previous value when every slot
                                    // is level 0, but the level check below then stops anyway.
                                    int i = 0;
                                    for (int i2 = 0; i2 < saveData.records.length; i2++) {
                                        if (saveData.records[i2][2] > i) {
                                            i = saveData.records[i2][2];
                                            GameData.unlockStepIndex = i2;
                                        }
                                    }
                                    // The ranking needs a slot whose hero level is at least 6 and
                                    // an activation count in values[2] of at least 2. Otherwise
                                    // only a slide message appears and the state stays 2.
                                    if (i < 6) {
                                        TextUi.setSlideText("需要一个6级以上人物");
                                        return;
                                    } else if (saveData.values[2] < 2) {
                                        TextUi.setSlideText("需要正版激活！");
                                        return;
                                    } else {
                                        // The ranking opens on list 0, filled from evilRanking: ten
                                        // entries, with the cursor on the first.
                                        GameData.rankingList = 0;
                                        GameData.rankingTicks = 0;
                                        GameData.rankingSize = 10;
                                        GameData.rankingRow = 0;
                                        for (int i3 = 0; i3 < 10; i3++) {
                                            GameData.shownRanking[i3] = GameData.evilRanking[i3];
                                        }
                                        // A fresh session is built and filled from the strongest
                                        // slot, so the challenge battle uses that hero.
                                        this.session = new PlayerSession(this, this.ui, 0);
                                        loadSlot(GameData.unlockStepIndex + 1);
                                        setState((short) 37);
                                        // Builds a day key from the local date as year * 10000 +
                                        // (month + 1) * 100 + day; Calendar field 2 is the 0-based
                                        // month. A key above the stored one in values[3] means a
                                        // new day. In that case the challenge letters in values[4]
                                        // are refilled to the daily allowance values[1] and saved.
                                        Calendar instance = Calendar.getInstance(TimeZone.getDefault());
                                        int i4 = (instance.get(1) * 10000) + ((instance.get(2) + 1) * 100) + instance.get(5);
                                        if (i4 > saveData.values[3]) {
                                            saveData.values[3] = i4;
                                            saveData.values[4] = saveData.values[1];
                                            saveGlobal();
                                            return;
                                        }
                                        return;
                                    }
                                case 3:
                                    setState((short) 5);
                                    return;
                                case 4:
                                    setState((short) 3);
                                    return;
                                case 5:
                                    setState((short) 7);
                                    return;
                                case 6:
                                    setState((short) 36);
                                    return;
                                case 7:
                                    setState((short) 16);
                                    return;
                                default:
                                    return;
                            }
                        case 9:
                            // records[slot][1] is 0 for an empty slot, which shows the empty-slot
                            // dialog in state 10. Otherwise the game resumes from that slot.
                            if (saveData.records[this.selectedIndex][1] == 0) {
                                setState((short) 10);
                                return;
                            } else {
                                startSession(1);
                                return;
                            }
                        case 10:
                            setState((short) 9);
                            return;
                        case 11:
                            // An empty slot is saved at once and the success dialog shows in state
                            // 13. An occupied one asks first in state 12, where key 17 confirms
                            // the overwrite.
                            if (saveData.records[this.selectedIndex][1] == 0) {
                                saveSlot(this.selectedIndex + 1);
                                setState((short) 13);
                                return;
                            }
                            setState((short) 12);
                            return;
                        case 13:
                            setState((short) 18);
                            return;
                        case 15:
                            // refreshStats runs between the increase and the copy, so current life
                            // stats[34] is set from stats[44] as recalculated after the +10.
                            // Choice 1 does the same for inner power through stats[35] and
                            // stats[45].
                            if (this.choiceIndex == 0) {
                                this.session.hero.stats[3] = this.session.hero.stats[3] + 10;
                                PlayerSession.refreshStats(this.session.hero);
                                this.session.hero.stats[34] = this.session.hero.stats[44];
                            } else if (this.choiceIndex == 1) {
                                this.session.hero.stats[4] = this.session.hero.stats[4] + 10;
                                PlayerSession.refreshStats(this.session.hero);
                                this.session.hero.stats[35] = this.session.hero.stats[45];
                            } else if (this.choiceIndex == 2) {
                                this.session.hero.stats[5] = this.session.hero.stats[5] + 2;
                                PlayerSession.refreshStats(this.session.hero);
                            } else if (this.choiceIndex == 3) {
                                this.session.hero.stats[6] = this.session.hero.stats[6] + 2;
                                PlayerSession.refreshStats(this.session.hero);
                            }
                            setState((short) 18);
                            return;
                        case 18:
                            // With a dialog open the key goes to it; otherwise tallyKeys acts for
                            // the hero on the map.
                            if (this.session.dialog.count > 0) {
                                this.session.dialog.handleKey(key);
                                return;
                            } else {
                                this.session.tallyKeys(this.session.hero);
                                return;
                            }
                        case 22:
                            // menuMode counts the open columns: 2 is the category bar plus
                            // sub-list, 3 adds the item list, 4 adds the action list.
                            // menuData[1][0] is the category, whose lists are menuItems,
                            // skillMenuItems, itemCategories, weaponNames, achievementCategories,
                            // systemMenuItems and shopMenuItems for 0 to 6. menuData[2][0] is the
                            // sub-list entry.
                            if (menuMode != 0) {
                                switch (menuMode) {
                                    case 2:
                                        // Opening the third column starts it at (250,30), so
                                        // updateMenuAnimation slides it in towards its (60,0)
                                        // target.
                                        if (menuData[1][0] == 1 || menuData[1][0] == 2) {
                                            menuMode = 3;
                                            refreshMenuList();
                                            menuData[3][2] = 250;
                                            menuData[3][3] = 30;
                                            return;
                                        } else if (menuData[1][0] == 3) {
                                            // Category 3 opens only when recruitCount is nonzero.
                                            // With no recruits, the sub-list holds only the
                                            // emptyLabel placeholder and fire does nothing.
                                            if (PlayerSession.recruitCount != 0) {
                                                menuMode = 3;
                                                refreshMenuList();
                                                menuData[3][2] = 250;
                                                menuData[3][3] = 30;
                                                return;
                                            }
                                            return;
                                        } else if (menuData[1][0] == 4) {
                                            menuMode = 3;
                                            refreshMenuList();
                                            menuData[3][2] = 250;
                                            menuData[3][3] = 30;
                                            return;
                                        } else if (menuData[1][0] == 5) {
                                            // System entries: 0 opens the volume screen, 1 the
                                            // helpText text, 2 a no/yes list for returning to
                                            // the title.
                                            if (menuData[2][0] == 0) {
                                                setState((short) 6);
                                                return;
                                            } else if (menuData[2][0] == 1) {
                                                setState((short) 4);
                                                return;
                                            } else if (menuData[2][0] == 2) {
                                                menuMode = 3;
                                                refreshMenuList();
                                                return;
                                            } else {
                                                return;
                                            }
                                        } else {
                                            return;
                                        }
                                    case 3:
                                        // A skill action column opens only for a real skill id,
                                        // since the empty-list placeholder has id 0. keyFireFlag
                                        // is cleared so practice in updateMenuAnimation does not
                                        // start until fire is flagged again.
                                        if (menuData[1][0] == 1 && GameData.skillIds[menuData[3][0]] > 0) {
                                            menuMode = 4;
                                            GameData.keyFireFlag = 0;
                                            refreshMenuList();
                                            return;
                                        } else if (menuData[1][0] == 2) {
                                            int i5 = GameData.skillIds[menuData[3][0]];
                                            // Item actions open only for sub-lists 0 to 2 and for
                                            // a real bag row (the placeholder is -1), and not for
                                            // a row whose column 1 is 46.
                                            if (menuData[2][0] < 3 && i5 >= 0 && this.session.hero.bag.items[i5][1] != 46) {
                                                menuMode = 4;
                                                GameData.keyFireFlag = 0;
                                                refreshMenuList();
                                                return;
                                            } else {
                                                return;
                                            }
                                        } else if (menuData[1][0] != 5 || menuData[2][0] != 2) {
                                            return;
                                        } else {
                                            // Entry 0 is noLabel and returns to the sub-list.
                                            // Entry 1 is yesLabel: it closes the menu and goes to
                                            // the title, where setState(2) drops the session
                                            // without saving.
                                            if (menuData[3][0] == 0) {
                                                menuMode = 2;
                                                return;
                                            } else if (menuData[3][0] == 1) {
                                                menuMode = 0;
                                                setState((short) 2);
                                                return;
                                            } else {
                                                return;
                                            }
                                        }
                                    case 4:
                                        // Puts the chosen skill id into a hero slot. Sub-list 0
                                        // writes stats[20 + action], 1 writes stats[25 + action],
                                        // 2 writes stats[27 + action] and 3 writes stats[28 +
                                        // action]. For example, sub-list 1 with action 1 writes
                                        // stats[26], the second slot drawMenu shows for ultimates.
                                        // Sub-lists 4 and 5 write nothing and stay at menuMode 4,
                                        // where updateMenuAnimation runs practice.
                                        if (menuData[1][0] == 1) {
                                            int i6 = menuData[3][0];
                                            int i7 = GameData.skillIds[i6];
                                            int i8 = menuData[4][0];
                                            switch (menuData[2][0]) {
                                                case 0:
                                                    this.session.hero.stats[i8 + 20] = i7;
                                                    menuMode = 3;
                                                    break;
                                                case 1:
                                                    this.session.hero.stats[i8 + 25] = i7;
                                                    menuMode = 3;
                                                    break;
                                                case 2:
                                                    this.session.hero.stats[i8 + 27] = i7;
                                                    menuMode = 3;
                                                    break;
                                                case 3:
                                                    this.session.hero.stats[i8 + 28] = i7;
                                                    menuMode = 3;
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                        if (menuData[1][0] == 2) {
                                            int i9 = menuData[3][0];
                                            int i10 = GameData.skillIds[i9];
                                            int i11 = menuData[4][0];
                                            // Item actions follow the label arrays built in
                                            // refreshMenuList. Sub-list 0 has three actions
                                            // (equip, dismantle, sell), sub-list 1 has two (use,
                                            // sell), and sub-list 2 has only sell.
                                            switch (menuData[2][0]) {
                                                case 0:
                                                    // Equipping passes the row's column 1 value to
                                                    // applyEffect when it is 32 to 35. Other values in
                                                    // this sub-list still refresh the stats and show
                                                    // equipSuccessText.
                                                    if (i11 == 0) {
                                                        if (this.session.hero.bag.items[i10][1] == 32) {
                                                            this.session.applyEffect(i10, 32);
                                                        } else if (this.session.hero.bag.items[i10][1] == 34) {
                                                            this.session.applyEffect(i10, 34);
                                                        } else if (this.session.hero.bag.items[i10][1] == 33) {
                                                            this.session.applyEffect(i10, 33);
                                                        } else if (this.session.hero.bag.items[i10][1] == 35) {
                                                            this.session.applyEffect(i10, 35);
                                                        }
                                                        PlayerSession.refreshStats(this.session.hero);
                                                        menuMode = 3;
                                                        TextUi.setMessage(GameData.equipSuccessText);
                                                    }
                                                    // The prompt lists what dismantling gives: a
                                                    // quarter, by integer division, of the quantities in
                                                    // columns 11 and 13, of the items whose ids are in
                                                    // columns 10 and 12. With 10 in column 11 the first
                                                    // amount is 10 / 4 = 2, and key 17 in state 26 adds
                                                    // exactly these amounts.
                                                    if (i11 == 1) {
                                                        this.pendingIndex = i10;
                                                        setState((short) 26);
                                                        GameData.mapFlag = "分解" + GameData.itemNames[this.session.hero.bag.items[i10][0]] + "将得到" + this.session.hero.bag.items[i10][11] / 4 + "个" + GameData.itemNames[this.session.hero.bag.items[i10][10]] + "和" + this.session.hero.bag.items[i10][13] / 4 + "个" + GameData.itemNames[this.session.hero.bag.items[i10][12]];
                                                    }
                                                    // Selling offers a quarter of sellPrice, the same
                                                    // amount key 17 pays in state 27; a price of 150
                                                    // offers 37.
                                                    if (i11 == 2) {
                                                        this.pendingIndex = i10;
                                                        setState((short) 27);
                                                        GameData.mapFlag = "卖出" + GameData.itemNames[this.session.hero.bag.items[i10][0]] + "，收购价" + (this.session.hero.bag.sellPrice(i10) / 4);
                                                        return;
                                                    }
                                                    return;
                                                case 1:
                                                    // useItem acts on the row, and the item list is
                                                    // rebuilt at once so it matches the bag afterwards.
                                                    if (i11 == 0) {
                                                        PlayerSession.useItem(this.session.hero, i10);
                                                        menuMode = 3;
                                                        refreshMenuList();
                                                    }
                                                    if (i11 == 1) {
                                                        this.pendingIndex = i10;
                                                        setState((short) 27);
                                                        GameData.mapFlag = "卖出" + GameData.itemNames[this.session.hero.bag.items[i10][0]] + "，收购价" + (this.session.hero.bag.sellPrice(i10) / 4);
                                                        return;
                                                    }
                                                    return;
                                                case 2:
                                                    if (i11 == 0) {
                                                        this.pendingIndex = i10;
                                                        setState((short) 27);
                                                        GameData.mapFlag = "卖出" + GameData.itemNames[this.session.hero.bag.items[i10][0]] + "，收购价" + (this.session.hero.bag.sellPrice(i10) / 4);
                                                        return;
                                                    }
                                                    return;
                                                default:
                                                    return;
                                            }
                                        } else {
                                            return;
                                        }
                                    default:
                                        return;
                                }
                            } else {
                                return;
                            }
                        case 23:
                            // Each press moves only the active row: phase 0 becomes 1 and resets
                            // budget to 32, and phase 1 becomes 2. Other phases ignore the key.
                            if (this.lockPicker.phases[this.lockPicker.activeIndex] == 0) {
                                this.lockPicker.phases[this.lockPicker.activeIndex] = 1;
                                this.lockPicker.budget = 32;
                                return;
                            }
                            if (this.lockPicker.phases[this.lockPicker.activeIndex] == 1) {
                                this.lockPicker.phases[this.lockPicker.activeIndex] = 2;
                            }
                            return;
                        case 24:
                            this.rewardRoller.trigger();
                            return;
                        case 25:
                            if (GameData.tradePopup == 0) {
                                // The info panel is refreshed whether or not check on the cell
                                // returned 1, the result that shows bagFullText.
                                if (this.session.inventory.check((this.cursorRow * 10) + this.cursorCol) == 1) {
                                    TextUi.setMessage(GameData.bagFullText);
                                }
                                PlayerSession.showItem(this.session.inventory.pages[0].itemAt((this.cursorRow * 10) + this.cursorCol));
                                return;
                            }
                            return;
                        case 28:
                        case 29:
                        case 30:
                            // Fire only opens the confirmation (phase 1). Key 17 then crafts, and
                            // key 19 closes it.
                            if (GameData.craftPhase == 0) {
                                GameData.craftPhase = 1;
                                return;
                            }
                            return;
                        case 32:
                            // Rerolls the starting values: every comboTable row gets a new [2]
                            // from randomRange over [0] and [1]. paint shows rows 0 to 4, and key
                            // 19 keeps whatever was rolled last.
                            for (int i12 = 0; i12 < GameData.comboTable.length; i12++) {
                                GameData.comboTable[i12][2] = TextUi.randomRange(GameData.comboTable[i12][0], GameData.comboTable[i12][1]);
                            }
                            return;
                        case 37:
                            // Opens the details popup for the selected rank. Key 17 then starts
                            // the challenge, and key 19 closes the popup.
                            if (GameData.rankingPopup == 0) {
                                GameData.rankingPopup = 1;
                                return;
                            }
                            return;
                        default:
                            return;
                    }
                }
            case 6:
            case 13:
                switch (this.state) {
                    case 2:
                        GameData.titleIndex++;
                        if (GameData.titleIndex > GameData.lastTitleIndex) {
                            GameData.titleIndex = 0;
                            return;
                        }
                        return;
                    case 5:
                    case 6:
                        music.changeVolume(1);
                        return;
                    case 18:
                        return;
                    case 22:
                        moveCursor(1);
                        return;
                    case 25:
                        if (GameData.tradePopup == 0) {
                            // The column stops at 9 because each grid row holds 10 cells.
                            if (this.cursorCol < 9) {
                                this.cursorCol++;
                            }
                            PlayerSession.showItem(this.session.inventory.pages[0].itemAt((this.cursorRow * 10) + this.cursorCol));
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 7:
                if (this.state == 19) {
                    // Keys 7, 9 and 11 act only in battle: 7 and 9 call shiftCol with 1 and 2, and
                    // 11 calls retreat.
                    this.session.battle.shiftCol(this.session.hero, 1);
                    return;
                }
                return;
            case 8:
            case 15:
                switch (this.state) {
                    case 3:
                    case 4:
                    case 7:
                        TextUi.scrollByKey(-2);
                        return;
                    case 9:
                    case 11:
                        // Stops at 2, the last of the three slots that drawSaveSlots draws.
                        if (this.selectedIndex < 2) {
                            this.selectedIndex++;
                            return;
                        }
                        return;
                    case 15:
                        // Stops at 3, the fourth level-up option.
                        if (this.choiceIndex < 3) {
                            this.choiceIndex++;
                            return;
                        }
                        return;
                    case 18:
                        if (this.session.dialog.count > 0) {
                            this.session.dialog.handleKey(key);
                            return;
                        }
                        return;
                    case 22:
                        moveMenuCursor(1);
                        return;
                    case 25:
                        if (GameData.tradePopup == 0) {
                            // Stops at 5, the last of the six grid rows drawn in paint.
                            if (this.cursorRow < 5) {
                                this.cursorRow++;
                            }
                            PlayerSession.showItem(this.session.inventory.pages[0].itemAt((this.cursorRow * 10) + this.cursorCol));
                            return;
                        }
                        return;
                    case 28:
                    case 29:
                    case 30:
                        // Stops at the last craftList entry. drawCrafting reads medicineNames at
                        // the same index, so medicineNames must be at least as long as craftList.
                        if (GameData.craftPhase == 0 && GameData.craftRow < GameData.craftList.length - 1) {
                            GameData.craftRow++;
                        }
                        this.session.advanceMenu();
                        return;
                    case 37:
                        if (GameData.rankingRow < GameData.rankingSize - 1) {
                            GameData.rankingRow++;
                            return;
                        }
                        return;
                    default:
                        return;
                }
            case 9:
                if (this.state == 19) {
                    this.session.battle.shiftCol(this.session.hero, 2);
                    return;
                }
                return;
            case 10:
            default:
                return;
            case 11:
                if (this.state == 19) {
                    this.session.battle.retreat(this.session.hero);
                    return;
                }
                return;
            case 17:
                // The same two checks as on the fire key take precedence here too.
                if (GameCanvas.state > 0) {
                    GameCanvas.state = 0;
                    music.playTrack(music.currentTrack);
                    return;
                } else if (GameData.purchaseState == 2) {
                    GameData.purchaseState = 0;
                    return;
                } else {
                    switch (this.state) {
                        case 0:
                            // From state 0, this key raises the volume by 5 and key 19 lowers it
                            // by 5; both then go to the title.
                            music.changeVolume(5);
                            setState((short) 2);
                            return;
                        case 12:
                            // Confirms the overwrite asked about in state 12, then shows the
                            // success dialog.
                            saveSlot(this.selectedIndex + 1);
                            setState((short) 13);
                            return;
                        case 16:
                            // Quit confirmation: sets midletRequest to 1 and leaves the state as
                            // it is.
                            GameData.midletRequest = 1;
                            return;
                        case 18:
                            if (this.session.dialog.count == 0) {
                                // Opens the menu with columns 1 to 3 placed away from their
                                // targets: column 1 at y -40, column 2 at x -100 and column 3 at x
                                // 250. They then slide in, and both cursors start at 0.
                                menuData[1][2] = 0;
                                menuData[1][3] = -40;
                                menuData[2][2] = -100;
                                menuData[2][3] = 30;
                                menuData[3][2] = 250;
                                menuData[3][3] = 30;
                                menuData[1][0] = 0;
                                menuData[2][0] = 0;
                                // refreshMenuList runs while menuMode is still 0, which rebuilds
                                // the party names and the recruit list. Only after that is
                                // menuMode set to 2.
                                refreshMenuList();
                                menuMode = 2;
                                setState((short) 22);
                                return;
                            }
                            return;
                        case 22:
                            // Purchase entries 0 to 2 map to purchaseIndex 2 to 4. update sends the
                            // purchase while purchaseState is 1.
                            if (GameData.purchaseState == 0 && menuData[1][0] == 6 && menuMode == 2) {
                                GameData.purchaseState = 1;
                                switch (menuData[2][0]) {
                                    case 0:
                                        GameData.purchaseIndex = 2;
                                        return;
                                    case 1:
                                        GameData.purchaseIndex = 3;
                                        return;
                                    case 2:
                                        GameData.purchaseIndex = 4;
                                        return;
                                    default:
                                        return;
                                }
                            }
                            return;
                        case 25:
                            // tradePopup 0 means browsing the grid, 1 shows the confirmTradeText popup
                            // and 2 shows the giveUpTradeText popup.
                            if (GameData.tradePopup == 0) {
                                GameData.tradePopup = 1;
                                return;
                            } else if (GameData.tradePopup == 2) {
                                GameData.tradePopup = 0;
                                setState((short) 18);
                                return;
                            } else if (GameData.tradePopup == 1) {
                                // merchantKind 1 to 3 picks the item set to take from. If pick
                                // returns 2, the grid stays open with notEnoughMoneyText. Otherwise the
                                // inventory's lastValue becomes the hero's money (stats[39], drawn
                                // with moneyLabel) and the map resumes.
                                ItemType itemType = null;
                                switch (GameData.merchantKind) {
                                    case 1:
                                        itemType = this.session.itemsA;
                                        break;
                                    case 2:
                                        itemType = this.session.itemsB;
                                        break;
                                    case 3:
                                        itemType = this.session.itemsC;
                                        break;
                                    default:
                                        break;
                                }
                                // The trade is settled by pick. When its result is not 2, a
                                // nonzero delta shows tradeDoneText, and the map resumes even when
                                // nothing changed.
                                if (this.session.inventory.pick(itemType, this.session.hero.bag) == 2) {
                                    TextUi.setMessage(GameData.notEnoughMoneyText);
                                    GameData.tradePopup = 0;
                                    return;
                                } else {
                                    if (this.session.inventory.delta != 0) {
                                        TextUi.setSlideText(GameData.tradeDoneText);
                                    }
                                    this.session.hero.stats[39] = this.session.inventory.lastValue;
                                    setState((short) 18);
                                    return;
                                }
                            } else {
                                return;
                            }
                        case 26:
                            // Both add calls read the row's material columns before
                            // setField(pendingIndex, 1) is applied, so they use the row as the
                            // prompt showed it. The menu then reopens at the item column with a
                            // rebuilt list.
                            this.session.hero.bag.add(this.session.hero.bag.items[this.pendingIndex][10], this.session.hero.bag.items[this.pendingIndex][11] / 4);
                            this.session.hero.bag.add(this.session.hero.bag.items[this.pendingIndex][12], this.session.hero.bag.items[this.pendingIndex][13] / 4);
                            this.session.hero.bag.setField(this.pendingIndex, 1);
                            setState((short) 22);
                            menuMode = 3;
                            refreshMenuList();
                            return;
                        case 27:
                            // Pays a quarter of sellPrice as gold before setField(pendingIndex,
                            // 1), so sellPrice reads the row before that change.
                            PlayerSession.addGold(this.session.hero, this.session.hero.bag.sellPrice(this.pendingIndex) / 4);
                            this.session.hero.bag.setField(this.pendingIndex, 1);
                            setState((short) 22);
                            menuMode = 3;
                            refreshMenuList();
                            return;
                        case 28:
                        case 29:
                        case 30:
                            if (GameData.craftPhase == 1) {
                                // applyMedicine runs only from the confirmation phase, so key 17
                                // on the plain list does nothing.
                                this.session.applyMedicine();
                                return;
                            }
                            return;
                        case 31:
                            // Item 59 is what this state consumes. One is removed and life and
                            // inner power are refilled to their maxima before the map resumes.
                            // Without one, state 33 offers to buy more, and purchase 4 adds 4 of
                            // item 59 on success.
                            if (this.session.hero.bag.countOf(59) > 0) {
                                this.session.hero.bag.remove(59, 1);
                                this.session.hero.stats[34] = this.session.hero.stats[44];
                                this.session.hero.stats[35] = this.session.hero.stats[45];
                                setState((short) 18);
                                return;
                            }
                            setState((short) 33);
                            return;
                        case 33:
                            // Goes from 33 to the purchase screen 34, where key 17 queues
                            // purchaseIndex 4 for update to pass to tryUpgrade.
                            setState((short) 34);
                            return;
                        case 34:
                            GameData.purchaseState = 1;
                            GameData.purchaseIndex = 4;
                            return;
                        case 35:
                            // State 35 queues purchase 1, the path in tryUpgrade that counts sends
                            // in values[2].
                            GameData.purchaseState = 1;
                            GameData.purchaseIndex = 1;
                            return;
                        case 36:
                            // Sets midletRequest to 2 and returns to the title by direct
                            // assignment, so setState's case 2 work (clearing the session, title
                            // images, music, titleIndex 0) does not run.
                            GameData.midletRequest = 2;
                            this.state = 2;
                            return;
                        case 37:
                            if (GameData.rankingPopup == 1) {
                                // values[4] holds the challenge letters left today. At 0 or below,
                                // the popup stays open with a slide message.
                                if (saveData.values[4] <= 0) {
                                    TextUi.setSlideText("没有挑战书，请等明天再来！");
                                    return;
                                }
                                // A letter is spent and saved before the battle is built, so the
                                // count is already lower if the challenge is then abandoned.
                                int[] iArr = saveData.values;
                                iArr[4] = iArr[4] - 1;
                                saveGlobal();
                                CharacterRecord[] sides = new CharacterRecord[1];
                                CharacterRecord[] sides2 = new CharacterRecord[1];
                                // The opponent is the session's character 3, overwritten with the
                                // profile fields of the selected rank.
                                CharacterRecord characterAt = this.session.characterAt(3);
                                String[] splitByChar = TextUi.splitByChar(GameData.shownRanking[GameData.rankingRow].profile, '|');
                                // The profile splits on '|'. Fields 4 and 5 set both current and
                                // maximum life and inner power through chained assignment, so the
                                // opponent starts full; a field 4 of 800 sets stats[34] and
                                // stats[44] to 800. A non-numeric field throws
                                // NumberFormatException, which handleKey does not catch.
                                characterAt.stats[34] = characterAt.stats[44] = Integer.parseInt(splitByChar[4]);
                                characterAt.stats[35] = characterAt.stats[45] = Integer.parseInt(splitByChar[5]);
                                characterAt.stats[46] = Integer.parseInt(splitByChar[6]);
                                characterAt.stats[47] = Integer.parseInt(splitByChar[7]);
                                characterAt.stats[48] = Integer.parseInt(splitByChar[8]);
                                characterAt.stats[10] = Integer.parseInt(splitByChar[9]);
                                characterAt.stats[11] = Integer.parseInt(splitByChar[10]);
                                characterAt.stats[14] = Integer.parseInt(splitByChar[11]);
                                characterAt.stats[15] = Integer.parseInt(splitByChar[12]);
                                characterAt.stats[16] = Integer.parseInt(splitByChar[13]);
                                characterAt.stats[18] = Integer.parseInt(splitByChar[14]);
                                characterAt.stats[19] = Integer.parseInt(splitByChar[15]);
                                characterAt.stats[20] = Integer.parseInt(splitByChar[16]);
                                characterAt.stats[21] = Integer.parseInt(splitByChar[17]);
                                characterAt.stats[22] = Integer.parseInt(splitByChar[18]);
                                characterAt.stats[23] = Integer.parseInt(splitByChar[19]);
                                characterAt.stats[24] = Integer.parseInt(splitByChar[20]);
                                characterAt.stats[25] = Integer.parseInt(splitByChar[21]);
                                characterAt.stats[26] = Integer.parseInt(splitByChar[22]);
                                characterAt.stats[27] = Integer.parseInt(splitByChar[23]);
                                characterAt.stats[28] = Integer.parseInt(splitByChar[24]);
                                characterAt.stats[29] = Integer.parseInt(splitByChar[25]);
                                // The hero also starts the challenge with full life and inner
                                // power.
                                this.session.hero.stats[34] = this.session.hero.stats[44];
                                this.session.hero.stats[35] = this.session.hero.stats[45];
                                sides[0] = this.session.hero;
                                sides2[0] = characterAt;
                                // challengeLevel records the hero level at the start of the
                                // challenge.
                                GameData.challengeLevel = this.session.hero.stats[36];
                                // Profile field 1 goes to questCount, and the rank's name to
                                // opponentName.
                                GameData.questCount = Integer.parseInt(splitByChar[1]);
                                GameData.opponentName = GameData.shownRanking[GameData.rankingRow].name;
                                // A new ResourceLoader(48) replaces the session's battle and is
                                // set up with one hero against one opponent. battleMode 3 and
                                // state 19 follow, and the popup flag is cleared so the list shows
                                // without it afterwards.
                                this.session.battle = new ResourceLoader(48);
                                this.session.battle.setup(sides, sides2);
                                this.session.battle.begin();
                                GameData.battleMode = 3;
                                setState((short) 19);
                                GameData.rankingPopup = 0;
                                return;
                            }
                            // With no popup open, key 17 switches between the two ranking lists,
                            // evilRanking (rankingList 0) and righteousRanking (rankingList 1). It
                            // copies ten entries and resets the cursor.
                            if (GameData.rankingList == 0) {
                                GameData.rankingList = 1;
                                GameData.rankingSize = 10;
                                GameData.rankingRow = 0;
                                for (int i14 = 0; i14 < 10; i14++) {
                                    GameData.shownRanking[i14] = GameData.righteousRanking[i14];
                                }
                                return;
                            }
                            GameData.rankingList = 0;
                            GameData.rankingSize = 10;
                            GameData.rankingRow = 0;
                            for (int i15 = 0; i15 < 10; i15++) {
                                GameData.shownRanking[i15] = GameData.evilRanking[i15];
                            }
                            return;
                        default:
                            return;
                    }
                }
            case 19:
                // Key 19 steps back. Most screens return to the title, the map (18) or the menu
                // (22), and popups close before their screens do.
                switch (this.state) {
                    case 0:
                        music.changeVolume(-5);
                        setState((short) 2);
                        return;
                    case 3:
                    case 5:
                    case 7:
                    case 9:
                        setState((short) 2);
                        return;
                    case 4:
                    case 6:
                        setState((short) 22);
                        return;
                    case 11:
                    case 12:
                        setState((short) 18);
                        return;
                    case 16:
                        // Assigned directly, so the title images and music are not reloaded when
                        // the quit prompt is cancelled.
                        this.state = 2;
                        return;
                    case 18:
                        // The overlay in state 20 opens only when no dialog is shown, and a second
                        // press returns to the map.
                        if (this.session.dialog.count == 0) {
                            this.state = 20;
                            return;
                        }
                        return;
                    case 20:
                        this.state = 18;
                        return;
                    case 22:
                        // Each press closes the rightmost column. From menuMode 2 the menu closes
                        // and the map resumes.
                        if (menuMode > 2) {
                            menuMode--;
                            return;
                        } else if (menuMode == 2) {
                            menuMode = 0;
                            setState((short) 18);
                            return;
                        } else {
                            return;
                        }
                    case 25:
                        // Back in the bag grid opens the tradePopup 2 popup. Inside either popup,
                        // back just closes it.
                        if (GameData.tradePopup == 0) {
                            GameData.tradePopup = 2;
                            return;
                        } else if (GameData.tradePopup == 1) {
                            GameData.tradePopup = 0;
                            return;
                        } else if (GameData.tradePopup == 2) {
                            GameData.tradePopup = 0;
                            return;
                        } else {
                            return;
                        }
                    case 26:
                    // Cancelling a dismantle or sell prompt returns to the item column and leaves
                    // the pendingIndex row untouched.
                    case 27:
                        setState((short) 22);
                        menuMode = 3;
                        return;
                    case 28:
                    case 29:
                    case 30:
                        // Back first closes the confirmation, and leaves for the map only from the
                        // list.
                        if (GameData.craftPhase == 0) {
                            setState((short) 18);
                            return;
                        } else if (GameData.craftPhase == 1) {
                            GameData.craftPhase = 0;
                            return;
                        } else {
                            return;
                        }
                    case 31:
                        // Declining to revive goes to the title, whose entry work drops the
                        // session.
                        setState((short) 2);
                        return;
                    case 32:
                        // Back on the stat roll screen, where startGameLabel is drawn at the right,
                        // keeps the rolled values and starts the game: the loading screen leads to
                        // state 18 on stage 8.
                        startTransition((short) 18);
                        GameData.loadTarget = 20;
                        this.session.loadStage(8);
                        this.session.enterStage();
                        GameData.loadTarget = 50;
                        return;
                    case 33:
                        // Both the buy prompt (33) and the purchase screen (34) step back to the
                        // revive prompt in state 31.
                        setState((short) 31);
                        return;
                    case 34:
                        setState((short) 31);
                        return;
                    case 35:
                        this.state = 18;
                        return;
                    case 36:
                        this.state = 2;
                        return;
                    case 37:
                        // Closes the popup first; from the plain list it leaves for the title by
                        // direct assignment.
                        if (GameData.rankingPopup == 1) {
                            GameData.rankingPopup = 0;
                            return;
                        } else {
                            this.state = 2;
                            return;
                        }
                    default:
                        return;
                }
        }
    }

    /**
     * Carries out purchase i (the purchaseIndex value) by sending a message through
     * GameCanvas.sendMessage. purchaseResult holds the send result: 3 counts as success, and 2 is
     * also used when the purchase cannot be attempted at all. Setting purchaseState to 2 makes
     * paint show the outcome. A successful purchase raises values[1], the daily allowance of challenge letters,
     * and saves the global record at once.
     */
    private void tryUpgrade(int i) {
        int[] iArr;
        switch (i) {
            case 1:
                // Purchase 1 first returns the screen to the map, so the result dialog appears
                // over it.
                setState((short) 18);
                // getStatus 0 selects the path that sends a request built by buildRequest with the
                // purchase code. Any other status sends extraLabels[0] as the body instead. Both
                // paths need loadMedia(n) to return 3.
                if (Connectivity.getStatus() == 0) {
                    if (3 == GameCanvas.loadMedia(1)) {
                        GameCanvas.statusText = GameCanvas.buildRequest("01");
                        // Sends 2 - values[2] times, counting and saving each success, so a player
                        // with values[2] of 1 sends once more. A failed iteration just moves on to
                        // the next one.
                        for (int i2 = saveData.values[2]; i2 < 2; i2++) {
                            if ((GameData.purchaseResult = GameCanvas.sendMessage(GameData.extraLabels[1], GameCanvas.statusText)) == 3) {
                                int[] iArr2 = saveData.values;
                                iArr2[2] = iArr2[2] + 1;
                                saveGlobal();
                            }
                        }
                        // Only a completed pair of sends pays out: 2000 gold and 4 more daily
                        // letters. Otherwise purchaseResult is forced to 2, so paint shows the
                        // failure text.
                        if (saveData.values[2] >= 2) {
                            GameData.purchaseState = 2;
                            PlayerSession.addGold(this.session.hero, 2000);
                            iArr = saveData.values;
                            iArr[1] = iArr[1] + 4;
                            saveGlobal();
                            return;
                        }
                        GameData.purchaseState = 2;
                        GameData.purchaseResult = 2;
                        return;
                    }
                    GameData.purchaseState = 2;
                    GameData.purchaseResult = 2;
                    return;
                } else if (3 == GameCanvas.loadMedia(1)) {
                    GameData.purchaseResult = GameCanvas.sendMessage(GameData.extraLabels[1], GameData.extraLabels[0]);
                    GameData.purchaseState = 2;
                    if (GameData.purchaseResult == 3) {
                        saveData.values[2] = 2;
                        PlayerSession.addGold(this.session.hero, 2000);
                        int[] iArr3 = saveData.values;
                        iArr3[1] = iArr3[1] + 4;
                        saveGlobal();
                        return;
                    }
                    return;
                } else {
                    GameData.purchaseState = 2;
                    GameData.purchaseResult = 2;
                    return;
                }
            case 2:
                // Purchases 2 to 4 share one shape: load media n, send, show the result, and on
                // success give the reward and add 2 to the daily allowance values[1]. Purchase 2
                // gives 5000 gold.
                if (3 == GameCanvas.loadMedia(2)) {
                    if (Connectivity.getStatus() == 0) {
                        GameCanvas.statusText = GameCanvas.buildRequest("02");
                        GameData.purchaseResult = GameCanvas.sendMessage(GameData.extraLabels[1], GameCanvas.statusText);
                    } else {
                        GameData.purchaseResult = GameCanvas.sendMessage(GameData.extraLabels[1], GameData.extraLabels[0]);
                    }
                    GameData.purchaseState = 2;
                    if (GameData.purchaseResult == 3) {
                        PlayerSession.addGold(this.session.hero, 5000);
                        iArr = saveData.values;
                        iArr[1] = iArr[1] + 2;
                        saveGlobal();
                        return;
                    }
                    return;
                }
                GameData.purchaseState = 2;
                GameData.purchaseResult = 2;
                return;
            case 3:
                if (3 == GameCanvas.loadMedia(3)) {
                    if (Connectivity.getStatus() == 0) {
                        GameCanvas.statusText = GameCanvas.buildRequest("03");
                        GameData.purchaseResult = GameCanvas.sendMessage(GameData.extraLabels[1], GameCanvas.statusText);
                    } else {
                        GameData.purchaseResult = GameCanvas.sendMessage(GameData.extraLabels[1], GameData.extraLabels[0]);
                    }
                    GameData.purchaseState = 2;
                    if (GameData.purchaseResult == 3) {
                        // Purchase 3 adds 200 to stats[43], the value drawn with trainValueLabel.
                        this.session.hero.stats[43] = this.session.hero.stats[43] + 200;
                        iArr = saveData.values;
                        iArr[1] = iArr[1] + 2;
                        saveGlobal();
                        return;
                    }
                    return;
                }
                GameData.purchaseState = 2;
                GameData.purchaseResult = 2;
                return;
            case 4:
                if (3 == GameCanvas.loadMedia(4)) {
                    if (Connectivity.getStatus() == 0) {
                        GameCanvas.statusText = GameCanvas.buildRequest("04");
                        GameData.purchaseResult = GameCanvas.sendMessage(GameData.extraLabels[1], GameCanvas.statusText);
                    } else {
                        GameData.purchaseResult = GameCanvas.sendMessage(GameData.extraLabels[1], GameData.extraLabels[0]);
                    }
                    GameData.purchaseState = 2;
                    if (GameData.purchaseResult == 3) {
                        // Purchase 4 adds 4 of item 59, the item that state 31 consumes.
                        this.session.hero.bag.add(59, 4);
                        iArr = saveData.values;
                        iArr[1] = iArr[1] + 2;
                        saveGlobal();
                        return;
                    }
                    return;
                }
                GameData.purchaseState = 2;
                GameData.purchaseResult = 2;
                return;
            default:
                return;
        }
    }

    /**
     * Sorts a character by its stats[2] value into one of two counters that update checks for
     * achievements 2 and 14. Values 1, 4, 7, 8 and 11 add to villainKills, values 2, 3, 5, 6 and 9
     * add to righteousKills, and any other value adds to neither.
     */
    public static void tallyKill(CharacterRecord characterRecord) {
        int i = characterRecord.stats[2];
        if (i == 1 || i == 4 || i == 8 || i == 11 || i == 7) {
            GameData.villainKills++;
        }
        if (i == 2 || i == 5 || i == 6 || i == 9 || i == 3) {
            GameData.righteousKills++;
        }
    }

    /**
     * Stops the music and clears the held fire and direction flags.
     */
    public static void resetCounters() {
        music.stop();
        GameData.keyRightFlag = 0;
        GameData.keyLeftFlag = 0;
        GameData.keyDownFlag = 0;
        GameData.keyUpFlag = 0;
        GameData.keyFireFlag = 0;
    }

    /**
     * Stops the player only when the volume is positive and a player exists. The volume and
     * current track are left as they are, so playTrack(currentTrack) can start it again.
     */
    public static void updateScreen() {
        if (music.volume > 0 && music.player != null) {
            music.player.stop();
        }
    }

    // 0 starts a new game, 1 continues from the selected save slot.
    private void startSession(int i) {
        // Title images are unloaded and garbage is collected before the session is built, freeing
        // memory for the loading that follows.
        TextUi.unloadTitleImages();
        GameCanvas.collectGarbage();
        if (i == 0) {
            GameData.selectedIndex = 0;
            // A new game shows the loading screen leading to the stat roll in state 32. The
            // session is built with argument 1, and key 19 in state 32 later loads stage 8.
            startTransition((short) 32);
            this.session = null;
            // These loadTarget values are loading-bar checkpoints; 50 lets the loading screen
            // finish.
            GameData.loadTarget = 20;
            this.session = new PlayerSession(this, this.ui, 1);
            GameData.loadTarget = 50;
        }
        if (i == 1) {
            // Continuing shows the loading screen leading to the map. The session is built with
            // argument 0, the slot is read, and then the stage stored in the slot is loaded.
            // loadSlot must come first because it sets session.stage.
            GameData.selectedIndex = 0;
            startTransition((short) 18);
            this.session = null;
            GameData.loadTarget = 10;
            this.session = new PlayerSession(this, this.ui, 0);
            GameData.loadTarget = 20;
            loadSlot(this.selectedIndex + 1);
            GameData.loadTarget = 30;
            this.session.loadStage(this.session.stage);
            GameData.loadTarget = 50;
        }
        // resetState runs for both paths after loading. startSession is only called with 0 or 1 in
        // this class.
        this.session.resetState();
    }

    /**
     * Advances the current screen by one step. Exceptions from the state work are printed and
     * swallowed, so the pending-purchase step at the end still runs in the same call.
     */
    public final void update() {
        try {
            switch (this.state) {
                case 14:
                    this.timer++;
                    break;
                // Loading screen. loadProgress creeps one step per update towards loadTarget,
                // which the loading code raises through checkpoints up to 50. The screen leaves
                // only when both have reached 50, and then jumps to the state startTransition
                // stored in nextState. paint draws the bar loadProgress * 3 pixels long, so 50
                // fills its 150-pixel width.
                case 17:
                    if (GameData.loadProgress < GameData.loadTarget) {
                        GameData.loadProgress++;
                    }
                    if (GameData.loadProgress >= 50 && GameData.loadTarget >= 50) {
                        this.state = (short) GameData.nextState;
                    }
                    break;
                case 18:
                    // On the map the session ticks, and every 80th update the achievement counters
                    // are checked.
                    this.session.tickBattle();
                    GameData.achievementTimer++;
                    if (GameData.achievementTimer >= 80) {
                        GameData.achievementTimer = 0;
                        // The checks run in order, and the && chain stops at the first one that
                        // returns a positive value, so later achievements wait for the next
                        // 80-update round. Skill counting and check 9 run only when none of the
                        // seven returned a positive value.
                        if (achievements.check(2, GameData.villainKills) <= 0 && achievements.check(14, GameData.righteousKills) <= 0 && achievements.check(6, GameData.chestsOpened) <= 0 && achievements.check(10, GameData.herbsGathered) <= 0 && achievements.check(11, GameData.oresMined) <= 0 && achievements.check(12, GameData.gearCrafted) <= 0 && achievements.check(13, GameData.medicinesMade) <= 0) {
                            int i = 0;
                            for (int i2 = 0; i2 < GameData.skillDefs.length; i2++) {
                                // Counts learned skills whose skillDefs column 2 is 2.
                                if (this.session.hero.skillLevels[i2] > 0 && GameData.skillDefs[i2][2] == 2) {
                                    i++;
                                }
                            }
                            // The count is recomputed from zero in each round, so it falls if a
                            // counted skill's level drops to 0.
                            GameData.ultimatesLearned = i;
                            if (achievements.check(9, GameData.ultimatesLearned) > 0) {
                            }
                        }
                    }
                    // unlockedId is read after the checks and cleared once shown, so each unlock
                    // produces one slide text.
                    if (achievements.unlockedId > 0) {
                        TextUi.setSlideText(new StringBuffer().append("获得成就").append(GameData.rankTitles[achievements.unlockedId]).toString());
                        achievements.unlockedId = 0;
                    }
                    break;
                case 19:
                    // The battle ticks until battleFlag is 2 or 3. Then the timer restarts,
                    // battle.start runs and the result screen 14 takes over, where key 0 continues
                    // after 90 ticks.
                    this.session.battle.tick();
                    if (GameData.battleFlag != 2 && GameData.battleFlag != 3) {
                        break;
                    }
                    this.timer = 0;
                    this.session.battle.start();
                    setState((short) 14);
                    break;
                case 22:
                    updateMenuAnimation();
                    break;
                case 23:
                    // An advance result of 1 ends on the map with a failure message, and 2 reports
                    // one lock opened and stays. Result 3 ends on the map, unlocks the selected
                    // slot and counts a chest. Other results leave the screen running. The state
                    // is assigned directly here, bypassing setState.
                    switch (this.lockPicker.advance()) {
                        case 1:
                            this.state = 18;
                            TextUi.setMessage("开锁失败！");
                            break;
                        case 2:
                            TextUi.setMessage("打开一把锁");
                            break;
                        case 3:
                            this.state = 18;
                            TextUi.setMessage("开锁成功");
                            this.session.unlockSlot(this.session.selectedSlot);
                            GameData.chestsOpened++;
                            // A positive tickCount is the id of the item awarded, and pendingCount
                            // is its quantity. With tickCount 0 the unlock gives nothing.
                            if (this.lockPicker.tickCount > 0) {
                                this.session.hero.bag.add(this.lockPicker.tickCount, this.lockPicker.pendingCount);
                                TextUi.setSlideText(new StringBuffer().append("得到").append(String.valueOf(this.lockPicker.pendingCount)).append("个").append(GameData.itemNames[this.lockPicker.tickCount]).toString());
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case 24:
                    // tick returns 1 once the roll has stopped. A currentValue of 0 or below means
                    // no item was won.
                    int tick = this.rewardRoller.tick();
                    if (tick == 1) {
                        int currentValue = this.rewardRoller.currentValue();
                        if (currentValue > 0) {
                            this.session.hero.bag.add(currentValue, 1);
                            TextUi.setMessage(new StringBuffer().append(GameData.obtainOneText).append(GameData.itemNames[currentValue]).toString());
                            // Wins in mode 1 and mode 2 feed herbsGathered and oresMined, which
                            // update checks for achievements 10 and 11.
                            if (this.rewardRoller.mode == 1) {
                                GameData.herbsGathered++;
                            }
                            if (this.rewardRoller.mode == 2) {
                                GameData.oresMined++;
                            }
                        }
                        // Whether or not an item was won, the selected character gets attrs[3] = 1
                        // and grows once, and the map resumes.
                        this.session.characters[this.session.selectedSlot].attrs[3] = 1;
                        this.session.characters[this.session.selectedSlot].growth.grow(1);
                        setState((short) 18);
                    }
                    break;
                case 28:
                case 29:
                case 30:
                    // The crafting screens 28 to 30 hand each update to the session.
                    this.session.tickMenu();
                    break;
                case 37:
                    // rankingTicks counts updates since the ranking screen was entered. paint shows
                    // the daily-letter hint while it is below 90.
                    GameData.rankingTicks++;
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // purchaseState 1 means a purchase is pending. tryUpgrade runs it for purchaseIndex. For
        // purchaseIndex 1 to 4 every path leaves purchaseState at 2, so each purchase runs once.
        // This class only ever sets purchaseIndex to 1 through 4.
        if (GameData.purchaseState == 1) {
            tryUpgrade(GameData.purchaseIndex);
        }
    }

    /**
     * Starts the loading screen (state 17), which moves on to state s when done. Progress restarts
     * at 0, and a random line from tips becomes the caption. The caller raises
     * loadTarget as it loads, and the screen cannot finish until loadTarget reaches 50.
     */
    private void startTransition(short s) {
        GameData.loadProgress = 0;
        GameData.loadTarget = 0;
        GameData.nextState = s;
        TextUi.caption = GameData.tips[TextUi.randomBelow(GameData.tips.length)];
        this.state = 17;
    }

    /**
     * Runs the entry work for the new screen before storing it. States 0 and 1 reset the splash
     * counter, 2 drops the session and reloads the title, 3, 4 and 7 call invalidateText, 25 homes
     * the grid cursor, and 28 to 30 reset the crafting list and phase.
     */
    public final void setState(short s) {
        switch (s) {
            case 0:
            case 1:
                GameData.selectedIndex = 0;
                break;
            case 2:
                // The session is dropped before System.gc, so the old game can be collected before
                // the title images load.
                this.session = null;
                System.gc();
                TextUi.loadTitleImages();
                music.playTrack(0);
                GameData.selectedIndex = 0;
                GameData.titleIndex = 0;
                break;
            case 3:
            case 4:
            case 7:
                TextUi.invalidateText();
                break;
            case 25:
                this.cursorRow = 0;
                this.cursorCol = 0;
                break;
            case 28:
            case 29:
            case 30:
                GameData.craftRow = 0;
                GameData.craftPhase = 0;
                break;
            default:
                break;
        }
        this.state = s;
    }

    /**
     * Returns true only when values[2] is at most 1, the hero's level stats[36] is at least 5 and
     * the stage is 2 to 5. For example, values[2] 0, level 5 and stage 3 give true, while stage 6
     * gives false. A session must exist.
     */
    public final boolean isEligibleForTrial() {
        if (saveData.values[2] > 1) {
            return false;
        }
        if (this.session.hero.stats[36] < 5) {
            return false;
        }
        if (this.session.stage >= 2 && this.session.stage <= 5) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds the list for the column that menuMode points at and resets that column's cursor and
     * count. rebuildLists runs first, so the session's lists are current before they are read.
     */
    private void refreshMenuList() {
        this.session.rebuildLists();
        if (menuMode == 0) {
            // Mode 0 runs when the menu opens and builds menuItems from the party and the recruit
            // names from missionNames.
            GameData.menuItems = new String[this.session.characterCount];
            for (int i = 0; i < this.session.characterCount; i++) {
                GameData.menuItems[i] = GameData.npcNames[this.session.party[i].attrs[0]];
            }
            // An empty recruit list gets one emptyLabel entry, so that list has at least one entry
            // for the cursor clamps.
            if (PlayerSession.recruitCount == 0) {
                GameData.weaponNames = new String[1];
                GameData.weaponNames[0] = GameData.emptyLabel;
            } else {
                GameData.weaponNames = new String[PlayerSession.recruitCount];
                for (int i = 0; i < PlayerSession.recruitCount; i++) {
                    GameData.weaponNames[i] = GameData.missionNames[PlayerSession.recruitIds[i]];
                }
            }
            GameData.menuList = GameData.menuItems;
            menuData[2][0] = 0;
            menuData[2][1] = GameData.menuList.length;
        }
        // Mode 2 points menuList at the category's array. A category outside 0 to 6 keeps the
        // previous list.
        if (menuMode == 2) {
            switch (menuData[1][0]) {
                case 0:
                    GameData.menuList = GameData.menuItems;
                    break;
                case 1:
                    GameData.menuList = GameData.skillMenuItems;
                    break;
                case 2:
                    GameData.menuList = GameData.itemCategories;
                    break;
                case 3:
                    GameData.menuList = GameData.weaponNames;
                    break;
                case 4:
                    GameData.menuList = GameData.achievementCategories;
                    break;
                case 5:
                    GameData.menuList = GameData.systemMenuItems;
                    break;
                case 6:
                    GameData.menuList = GameData.shopMenuItems;
                    break;
                default:
                    break;
            }
            menuData[2][0] = 0;
            menuData[2][1] = GameData.menuList.length;
        }
        if (menuMode == 3) {
            if (menuData[1][0] == 1) {
                // Skills are grouped by skillDefs column 2, which must equal the sub-list entry +
                // 1. Index 0 is skipped. The lists are built in two passes, counting first and
                // then filling; the break stops once every entry is filled.
                int i5 = menuData[2][0] + 1;
                int i6 = 0;
                for (int i7 = 1; i7 < this.session.hero.skillLevels.length; i7++) {
                    if (this.session.hero.skillLevels[i7] > 0 && GameData.skillDefs[i7][2] == i5) {
                        i6++;
                    }
                }
                if (i6 != 0) {
                    GameData.skillNames = new String[i6];
                    GameData.skillIds = new int[i6];
                    int i8 = 0;
                    for (int i9 = 1; i9 < this.session.hero.skillLevels.length; i9++) {
                        if (this.session.hero.skillLevels[i9] > 0 && GameData.skillDefs[i9][2] == i5) {
                            GameData.skillIds[i8] = i9;
                            GameData.skillNames[i8] = GameData.allSkillNames[i9];
                            i8++;
                        }
                        if (i8 == i6) {
                            break;
                        }
                    }
                } else {
                    // The skill placeholder id is 0, which the fire and draw checks treat as no
                    // skill because they test > 0.
                    GameData.skillNames = new String[1];
                    GameData.skillIds = new int[1];
                    GameData.skillNames[0] = GameData.emptyLabel;
                    GameData.skillIds[0] = 0;
                }
                GameData.menuLabels = GameData.skillNames;
            }
            if (menuData[1][0] == 2) {
                // Item sub-lists select bag rows by column 1 with exclusive bounds: 0 takes 31 to
                // 49, 1 takes 21 to 29, 2 takes 11 to 19 and 3 takes 51 to 59. For example, a row
                // with 33 lands in sub-list 0.
                int i = menuData[2][0];
                int i1 = 0;
                int i2 = 0;
                if (i == 0) {
                    i1 = 30;
                    i2 = 50;
                } else if (i == 1) {
                    i1 = 20;
                    i2 = 30;
                } else if (i == 2) {
                    i1 = 10;
                    i2 = 20;
                } else if (i == 3) {
                    i1 = 50;
                    i2 = 60;
                }
                // Rows are counted first so the arrays are sized exactly, then filled in bag
                // order. skillIds holds bag row indexes here, not skill ids.
                int i10 = 0;
                for (int i11 = 0; i11 < this.session.hero.bag.items.length; i11++) {
                    if (this.session.hero.bag.items[i11][1] > i1 && this.session.hero.bag.items[i11][1] < i2) {
                        i10++;
                    }
                }
                if (i10 != 0) {
                    GameData.skillNames = new String[i10];
                    GameData.skillIds = new int[i10];
                    int i13 = 0;
                    for (int i12 = 0; i12 < this.session.hero.bag.items.length; i12++) {
                        if (this.session.hero.bag.items[i12][1] > i1 && this.session.hero.bag.items[i12][1] < i2) {
                            GameData.skillIds[i13] = i12;
                            GameData.skillNames[i13] = GameData.itemNames[this.session.hero.bag.items[i12][0]];
                            i13++;
                        }
                        if (i13 == i10) {
                            break;
                        }
                    }
                } else {
                    GameData.skillNames = new String[1];
                    GameData.skillIds = new int[1];
                    GameData.skillNames[0] = GameData.emptyLabel;
                    // The item placeholder is -1 rather than 0 because bag row 0 is a real row;
                    // the item checks test >= 0.
                    GameData.skillIds[0] = -1;
                }
                GameData.menuLabels = GameData.skillNames;
            }
            if (menuData[1][0] == 3) {
                // The recruit's description is loaded from resourceFolder followed by its id. The
                // one-entry label array only sets the column size, since drawMenu does not draw a
                // list for this category.
                int i14 = PlayerSession.recruitIds[menuData[2][0]];
                GameData.statusText = TextUi.readResourceText(new StringBuffer().append(GameData.resourceFolder).append(String.valueOf(i14)).toString());
                GameData.menuLabels = new String[1];
            }
            if (menuData[1][0] == 4) {
                // For achievement sub-lists, buildItemList fills skillNames and skillIds, and the
                // count comes from the array length below.
                buildItemList(menuData[2][0]);
                GameData.menuLabels = GameData.skillNames;
            }
            // Index 0 is noLabel and index 1 is yesLabel, the order the fire handler expects.
            if (menuData[1][0] == 5 && menuData[2][0] == 2) {
                GameData.menuLabels = new String[2];
                GameData.menuLabels[0] = GameData.noLabel;
                GameData.menuLabels[1] = GameData.yesLabel;
            }
            if (menuData[1][0] == 6) {
                GameData.menuLabels = new String[1];
                GameData.menuLabels[0] = GameData.emptyLabel;
            }
            // Every mode-3 build ends with the cursor at 0 and the count taken from menuLabels, so
            // one of the branches above must have set menuLabels.
            menuData[3][0] = 0;
            menuData[3][1] = GameData.menuLabels.length;
        }
        // Mode 4 labels give the action indexes that handleKey's menuMode 4 branch acts on.
        if (menuMode == 4) {
            if (menuData[1][0] == 1) {
                switch (menuData[2][0]) {
                    case 0:
                        // One combo label per battle slot, taken from the start of
                        // comboNames.
                        GameData.tradeLabels = new String[this.session.battleCount()];
                        for (int i16 = 0; i16 < GameData.tradeLabels.length; i16++) {
                            GameData.tradeLabels[i16] = GameData.comboNames[i16];
                        }
                        break;
                    case 1:
                        // drawMenu shows ultimateNames entries 0 and 1 over the stats[25] and
                        // stats[26] slots that these actions assign.
                        GameData.tradeLabels = GameData.ultimateNames;
                        break;
                    case 2:
                    case 3:
                        GameData.tradeLabels = GameData.settingActions;
                        break;
                    case 4:
                    case 5:
                        GameData.tradeLabels = GameData.trainActions;
                        break;
                    default:
                        break;
                }
            }
            if (menuData[1][0] == 2) {
                switch (menuData[2][0]) {
                    case 0:
                        // Equipment gets three actions (equip, dismantle, sell), consumables two
                        // (use, sell), and sub-list 2 one (sell), matching the handler indexes.
                        GameData.tradeLabels = GameData.equipActions;
                        break;
                    case 1:
                        GameData.tradeLabels = GameData.itemActions;
                        break;
                    case 2:
                        GameData.tradeLabels = GameData.sellActions;
                        break;
                    default:
                        break;
                }
            }
            menuData[4][0] = 0;
            menuData[4][1] = GameData.tradeLabels.length;
        }
    }

    /**
     * Runs on each update in state 22. Rows 1 to 4 of menuData ease towards their targets, and
     * practice spends points while fire is flagged.
     */
    private void updateMenuAnimation() {
        if (menuMode <= 0) {
            return;
        }
        // Each column slides halfway towards its target position per frame.
        for (int i3 = 1; i3 < menuData.length; i3++) {
            if (menuData[i3][2] != menuData[i3][4]) {
                // The shift halves the gap each frame. From -100 towards 0 the x goes -50, -25,
                // -13, -7, -4, -2 and then 0, because -1 is snapped. From 250 down to 60 the
                // arithmetic shift rounds towards minus infinity, giving 155, 107, 83, 71, 65, 62
                // and then 60 once 61 is snapped.
                menuData[i3][2] = menuData[i3][2] + (menuData[i3][4] - menuData[i3][2] >> 1);
                // A positive gap of 1 shifts to a step of 0, so without this snap a column rising
                // towards its target would stop one pixel short.
                if (menuData[i3][2] == menuData[i3][4] + 1 || menuData[i3][2] == menuData[i3][4] - 1) {
                    menuData[i3][2] = menuData[i3][4];
                }
            }
            if (menuData[i3][3] != menuData[i3][5]) {
                menuData[i3][3] = menuData[i3][3] + (menuData[i3][5] - menuData[i3][3] >> 1);
                if (menuData[i3][3] == menuData[i3][5] + 1 || menuData[i3][3] == menuData[i3][5] - 1) {
                    menuData[i3][3] = menuData[i3][5];
                }
            }
        }
        // Practice (skill sub-lists 4 and 5) spends one point from stats[43] each time
        // keyFireFlag is 1. Results 1 and 2 reset keyFireFlag to 0, and result 2 also gives the
        // point back.
        if (GameData.keyFireFlag == 1 && menuMode == 4 && menuData[1][0] == 1 && menuData[2][0] > 3) {
            int i = menuData[3][0];
            int i2;
            // Each update spends one point while fire stays flagged, a real skill is selected and
            // points remain. Only results 1 and 2 clear the flag, so any other result keeps
            // spending on later updates; with 3 points and results 0, 0 and 1, all three points
            // are spent.
            if ((i2 = GameData.skillIds[i]) > 0 && this.session.hero.stats[43] > 0) {
                int attemptAction = PlayerSession.attemptAction(this.session.hero, i2, 1);
                this.session.hero.stats[43] = this.session.hero.stats[43] - 1;
                if (attemptAction == 1) {
                    TextUi.setSlideText(GameData.martialLevelUpText);
                    GameData.keyFireFlag = 0;
                    return;
                }
                if (attemptAction == 2) {
                    TextUi.setMessage(GameData.maxLevelText);
                    GameData.keyFireFlag = 0;
                    this.session.hero.stats[43] = this.session.hero.stats[43] + 1;
                }
            }
        }
    }

    /**
     * Left and right change the category only in menuMode 2, clamped to 0 to count - 1. When the
     * category changes, columns 2 and 3 restart from their start positions and the sub-list is
     * rebuilt. At either end nothing moves and nothing is rebuilt.
     */
    private void moveCursor(int i) {
        if (menuMode == 0) {
            return;
        }
        if (menuMode == 2) {
            int i2;
            if ((i2 = menuData[1][0] + i) < 0) {
                i2 = 0;
            }
            if (i2 > menuData[1][1] - 1) {
                i2 = menuData[1][1] - 1;
            }
            if (i2 != menuData[1][0]) {
                menuData[2][2] = -100;
                menuData[2][3] = 30;
                menuData[3][2] = 250;
                menuData[3][3] = 30;
                menuData[1][0] = i2;
                menuData[2][0] = 0;
                refreshMenuList();
            }
        }
    }

    /**
     * Up and down move the cursor of the column that menuMode names (row 2, 3 or 4), clamped to
     * that column's count. In mode 2 a change also restarts column 3 at (250,30), so its panel
     * slides in again.
     */
    private static void moveMenuCursor(int i) {
        if (menuMode == 0) {
            return;
        }
        int i2;
        if ((i2 = menuData[menuMode][0] + i) < 0) {
            i2 = 0;
        }
        if (i2 > menuData[menuMode][1] - 1) {
            i2 = menuData[menuMode][1] - 1;
        }
        if (menuData[menuMode][0] != i2) {
            menuData[menuMode][0] = i2;
            if (menuMode == 2) {
                menuData[3][2] = 250;
                menuData[3][3] = 30;
            }
        }
    }

    /**
     * Fills skillNames and skillIds with achievement rows whose column 1 is positive, grouped by
     * column 2. Type 0 takes 9, type 1 takes 2 or 14, and type 2 takes every other value; these
     * are the numbers update passes to check for ultimatesLearned, villainKills and
     * righteousKills. Row 0 is skipped. Returns the count, or 1 with an emptyLabel placeholder of
     * id 0 when nothing matches.
     */
    private static int buildItemList(int type) {
        int count = 0;
        if (type == 0) {
            count = 0;
            for (int i2 = 1; i2 < achievements.table.length; i2++) {
                if (achievements.table[i2][1] > 0 && achievements.table[i2][2] == 9) {
                    count++;
                }
            }
        }
        if (type == 1) {
            count = 0;
            for (int i2 = 1; i2 < achievements.table.length; i2++) {
                if (achievements.table[i2][1] > 0 && (achievements.table[i2][2] == 2 || achievements.table[i2][2] == 14)) {
                    count++;
                }
            }
        }
        if (type == 2) {
            count = 0;
            for (int i2 = 1; i2 < achievements.table.length; i2++) {
                if (achievements.table[i2][1] > 0 && achievements.table[i2][2] != 9 && achievements.table[i2][2] != 2 && achievements.table[i2][2] != 14) {
                    count++;
                }
            }
        }
        if (count == 0) {
            GameData.skillNames = new String[1];
            GameData.skillIds = new int[1];
            GameData.skillNames[0] = GameData.emptyLabel;
            GameData.skillIds[0] = 0;
            return 1;
        }
        GameData.skillNames = new String[count];
        GameData.skillIds = new int[count];
        if (type == 0) {
            int i = 0;
            for (int i2 = 1; i2 < achievements.table.length; i2++) {
                if (achievements.table[i2][1] > 0 && achievements.table[i2][2] == 9) {
                    GameData.skillIds[i] = i2;
                    GameData.skillNames[i] = GameData.rankTitles[i2];
                    i++;
                }
                if (i == count) {
                    break;
                }
            }
        }
        if (type == 1) {
            int i = 0;
            for (int i2 = 1; i2 < achievements.table.length; i2++) {
                if (achievements.table[i2][1] > 0 && (achievements.table[i2][2] == 2 || achievements.table[i2][2] == 14)) {
                    GameData.skillIds[i] = i2;
                    GameData.skillNames[i] = GameData.rankTitles[i2];
                    i++;
                }
                if (i == count) {
                    break;
                }
            }
        }
        if (type == 2) {
            int i = 0;
            for (int i2 = 1; i2 < achievements.table.length; i2++) {
                if (achievements.table[i2][1] > 0 && achievements.table[i2][2] != 9 && achievements.table[i2][2] != 2 && achievements.table[i2][2] != 14) {
                    GameData.skillIds[i] = i2;
                    GameData.skillNames[i] = GameData.rankTitles[i2];
                    i++;
                }
                if (i == count) {
                    return count;
                }
            }
        }
        return count;
    }

    /**
     * Draws the open columns at their animated positions: the sub-list, the third column or its
     * panel, and the action column. The category bar goes over them, followed by the mode-2 side
     * panel and the bottom info panel for the selected skill, item or achievement.
     */
    private void drawMenu() {
        if (menuMode == 0) {
            return;
        }
        // Top of the bottom info panel, 60 pixels above the screen bottom.
        int i = GameData.screenHeight - 60;
        int i1 = menuData[2][2];
        int i2 = menuData[2][3];
        TextUi.drawSideBar(i1, i2);
        int i3 = 0;
        // Lists are drawn around their cursor. This loop draws the cursor entry at y + 80 and up
        // to three after it 20 pixels apart. The next loop draws the cursor entry again and up to
        // three before it going upwards, each coloured by distance through TextUi.colors. With the
        // cursor on 5, entries 5 to 8 sit at +80 to +140 and entries 4 to 2 at +60 to +20.
        for (int i4 = menuData[2][0]; i4 < menuData[2][1]; i4++) {
            TextUi.drawShadowedText(GameData.menuList[i4], i1 + 4, i2 + 80 + i3 * 20, TextUi.colors[i3], 1);
            if (++i3 > 3) {
                break;
            }
        }
        int i4 = 0;
        for (int i5 = menuData[2][0]; i5 >= 0; i5--) {
            TextUi.drawShadowedText(GameData.menuList[i5], i1 + 4, i2 + 80 - i4 * 20, TextUi.colors[i4], 1);
            if (++i4 > 3) {
                break;
            }
        }
        if (menuMode == 2) {
            TextUi.drawSelectionRect(i1 + 4, i2 + 80 - 3, 52, 20);
        }
        if (menuMode >= 3) {
            // Category 3 has no list column; a recruit text panel is drawn at column 3's position
            // instead.
            if (menuData[1][0] != 3) {
                int i5 = menuData[3][2];
                int i6 = menuData[3][3];
                TextUi.drawSideBar(i5, i6);
                int i7 = 0;
                for (int i8 = menuData[3][0]; i8 < menuData[3][1]; i8++) {
                    TextUi.drawShadowedText(GameData.menuLabels[i8], i5 + 4, i6 + 80 + i7 * 20, TextUi.colors[i7], 1);
                    if (++i7 > 3) {
                        break;
                    }
                }
                int i8 = 0;
                for (int i9 = menuData[3][0]; i9 >= 0; i9--) {
                    TextUi.drawShadowedText(GameData.menuLabels[i9], i5 + 4, i6 + 80 - i8 * 20, TextUi.colors[i8], 1);
                    if (++i8 > 3) {
                        break;
                    }
                }
                if (menuMode == 3) {
                    TextUi.drawSelectionRect(i5 + 4, i6 + 80 - 5, 52, 20);
                }
            }
            // The skill side panels show what handleKey's menuMode 4 branch assigned: the battle
            // slots from stats[20] on with icons between them, stats[25] and stats[26], stats[27],
            // or stats[28].
            if (menuData[1][0] == 1 && menuMode == 3) {
                switch (menuData[2][0]) {
                    case 0:
                        TextUi.drawColoredPanel(120, 30, 80, 210, -15192468);
                        TextUi.drawShadowedText(GameData.comboTableTitle, 135, 33, -16410903, 1);
                        for (int i5 = 0; i5 < this.session.battleCount(); i5++) {
                            int i6 = this.session.hero.stats[i5 + 20];
                            TextUi.drawShadowedText(GameData.allSkillNames[i6], 125, 50 + i5 * 20, -1, 1);
                        }
                        for (int i5 = 0; i5 < this.session.battleCount() - 1; i5++) {
                            TextUi.drawBottomIcon(145, 65 + i5 * 20);
                        }
                        break;
                    case 1: {
                        TextUi.drawColoredPanel(120, 30, 80, 210, -15192468);
                        TextUi.drawShadowedText(GameData.ultimateNames[0], 130, 35, -16410903, 1);
                        int i5 = this.session.hero.stats[25];
                        TextUi.drawShadowedText(GameData.allSkillNames[i5], 125, 55, -1, 1);
                        TextUi.drawShadowedText(GameData.ultimateNames[1], 130, 95, -16410903, 1);
                        int i6 = this.session.hero.stats[26];
                        TextUi.drawShadowedText(GameData.allSkillNames[i6], 125, 115, -1, 1);
                        break;
                    }
                    case 2: {
                        TextUi.drawColoredPanel(120, 30, 80, 210, -15192468);
                        TextUi.drawShadowedText(GameData.darkWeaponLabel, 130, 35, -16410903, 1);
                        int i5 = this.session.hero.stats[27];
                        TextUi.drawShadowedText(GameData.allSkillNames[i5], 125, 55, -1, 1);
                        break;
                    }
                    case 3: {
                        TextUi.drawColoredPanel(120, 30, 80, 210, -15192468);
                        TextUi.drawShadowedText(GameData.emptyStrikeLabel, 130, 35, -16410903, 1);
                        int i5 = this.session.hero.stats[28];
                        TextUi.drawShadowedText(GameData.allSkillNames[i5], 125, 55, -1, 1);
                        break;
                    }
                    default:
                        break;
                }
            }
            // Item side panels: equipment shows attack stats[46], defense stats[47] and drawAttrs,
            // and consumables show current over maximum life (34 over 44) and inner power (35 over
            // 45).
            if (menuData[1][0] == 2 && menuMode == 3) {
                switch (menuData[2][0]) {
                    case 0:
                        TextUi.drawColoredPanel(120, 30, 80, 210, -15192468);
                        TextUi.drawShadowedText(GameData.attackLabel, 135, 35, -16410903, 1);
                        TextUi.drawNumber(GameData.buttonImage, 135, 55, this.session.hero.stats[46], 0);
                        TextUi.drawShadowedText(GameData.defenseLabel, 135, 75, -16410903, 1);
                        TextUi.drawNumber(GameData.buttonImage, 135, 95, this.session.hero.stats[47], 0);
                        TextUi.drawShadowedText(GameData.equipLabel, 135, 130, -16410903, 1);
                        this.session.drawAttrs(123, 150);
                        break;
                    case 1:
                        TextUi.drawColoredPanel(120, 30, 80, 210, -15192468);
                        TextUi.drawShadowedText(GameData.lifeLabel, 130, 35, -16410903, 1);
                        TextUi.drawNumberPair(GameData.buttonImage, 135, 55, this.session.hero.stats[34], this.session.hero.stats[44]);
                        TextUi.drawShadowedText(GameData.innerPowerLabel, 130, 75, -16410903, 1);
                        TextUi.drawNumberPair(GameData.buttonImage, 135, 95, this.session.hero.stats[35], this.session.hero.stats[45]);
                        break;
                    default:
                        break;
                }
            }
            // Power is shown only for a recruit id above 0, as getColumn8 over getColumn7 of that
            // mission row.
            if (menuData[1][0] == 3) {
                int i5 = PlayerSession.recruitIds[menuData[2][0]];
                int i6 = menuData[3][2];
                int i7 = menuData[3][3] + 30;
                TextUi.drawBlackPanel(i6, i7, 140, GameData.screenHeight - 30);
                TextUi.drawScrollList(GameData.statusText, i6 + 5, i7 + 10, 130, 280, 0, -1, 0);
                if (i5 > 0) {
                    TextUi.drawShadowedText(GameData.powerLabel, i6 + 5, i7 + 260, -16410903, 0);
                    TextUi.drawNumberPair(GameData.buttonImage, i6 + 8 + TextUi.textWidth(GameData.powerLabel), i7 + 263, this.session.missions.getColumn8(i5), this.session.missions.getColumn7(i5));
                }
            }
        }
        // The action column lists tradeLabels and draws its cursor box unconditionally, since only
        // menuMode 4 reaches this block.
        if (menuMode >= 4) {
            int i5 = menuData[4][2];
            int i6 = menuData[4][3];
            TextUi.drawSideBar(i5, i6);
            int i7 = 0;
            for (int i8 = menuData[4][0]; i8 < menuData[4][1]; i8++) {
                TextUi.drawShadowedText(GameData.tradeLabels[i8], i5 + 4, i6 + 80 + i7 * 20, TextUi.colors[i7], 1);
                if (++i7 > 3) {
                    break;
                }
            }
            int i8 = 0;
            for (int i9 = menuData[4][0]; i9 >= 0; i9--) {
                TextUi.drawShadowedText(GameData.tradeLabels[i9], i5 + 4, i6 + 80 - i8 * 20, TextUi.colors[i8], 1);
                if (++i8 > 3) {
                    break;
                }
            }
            TextUi.drawSelectionRect(i5 + 4, i6 + 80 - 5, 52, 20);
        }
        // The category bar draws only from the selected category onwards, up to four entries 52
        // pixels apart, so the selected one is leftmost and earlier ones are not shown.
        int i5 = menuData[1][2];
        int i6 = menuData[1][3];
        TextUi.drawTopBar(i5, i6);
        int i7 = 0;
        for (int i8 = menuData[1][0]; i8 < menuData[1][1]; i8++) {
            TextUi.drawShadowedText(GameData.menuCategories[i8], i5 + 20 + i7 * 52, i6 + 5, TextUi.colors[i7], 1);
            if (++i7 > 3) {
                break;
            }
        }
        if (menuMode == 2) {
            // attrs[8] of the selected party entry indexes characters, the same value saveSlot
            // stores for the party. Relation is shown for every member but the hero, and money
            // comes from the hero.
            if (menuData[1][0] == 0) {
                int i8 = this.session.party[menuData[2][0]].attrs[8];
                int i9 = menuData[3][2];
                int i10 = menuData[3][3] + 30;
                TextUi.drawBlackPanel(i9, i10, 160, GameData.screenHeight - 30);
                TextUi.drawValueLabel(i9 + 10, i10 + 10, GameData.levelLabel, this.session.characters[i8].stats[36], -1);
                TextUi.drawValueRange(i9 + 10, i10 + 35, GameData.expLabel, this.session.characters[i8].stats[37], PlayerSession.getMaxExp(this.session.characters[i8]), -1);
                TextUi.drawValueRange(i9 + 10, i10 + 60, GameData.lifeLabel, this.session.characters[i8].stats[34], this.session.characters[i8].stats[44], -1);
                TextUi.drawValueRange(i9 + 10, i10 + 85, GameData.innerPowerLabel, this.session.characters[i8].stats[35], this.session.characters[i8].stats[45], -1);
                TextUi.drawValueLabel(i9 + 10, i10 + 110, GameData.attackLabel, this.session.characters[i8].stats[46], -1);
                TextUi.drawValueLabel(i9 + 90, i10 + 110, GameData.defenseLabel, this.session.characters[i8].stats[47], -1);
                TextUi.drawValueLabel(i9 + 10, i10 + 135, GameData.dodgeLabel, this.session.characters[i8].stats[48], -1);
                if (this.session.characters[i8] != this.session.hero) {
                    TextUi.drawValueLabel(i9 + 90, i10 + 135, GameData.relationLabel, this.session.characters[i8].attrs[18], -1);
                }
                TextUi.drawValueLabel(i9 + 10, i10 + 160, GameData.trainValueLabel, this.session.characters[i8].stats[43], -16410903);
                TextUi.drawValueLabel(i9 + 10, i10 + 185, GameData.moneyLabel, this.session.hero.stats[39], -1063680);
            }
            // Shop entry n shows purchasePrompts[n + 2], matching the purchaseIndex n + 2 that key
            // 17 queues.
            if (menuData[1][0] == 6) {
                int i8 = menuData[2][0] + 2;
                int i9 = menuData[3][2];
                int i10 = menuData[3][3] + 30;
                TextUi.drawBlackPanel(i9, i10, 180, GameData.screenHeight - 30);
                TextUi.drawScrollList(GameData.purchasePrompts[i8], i9 + 5, i10 + 5, 170, GameData.screenHeight, 0, -1, 1);
                TextUi.drawOkIcon(0, GameData.screenHeight - 20);
            }
        }
        int i8;
        // Skill panel: the gauge size is skillDefs[3] + skillDefs[5] * level, and the cost is
        // skillDefs[11] + skillDefs[12] * level. With 100, 20 and level 3 the gauge is 160, drawn
        // as a bar 80 pixels wide because the size and value are both halved.
        if (menuMode >= 3 && menuData[1][0] == 1 && (i8 = GameData.skillIds[menuData[3][0]]) > 0) {
            int i9 = GameData.skillDefs[i8][3] + GameData.skillDefs[i8][5] * this.session.hero.skillLevels[i8];
            TextUi.drawColoredPanel(0, i, GameData.screenWidth, GameData.screenHeight - i, -16777216);
            TextUi.drawShadowedText(GameData.skillNotes[i8], 10, i + 3, -14160128, 1);
            TextUi.drawShadowedText(GameData.levelLabel, 10, i + 20, -1, 1);
            TextUi.drawNumberPair(GameData.buttonImage, 14 + TextUi.textWidth(GameData.levelLabel), i + 23, this.session.hero.skillLevels[i8], GameData.skillDefs[i8][6]);
            TextUi.drawShadowedText(GameData.costLabel, 75, i + 20, -1, 1);
            TextUi.drawNumber(GameData.buttonImage, 80 + TextUi.textWidth(GameData.costLabel), i + 23, GameData.skillDefs[i8][11] + GameData.skillDefs[i8][12] * this.session.hero.skillLevels[i8], 0);
            TextUi.drawProgressBar(10, i + 40, i9 / 2, 10, this.session.hero.gauges[i8] / 2, -1084672);
            TextUi.drawNumberPair(GameData.buttonImage, 30, i + 43, this.session.hero.gauges[i8], i9);
            if (menuMode == 4 && menuData[2][0] > 3) {
                TextUi.drawShadowedText(GameData.trainValueLabel, 110, i - 40, -16410903, 1);
                TextUi.drawNumber(GameData.buttonImage, 110, i - 20, this.session.hero.stats[43], 0);
            }
            if (i8 == 29) {
                TextUi.drawShadowedText(GameData.itemNames[54], 110, i - 40, -14160128, 1);
                TextUi.drawNumber(GameData.buttonImage, 110, i - 20, this.session.hero.bag.countOf(54), 0);
            } else if (i8 == 32) {
                TextUi.drawShadowedText(GameData.itemNames[53], 110, i - 40, -14160128, 1);
                TextUi.drawNumber(GameData.buttonImage, 110, i - 20, this.session.hero.bag.countOf(53), 0);
            } else if (i8 == 39) {
                TextUi.drawShadowedText(GameData.itemNames[52], 110, i - 40, -14160128, 1);
                TextUi.drawNumber(GameData.buttonImage, 110, i - 20, this.session.hero.bag.countOf(52), 0);
            }
        }
        int i9;
        // Item panel for bag row i9. Column 0 is the item id, 6 is shown with countLabel for
        // weapons, 7 is the enhancement level, a value above 0 in 8 shows the equipped marker, and
        // 14 selects a bonus label.
        if (menuMode >= 3 && menuData[1][0] == 2 && (i9 = GameData.skillIds[menuData[3][0]]) >= 0) {
            int i10 = this.session.hero.bag.items[i9][0];
            TextUi.drawColoredPanel(0, i, GameData.screenWidth, GameData.screenHeight - i, -16777216);
            TextUi.drawItemIcon(i10, 10, i + 5, 1);
            TextUi.drawShadowedText(GameData.itemNotes[i10], 30, i + 5, -14160128, 1);
            if (this.session.hero.bag.items[i9][8] > 0) {
                TextUi.drawShadowedText("装备中", GameData.screenWidth - (TextUi.charWidth << 2), i + 5, -1084672, 1);
            }
            if (ItemType.isWeapon(i10)) {
                TextUi.drawShadowedText(GameData.countLabel, 10, i + 25, -14160128, 1);
                TextUi.drawNumber(GameData.buttonImage, 14 + TextUi.textWidth(GameData.countLabel), i + 28, this.session.hero.bag.items[i9][6], 0);
            } else if (this.session.hero.bag.items[i9][7] > 0) {
                TextUi.drawShadowedText("强化", 10, i + 25, -1063680, 1);
                TextUi.drawNumber(GameData.buttonImage, 14 + 2 * TextUi.charWidth, i + 28, this.session.hero.bag.items[i9][7], 1);
            }
            if (this.session.hero.bag.items[i9][14] > 0) {
                TextUi.drawShadowedText(GameData.attributeNames[this.session.hero.bag.items[i9][14]], 10, i + 45, -1, 1);
                int bonusFor;
                // A negative bonus is drawn with bannerImage, and zero or above with shadowImage,
                // the same pair paint uses for the trade delta.
                if ((bonusFor = this.session.bonusFor(i9)) < 0) {
                    TextUi.drawNumber(GameData.bannerImage, 14 + TextUi.textWidth(GameData.attributeNames[this.session.hero.bag.items[i9][14]]), i + 48, bonusFor, 1);
                } else {
                    TextUi.drawNumber(GameData.shadowImage, 14 + TextUi.textWidth(GameData.attributeNames[this.session.hero.bag.items[i9][14]]), i + 48, bonusFor, 1);
                }
            }
        }
        int i10;
        // Achievement text for the selected row; the placeholder id 0 draws nothing.
        if (menuMode >= 3 && menuData[1][0] == 4 && (i10 = GameData.skillIds[menuData[3][0]]) > 0) {
            TextUi.drawColoredPanel(0, i, GameData.screenWidth, GameData.screenHeight - i, -16777216);
            TextUi.drawShadowedText(GameData.achievementTexts[i10], 6, i + 10, -14160128, 1);
        }
    }

    /**
     * Draws the current screen, then the shared overlays: message, slide text and the purchase
     * status. Exceptions are printed, so a failing draw does not leave paint with an exception.
     */
    public final void paint() {
        // Shared icon positions: i is 40 pixels left of the right edge and i2 is 20 pixels above
        // the bottom.
        int i = GameData.screenWidth - 40;
        int i2 = GameData.screenHeight - 20;
        try {
            switch (this.state) {
                case 0:
                    TextUi.fillScreen(-12234169);
                    TextUi.drawCenteredImage(TextUi.soundImage);
                    TextUi.drawOkIcon(0, i2);
                    TextUi.drawNoIcon(i, i2);
                    break;
                case 1:
                    // GameData.selectedIndex serves as a splash counter here: up to 40 shows
                    // spImage, 41 to 80 shows devImage, and above 80 moves to state 0.
                    if (GameData.selectedIndex <= 40) {
                        TextUi.fillScreen(-27136);
                        TextUi.drawCenteredImage(TextUi.spImage);
                    } else if (GameData.selectedIndex > 40 && GameData.selectedIndex <= 80) {
                        TextUi.fillScreen(-1);
                        TextUi.drawCenteredImage(TextUi.devImage);
                    } else if (GameData.selectedIndex > 80) {
                        setState((short) 0);
                    }
                    break;
                case 2:
                    drawTitleScreen();
                    break;
                // States 3 and 4 both show helpText; state 7 shows aboutText.
                case 3:
                case 4:
                    TextUi.drawColoredPanel(0, 0, GameData.screenWidth, GameData.screenHeight, -12234169);
                    TextUi.drawScrollList(GameData.helpText, 10, 10, GameData.screenWidth - 20, GameData.screenHeight - 30, 1, -1, 1);
                    TextUi.drawReturnIcon(i, i2);
                    break;
                case 5:
                case 6:
                    TextUi.drawColoredPanel(0, 0, GameData.screenWidth, GameData.screenHeight, -12234169);
                    TextUi.drawLeftIcon(30, 103);
                    TextUi.drawStarRating(60, 100, music.volume);
                    TextUi.drawRightIcon(100, 103);
                    TextUi.drawReturnIcon(i, i2);
                    break;
                case 7:
                    TextUi.drawColoredPanel(0, 0, GameData.screenWidth, GameData.screenHeight, -12234169);
                    TextUi.drawScrollList(GameData.aboutText, 10, 10, GameData.screenWidth - 20, GameData.screenHeight - 30, 1, -1, 1);
                    TextUi.drawReturnIcon(i, i2);
                    break;
                case 9:
                case 11:
                    drawSaveSlots();
                    TextUi.drawReturnIcon(i, i2);
                    break;
                case 10:
                    drawSaveSlots();
                    TextUi.drawCenterDialog("空存档,不能载入");
                    break;
                case 12:
                    drawSaveSlots();
                    TextUi.drawBottomBar("已有存档,是否覆盖?");
                    break;
                case 13:
                    drawSaveSlots();
                    TextUi.drawCenterDialog("保存成功!");
                    break;
                case 14:
                    this.session.battle.draw();
                    int i3 = GameData.screenWidth - 30;
                    TextUi.drawBlackPanel(10, 20, GameData.screenWidth - 20, GameData.screenHeight - 20);
                    // The header image depends on battleFlag: 2 draws effectImage and any other
                    // value draws itemIconImage.
                    if (GameData.battleFlag == 2) {
                        TextUi.g.drawImage(GameData.effectImage, 10, 0, 0);
                    } else {
                        TextUi.g.drawImage(GameData.itemIconImage, 10, 0, 0);
                    }
                    // Rows appear as timer passes 20, 30, 40, 50 and 60, the stars after 70 and
                    // the prompt after 90, one step every 10 updates.
                    if (this.timer > 20) {
                        TextUi.g.setColor(-4473925);
                        TextUi.g.drawLine(15, TextUi.fontHeight + 40, i3 + 10, TextUi.fontHeight + 40);
                        TextUi.drawShadowedText(GameData.timeLabel, 20, 40, -1, 0);
                        TextUi.drawShadowedText(GameData.descriptionLabel, 110, 40, -1, 0);
                    }
                    if (this.timer > 30) {
                        TextUi.g.setColor(-4473925);
                        TextUi.g.drawLine(15, TextUi.fontHeight + 60, i3 + 10, TextUi.fontHeight + 60);
                        TextUi.drawShadowedText(GameData.expLabel, 20, 60, -1, 1);
                        TextUi.drawShadowedText(GameData.messageBoxText, 110, 60, -1, 1);
                    }
                    if (this.timer > 40) {
                        TextUi.g.setColor(-4473925);
                        TextUi.g.drawLine(15, TextUi.fontHeight + 80, i3 + 10, TextUi.fontHeight + 80);
                        TextUi.drawShadowedText(GameData.itemObtainedText, 20, 80, -1, 1);
                        TextUi.drawShadowedText(GameData.dropText, 110, 80, -64765, 1);
                    }
                    if (this.timer > 50) {
                        TextUi.g.setColor(-4473925);
                        TextUi.g.drawLine(15, TextUi.fontHeight + 100, i3 + 10, TextUi.fontHeight + 100);
                        TextUi.drawShadowedText(GameData.trainValueLabel, 20, 100, -1, 1);
                        TextUi.drawShadowedText(GameData.tipLabel, 110, 100, -16410903, 1);
                    }
                    if (this.timer > 60) {
                        TextUi.g.setColor(-4473925);
                        TextUi.g.drawLine(15, TextUi.fontHeight + 120, i3 + 10, TextUi.fontHeight + 120);
                        TextUi.drawShadowedText(GameData.moneyLabel, 20, 120, -1, 1);
                        TextUi.drawShadowedText(GameData.skillsLabel, 110, 120, -1063680, 1);
                    }
                    if (this.timer > 70) {
                        TextUi.drawShadowedText(GameData.commentLabel, 20, 140, -1, 1);
                        for (int i4 = 0; i4 < this.session.battle.starCount; i4++) {
                            TextUi.g.drawImage(GameData.npcImage, 60 + (i4 * 20), 140, 0);
                        }
                    }
                    if (this.timer > 90) {
                        TextUi.drawShadowedText(GameData.pressZeroText, 85, 180, -1, 1);
                        break;
                    }
                    break;
                case 15:
                    this.session.drawScene();
                    // The 160 by 200 panel is centred; on a 240 by 320 screen it starts at (40,
                    // 60).
                    int i5 = (GameData.screenWidth - 160) / 2;
                    int i6 = (GameData.screenHeight - 200) / 2;
                    TextUi.drawBlackPanel(i5, i6, 160, 200);
                    for (int i7 = 0; i7 < GameData.levelUpMessages.length; i7++) {
                        if (i7 < 2) {
                            TextUi.drawShadowedText(GameData.levelUpMessages[i7], i5 + 15, i6 + 5 + i7 * 30, -14160128, 0);
                        } else {
                            TextUi.drawShadowedText(GameData.levelUpMessages[i7], i5 + 15, i6 + 5 + i7 * 30, -1, 0);
                            // Rows 0 and 1 are headings and the options start at row 2, so
                            // choiceIndex + 2 picks the highlighted row.
                            if (this.choiceIndex + 2 == i7) {
                                TextUi.drawSelectionRect(i5, i6 + i7 * 30, 160, 30);
                            }
                        }
                    }
                    break;
                case 16:
                    drawTitleScreen();
                    TextUi.drawBottomBar(GameData.quitConfirmText);
                    break;
                case 17:
                    TextUi.drawColoredPanel(0, 0, GameData.screenWidth, GameData.screenHeight, -12234169);
                    TextUi.drawShadowedText(GameData.hintTitle, (GameData.screenWidth - (TextUi.charWidth << 2)) / 2, 5, -14160128, 1);
                    TextUi.drawScrollList(TextUi.caption, 10, 40, GameData.screenWidth - 20, GameData.screenHeight, 0, -1, 1);
                    int i8 = (GameData.screenWidth - 150) / 2;
                    int i9 = GameData.screenHeight - 30;
                    TextUi.g.setColor(0);
                    TextUi.g.drawLine(i8 + 1, i9 + 1, i8 + 150, i9 + 1);
                    TextUi.g.setColor(-8405);
                    // The bar grows 3 pixels per loadProgress step, so 50 steps fill 150 pixels.
                    TextUi.g.drawLine(i8 + 1, i9 + 1, i8 + GameData.loadProgress * 3, i9 + 1);
                    TextUi.g.drawImage(TextUi.starImage, i8 + GameData.loadProgress * 3, i9 + 1, 3);
                    break;
                case 18:
                    this.session.drawScene();
                    // The menu and map icons appear only when no dialog is shown, matching keys 17
                    // and 19, which open the menu or overlay from the map only then.
                    if (this.session.dialog.count == 0) {
                        TextUi.drawMenuIcon(0, i2);
                        TextUi.drawMapIcon(i, i2);
                        break;
                    }
                    break;
                case 19:
                    this.session.battle.draw();
                    break;
                case 20:
                    this.session.drawOverlay();
                    TextUi.drawReturnIcon(i, i2);
                    break;
                case 22:
                    this.session.drawScene();
                    drawMenu();
                    TextUi.drawReturnIcon(i, i2);
                    break;
                case 23:
                    // The screen is 176 pixels wide and centred, with one 20-pixel row per player
                    // every 25 pixels; the active row gets the selection box.
                    int i10 = GameData.screenHeight;
                    int i11 = (GameData.screenWidth - 176) / 2;
                    int i12 = (GameData.screenHeight - i10) / 2;
                    TextUi.drawColoredPanel(0, 0, GameData.screenWidth, GameData.screenHeight, -16777216);
                    TextUi.drawNumberPair(GameData.buttonImage, (i11 + 176) - 50, i12 + 5, this.lockPicker.activeIndex, this.lockPicker.playerCount);
                    TextUi.drawShadowedText(GameData.killLabel, i11 + 10, i12 + 5, -2039584, 1);
                    TextUi.drawScrollList(GameData.unlockLabel, 5, (i12 + i10) - 70, GameData.screenWidth - 10, 120, 0, -1, 0);
                    for (int i13 = 0; i13 < this.lockPicker.playerCount; i13++) {
                        TextUi.g.setColor(-16777216);
                        TextUi.g.fillRect(i11 + 8, i12 + 25 + (i13 * 25), this.lockPicker.maxProgress, 20);
                        for (int i14 = 0; i14 < 3; i14++) {
                            // Each row has up to three ranges for the current level. A range with
                            // both ends 0 is skipped; any other range draws enemyImage cropped to
                            // end - start pixels at offset start. A range from 40 to 70 draws 30
                            // pixels starting at x + 48.
                            if (this.lockPicker.stageRanges[i13][this.lockPicker.level][i14][0] != 0 || this.lockPicker.stageRanges[i13][this.lockPicker.level][i14][1] != 0) {
                                TextUi.drawImageRegion(GameData.enemyImage, 0, 0, this.lockPicker.stageRanges[i13][this.lockPicker.level][i14][1] - this.lockPicker.stageRanges[i13][this.lockPicker.level][i14][0], 20, i11 + 8 + this.lockPicker.stageRanges[i13][this.lockPicker.level][i14][0], i12 + 25 + (i13 * 25));
                            }
                        }
                        TextUi.g.setColor(-1);
                        // weaponImage marks the row's progress, anchored at its top centre.
                        TextUi.g.drawImage(GameData.weaponImage, i11 + 8 + this.lockPicker.progress[i13], i12 + 25 + (i13 * 25), 17);
                    }
                    TextUi.drawSelectionRect(i11 + 8, i12 + 25 + (25 * this.lockPicker.activeIndex), 160, 20);
                    break;
                case 24:
                    this.rewardRoller.draw();
                    break;
                case 25:
                    int i15 = 0;
                    TextUi.fillScreen(-14079700);
                    TextUi.drawShadowedText(GameData.shopTitle, 4, 6, -1084672, 0);
                    TextUi.drawShadowedText(GameData.moneyLabel, 4, 127, -1084672, 0);
                    // Background icons are drawn for all 60 cells, whether or not an item fills
                    // them.
                    for (int i16 = 0; i16 < 6; i16++) {
                        for (int i17 = 0; i17 < 10; i17++) {
                            TextUi.g.drawImage(GameData.iconImage, this.layoutParams[0] + (this.layoutParams[4] * i17), this.layoutParams[1] + (this.layoutParams[4] * i16), 0);
                        }
                    }
                    // delta appears twice: negated with bannerImage at the top, and unchanged with
                    // shadowImage at the bottom next to lastValue.
                    TextUi.drawNumber(GameData.bannerImage, 80, 9, -this.session.inventory.delta, 0);
                    TextUi.drawNumber(GameData.shadowImage, 80, 130, this.session.inventory.delta, 0);
                    TextUi.drawNumber(GameData.buttonImage, 40, 130, this.session.inventory.lastValue, 0);
                    // Items go row by row, 10 per row, so entry 23 is drawn at column 3, row 2.
                    // Weapons also show a quantity from quantityAt, called with the item value.
                    for (int i18 = 0; i18 < this.session.inventory.pages[0].size; i18++) {
                        int i19 = 0 + this.layoutParams[0] + ((i18 % 10) * this.layoutParams[4]);
                        int i20 = 0 + this.layoutParams[1] + ((i18 / 10) * this.layoutParams[5]);
                        int itemAt = this.session.inventory.pages[0].itemAt(i18);
                        TextUi.drawItemIcon(itemAt, i19, i20, 0);
                        if (ItemType.isWeapon(itemAt)) {
                            TextUi.drawNumber(GameData.frameImage, i19, i20 + 12, this.session.inventory.pages[0].quantityAt(itemAt), 0);
                        }
                    }
                    // The cursor box is drawn only while inventory.pickCursor is true.
                    if (this.session.inventory.pickCursor) {
                        TextUi.drawSelectionRect(0 + this.layoutParams[0] + (this.cursorCol * this.layoutParams[4]), 0 + this.layoutParams[1] + (this.cursorRow * this.layoutParams[5]), this.layoutParams[2], this.layoutParams[3]);
                    }
                    if (GameData.tradePopup == 1) {
                        i15 = (GameData.screenHeight - 80) / 2;
                        TextUi.drawColoredPanel(0, i15, GameData.screenWidth, 80, -16777216);
                        TextUi.drawShadowedText(GameData.confirmTradeText, 10, i15 + 10, -1063680, 0);
                        TextUi.drawShadowedText(GameData.okLabel, 10, i15 + 55, -14160128, 0);
                        TextUi.drawShadowedText(GameData.backLabel, (0 + GameData.screenWidth) - 10 - (TextUi.charWidth << 1), i15 + 55, -14160128, 0);
                    } else if (GameData.tradePopup == 2) {
                        i15 = (GameData.screenHeight - 60) / 2;
                        TextUi.drawColoredPanel(0, i15, GameData.screenWidth, 80, -16777216);
                        TextUi.drawShadowedText(GameData.giveUpTradeText, 10, i15 + 10, -1063680, 0);
                        TextUi.drawShadowedText(GameData.okLabel, 10, i15 + 55, -14160128, 0);
                        TextUi.drawShadowedText(GameData.backLabel, (0 + GameData.screenWidth) - 10 - (TextUi.charWidth << 1), i15 + 55, -14160128, 0);
                    }
                    // The info panel background appears when either infoTitle or infoText is
                    // non-null, and each is drawn only when set.
                    if (GameData.infoTitle != null || GameData.infoText != null) {
                        TextUi.drawBlackPanel(0, GameData.screenHeight - 60, GameData.screenWidth, 60);
                    }
                    if (GameData.infoTitle != null) {
                        TextUi.drawShadowedText(GameData.infoTitle, 10, GameData.screenHeight - 59, -1084672, 0);
                    }
                    if (GameData.infoText != null) {
                        TextUi.drawShadowedText(GameData.infoText, 10, GameData.screenHeight - 40, -1, 0);
                    }
                    // The bottom labels are offset by i15, which stays 0 without a popup; with a
                    // popup open they move down by the popup's offset.
                    TextUi.drawShadowedText(GameData.settlementTitle, 10, i15 + GameData.screenHeight - TextUi.fontHeight - 2, -14160128, 0);
                    TextUi.drawShadowedText(GameData.giveUpLabel, (0 + GameData.screenWidth) - 10 - (TextUi.charWidth << 1), i15 + GameData.screenHeight - TextUi.fontHeight - 2, -14160128, 0);
                    break;
                case 26:
                case 27:
                    this.session.drawScene();
                    drawMenu();
                    TextUi.drawBottomBar(GameData.mapFlag);
                    break;
                case 28:
                    this.session.drawScene();
                    drawCrafting();
                    break;
                case 29:
                    this.session.drawScene();
                    drawCrafting();
                    break;
                case 30:
                    this.session.drawScene();
                    drawCrafting();
                    break;
                case 31:
                    drawRevivePrompt();
                    TextUi.drawOkIcon(0, i2);
                    TextUi.drawReturnIcon(i, i2);
                    break;
                case 32:
                    int i21 = GameData.screenHeight;
                    int i22 = (GameData.screenWidth - 176) / 2;
                    int i23 = (GameData.screenHeight - i21) / 2;
                    TextUi.drawColoredPanel(i22, i23, 176, i21, -14079700);
                    TextUi.drawShadowedText(GameData.setInitialValueText, i22 + 10, i23 + 5, -1084672, 1);
                    TextUi.drawShadowedText(GameData.lifeLabel, i22 + 40, i23 + 40, -9787932, 1);
                    // Shows the rolled starting values comboTable[0..4][2], which fire rerolls and
                    // key 19 keeps.
                    TextUi.drawNumber(GameData.panelImage, i22 + 80, i23 + 43, GameData.comboTable[0][2], 0);
                    TextUi.drawShadowedText(GameData.innerPowerLabel, i22 + 40, i23 + 70, -9787932, 1);
                    TextUi.drawNumber(GameData.panelImage, i22 + 80, i23 + 73, GameData.comboTable[1][2], 0);
                    TextUi.drawShadowedText(GameData.attackLabel, i22 + 40, i23 + 100, -9787932, 1);
                    TextUi.drawNumber(GameData.panelImage, i22 + 80, i23 + 103, GameData.comboTable[2][2], 0);
                    TextUi.drawShadowedText(GameData.defenseLabel, i22 + 40, i23 + 130, -9787932, 1);
                    TextUi.drawNumber(GameData.panelImage, i22 + 80, i23 + 133, GameData.comboTable[3][2], 0);
                    TextUi.drawShadowedText(GameData.dodgeLabel, i22 + 40, i23 + 160, -9787932, 1);
                    TextUi.drawNumber(GameData.panelImage, i22 + 80, i23 + 163, GameData.comboTable[4][2], 0);
                    TextUi.drawLabel(i22 + 60, i23 + 190, GameData.resetLabel);
                    TextUi.drawSelectionRect(i22 + 60, i23 + 190, (TextUi.charWidth << 1) + 4, TextUi.fontHeight + 4);
                    TextUi.drawShadowedText(GameData.startGameLabel, (GameData.screenWidth - (TextUi.charWidth << 2)) - 4, i23 + i21 - TextUi.fontHeight - 4, -1, 1);
                    break;
                case 33:
                    drawRevivePrompt();
                    TextUi.drawBottomBar("没有复活石了，是否去商店购买？");
                    break;
                case 34:
                    TextUi.fillScreen(-12234169);
                    TextUi.drawShadowedText("购买道具复活石", 5, 5, -1, 1);
                    TextUi.drawScrollList(GameData.purchasePrompts[4], 5, 30, GameData.screenWidth - 10, 300, 0, -1, 1);
                    TextUi.drawOkIcon(0, i2);
                    TextUi.drawReturnIcon(i, i2);
                    break;
                case 35:
                    TextUi.fillScreen(-16777216);
                    // With getStatus 0, the screen also shows how many sends values[2] has counted
                    // so far.
                    if (Connectivity.getStatus() == 0) {
                        TextUi.drawScrollList(GameData.officialVerifyText, 5, 30, GameData.screenWidth - 10, 300, 0, -1, 1);
                        TextUi.drawShadowedText("已经发送：", 5, GameData.screenHeight - 30, -1, 1);
                        TextUi.drawNumber(GameData.buttonImage, 85, GameData.screenHeight - 27, saveData.values[2], 0);
                    } else {
                        TextUi.drawScrollList(GameData.purchasePrompts[1], 5, 30, GameData.screenWidth - 10, 300, 0, -1, 1);
                    }
                    TextUi.drawOkIcon(0, i2);
                    TextUi.drawReturnIcon(i, i2);
                    break;
                case 36:
                    TextUi.drawBottomBar(GameData.qqCenterPrompt);
                    break;
                case 37:
                    int i24 = GameData.screenWidth;
                    int i25 = GameData.screenHeight;
                    int i26 = (GameData.screenWidth - i24) / 2;
                    int i27 = (GameData.screenHeight - i25) / 2;
                    TextUi.drawColoredPanel(i26, i27, i24, i25, 0);
                    if (GameData.rankingList == 0) {
                        TextUi.drawShadowedText("邪派十大高手", i26 + 10, i27 + 1, -16410903, 0);
                    } else {
                        TextUi.drawShadowedText("正派十大高手", i26 + 10, i27 + 1, -1063680, 0);
                    }
                    TextUi.drawShadowedText("挑战书", (i26 + i24) - 75, i27 + 1, -35981, 0);
                    // Letters left, values[4], are shown at the top right.
                    TextUi.drawNumber(GameData.buttonImage, (i26 + i24) - 25, i27 + 3, saveData.values[4], 0);
                    TextUi.drawShadowedText(GameData.levelLabel, i26 + 5, i27 + 20, -14160128, 0);
                    TextUi.drawShadowedText("名称", i26 + 83, i27 + 20, -14160128, 0);
                    TextUi.g.setColor(-1);
                    TextUi.g.drawLine(0, i27 + 38, GameData.screenWidth, i27 + 38);
                    TextUi.g.drawLine(0, i27 + 18, GameData.screenWidth, i27 + 18);
                    if (GameData.shownRanking != null) {
                        for (int i28 = 0; i28 < GameData.shownRanking.length; i28++) {
                            // Ranks are drawn 15 pixels apart from y 40, with the selection box on
                            // rankingRow.
                            TextUi.drawNumber(GameData.buttonImage, i26 + 5, i27 + 40 + (i28 * 15), GameData.shownRanking[i28].level, 0);
                            TextUi.drawShadowedText(GameData.shownRanking[i28].name, i26 + 80, i27 + 40 + (i28 * 15), -1, 0);
                        }
                        TextUi.drawSelectionRect(i26 + 2, i27 + 40 + (15 * GameData.rankingRow), i24 - 4, 13);
                        int i29 = GameData.screenWidth - 40;
                        int i30 = GameData.screenHeight - 15;
                        TextUi.drawShadowedText("切换榜单", 2, i30, -1063680, 1);
                        TextUi.drawShadowedText("离开", i29, i30, -1063680, 1);
                        // The popup shows the selected rank's level, fame, strength, agility,
                        // life, inner power, attack and defense fields.
                        if (GameData.rankingPopup == 1) {
                            int i31 = GameData.screenWidth - 10;
                            int i32 = GameData.screenHeight - 10;
                            int i33 = (GameData.screenWidth - i31) / 2;
                            TextUi.drawBlackPanel(i33, 10, i31, i32);
                            TextUi.drawShadowedText(GameData.shownRanking[GameData.rankingRow].name, i33 + 10, 15, -14160128, 0);
                            TextUi.drawShadowedText(GameData.levelLabel, i33 + 5, 40, -9787932, 0);
                            TextUi.drawNumber(GameData.buttonImage, i33 + 40, 40, GameData.shownRanking[GameData.rankingRow].level, 0);
                            TextUi.drawShadowedText(GameData.fameLabel, i33 + 80, 40, -9787932, 0);
                            TextUi.drawNumber(GameData.buttonImage, i33 + 115, 40, GameData.shownRanking[GameData.rankingRow].fame, 0);
                            TextUi.drawShadowedText(GameData.strengthLabel, i33 + 5, 70, -9787932, 0);
                            TextUi.drawNumber(GameData.buttonImage, i33 + 40, 70, GameData.shownRanking[GameData.rankingRow].strength, 0);
                            TextUi.drawShadowedText(GameData.agilityLabel, i33 + 80, 70, -9787932, 0);
                            TextUi.drawNumber(GameData.buttonImage, i33 + 115, 70, GameData.shownRanking[GameData.rankingRow].agility, 0);
                            TextUi.drawShadowedText(GameData.lifeLabel, i33 + 5, 100, -1084672, 0);
                            TextUi.drawNumber(GameData.buttonImage, i33 + 40, 100, GameData.shownRanking[GameData.rankingRow].life, 0);
                            TextUi.drawShadowedText(GameData.innerPowerLabel, i33 + 80, 100, -1084672, 0);
                            TextUi.drawNumber(GameData.buttonImage, i33 + 115, 100, GameData.shownRanking[GameData.rankingRow].innerPower, 0);
                            TextUi.drawShadowedText(GameData.attackLabel, i33 + 5, 130, -1084672, 0);
                            TextUi.drawNumber(GameData.buttonImage, i33 + 40, 130, GameData.shownRanking[GameData.rankingRow].attack, 0);
                            TextUi.drawShadowedText(GameData.defenseLabel, i33 + 80, 130, -1084672, 0);
                            TextUi.drawNumber(GameData.buttonImage, i33 + 115, 130, GameData.shownRanking[GameData.rankingRow].defense, 0);
                            TextUi.drawShadowedText("挑战", i33 + 2, i32 + 10 - 20, -1063680, 1);
                            TextUi.drawShadowedText("返回", (i33 + i31) - 34, i32 + 10 - 20, -1063680, 1);
                        }
                        // The hint shows the letters left over the daily allowance, values[4] of
                        // values[1].
                        if (GameData.rankingTicks < 90) {
                            int i34 = GameData.screenWidth - 40;
                            int i35 = GameData.screenHeight - 40;
                            int i36 = (GameData.screenWidth - i34) / 2;
                            int i37 = (GameData.screenHeight - i35) / 2;
                            TextUi.drawBlackPanel(i36, i37, i34, i35);
                            TextUi.drawScrollList("每天获得的挑战书数量，等于已消费金额", i36 + 10, i37 + 10, i34 - 20, i35, 0, -1, 0);
                            TextUi.drawShadowedText("挑战书", i36 + 10, i37 + 120, -1084672, 0);
                            TextUi.drawNumberPair(GameData.buttonImage, i36 + 70, i37 + 120, saveData.values[4], saveData.values[1]);
                        }
                    }
                    break;
                default:
                    break;
            }
            TextUi.drawMessage();
            TextUi.drawSlideText();
            // While a purchase is pending, the info panel replaces the result dialog and paint
            // returns.
            if (GameData.purchaseState == 1) {
                TextUi.drawInfoPanel("正在发送短信，请稍等...");
                return;
            }
            // purchaseResult 3 is a successful send; any other result shows the failure text.
            if (GameData.purchaseState == 2) {
                if (GameData.purchaseResult == 3) {
                    TextUi.drawCenterDialog(GameData.purchaseResults[GameData.purchaseIndex]);
                    return;
                }
                TextUi.drawCenterDialog("发送短信失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the count of item 59, the item that key 17 in state 31 removes, at y 120.
     */
    private void drawRevivePrompt() {
        TextUi.fillScreen(-12234169);
        TextUi.drawScrollList("游戏结束！&&要使用复活石吗？（原地满血复活）", 5, 30, GameData.screenWidth - 10, 300, 0, -1, 1);
        TextUi.drawShadowedText("复活石数量：", 5, 120, -1063680, 1);
        TextUi.drawNumber(GameData.buttonImage, 5 + (TextUi.charWidth * 6), 120, this.session.hero.bag.countOf(59), 0);
    }

    /**
     * Draws titleImage, the tab, the arrows and the current mainMenuItems entry. It is static
     * because it reads only GameData and TextUi.
     */
    private static void drawTitleScreen() {
        int i = (GameData.screenWidth - 80) / 2;
        int i2 = GameData.screenHeight - 40;
        TextUi.g.drawImage(TextUi.titleImage, 0, 0, 20);
        // Resets the clip to the whole screen before the remaining draws.
        TextUi.g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
        TextUi.g.drawImage(TextUi.tabImage, GameData.screenWidth / 2, i2 - 8, 17);
        TextUi.drawLeftIcon(i - 20, i2 + 5);
        TextUi.drawRightIcon(i + 95, i2 + 5);
        // Centres the entry by character count: with a 240-pixel screen, a 4-character entry and
        // 12-pixel characters, x is (240 - 48) / 2 = 96.
        int i3 = (GameData.screenWidth - GameData.mainMenuItems[GameData.titleIndex].length() * TextUi.charWidth) / 2;
        TextUi.drawShadowedText(GameData.mainMenuItems[GameData.titleIndex], i3, i2, -1, 0);
    }

    /**
     * Three slot panels, 160 wide and 40 tall, 50 pixels apart from y 50; the selected one uses a
     * different fill.
     */
    private void drawSaveSlots() {
        TextUi.drawColoredPanel(0, 0, GameData.screenWidth, GameData.screenHeight, -12234169);
        TextUi.drawShadowedText(GameData.saveSlotTitle, (GameData.screenWidth - (TextUi.charWidth << 2)) / 2, 10, -14160128, 1);
        int i = (GameData.screenWidth - 160) / 2;
        for (int i2 = 0; i2 < 3; i2++) {
            if (i2 == this.selectedIndex) {
                TextUi.drawColoredPanel(i, (i2 * 50) + 50, 160, 40, -16410903);
            } else {
                TextUi.drawColoredPanel(i, (i2 * 50) + 50, 160, 40, -16777216);
            }
            // A records[slot][1] of 0 or below shows emptyLabel. Otherwise the panel shows the
            // save counter [0] and the hero level [2].
            if (saveData.records[i2][1] <= 0) {
                TextUi.drawShadowedText(GameData.emptyLabel, i + 5, (i2 * 50) + 50 + 10, -986896, 1);
            } else {
                TextUi.drawShadowedText(GameData.indexLabel, i + 5, (i2 * 50) + 50 + 10, -986896, 1);
                TextUi.drawNumber(GameData.panelImage, i + 42, (i2 * 50) + 50 + 12, saveData.records[i2][0], 0);
                TextUi.drawShadowedText(GameData.levelLabel, i + 80, (i2 * 50) + 50 + 10, -986896, 1);
                TextUi.drawNumber(GameData.panelImage, i + 117, (i2 * 50) + 50 + 12, saveData.records[i2][2], 0);
            }
        }
    }

    /**
     * Crafting screen for states 28 to 30. The list starts at craftRow and is drawn like the menu
     * columns, 30 pixels apart with the cursor entry at y 120. craftPhase 1 shows the
     * confirmation bar and 2 plays doors[craftKind], so craftKind must stay within 1 to 3
     * there.
     */
    private void drawCrafting() {
        TextUi.drawSideBar(0, 0);
        int i = 0;
        int i2 = GameData.craftRow;
        // Uses the same around-the-cursor drawing as drawMenu, with 30-pixel spacing and the
        // cursor entry at y 120: up to four entries from craftRow onwards, then up to four from
        // craftRow backwards.
        while (i2 < GameData.craftList.length && i <= 3) {
            TextUi.drawShadowedText(GameData.medicineNames[i2], 8, (i * 30) + 120, TextUi.colors[i], 1);
            i++;
            i2++;
        }
        int i3 = 0;
        for (int i4 = GameData.craftRow; i4 >= 0 && i3 <= 3; i4--) {
            TextUi.drawShadowedText(GameData.medicineNames[i4], 8, 120 - (i3 * 30), TextUi.colors[i3], 1);
            i3++;
        }
        TextUi.drawSelectionRect(8, 115, 52, 30);
        TextUi.drawColoredPanel(60, 30, GameData.screenWidth - 60, GameData.screenHeight - 30, -12234169);
        TextUi.drawShadowedText(GameData.effectLabel, 63, 40, -1063680, 1);
        TextUi.drawShadowedText(GameData.effectText, 63, 60, -1, 1);
        TextUi.drawShadowedText(GameData.neededMaterialText, 63, 90, -1063680, 1);
        TextUi.drawShadowedText(GameData.costText, 63, 110, -1, 1);
        TextUi.drawShadowedText(GameData.medicineHint, 63, 210, -1084672, 1);
        // When craftKind is 2, the screen also shows durability (medicineInfo[8] of [9]) and
        // whether bag row medicineInfo[7] is equipped.
        if (GameData.craftKind == 2) {
            TextUi.drawShadowedText(GameData.enhanceCountText, 63, 140, -1063680, 1);
            TextUi.drawNumberPair(GameData.buttonImage, 135, 144, GameData.medicineInfo[8], GameData.medicineInfo[9]);
            int i5 = GameData.medicineInfo[7];
            if (this.session.hero.bag.items[i5][8] > 0) {
                TextUi.drawShadowedText("装备中", 68, 170, -14160128, 1);
            }
        }
        TextUi.drawTopBar(0, 0);
        // The title follows the state: 28, 29 and 30 show craftActions 0, 1 and 2.
        if (this.state == 28) {
            TextUi.drawShadowedText(GameData.craftActions[0], 60, 5, -9787932, 1);
        }
        if (this.state == 29) {
            TextUi.drawShadowedText(GameData.craftActions[1], 60, 5, -9787932, 1);
        }
        if (this.state == 30) {
            TextUi.drawShadowedText(GameData.craftActions[2], 60, 5, -9787932, 1);
        }
        // The phase 1 bar uses craftActions[craftKind - 1], so craftKind chooses that label
        // independently of the state.
        switch (GameData.craftPhase) {
            case 1:
                TextUi.drawBottomBar(GameData.craftActions[GameData.craftKind - 1]);
                return;
            case 2:
                TextUi.drawColoredPanel(0, (GameData.screenHeight - 120) / 2, GameData.screenWidth, 120, -16777216);
                GameData.doors[GameData.craftKind].paint(TextUi.g, 0, -50);
                return;
            default:
                return;
        }
    }

    /**
     * Writes the current session into record store recordStoreNames[i], where i is 1 to 3 for the
     * three slots; entry 0 holds the global record instead. The byte layout must match loadSlot
     * field for field and in the same order, because the reader has nothing to go by except the
     * counts written here. Nothing is written when there is no session or i is 0 or below, and a
     * failed write leaves the slot's entry in saveData as it was.
     */
    private void saveSlot(int i) {
        if (this.session != null && i > 0) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            try {
                RecordStore openRecordStore = RecordStore.openRecordStore(this.recordStoreNames[i], true);
                // Layout: stage and recordCount as shorts, then characters 1 to recordCount - 1
                // (character 0 is not stored). The hero, party, bag, recruit, mission, dialog,
                // power and achievement fields follow. Byte fields keep only the low 8 bits, so
                // each must lie in -128 to 127; a value of 200 reads back as -56.
                dataOutputStream.writeShort(this.session.stage);
                dataOutputStream.writeShort(this.session.recordCount);
                // Each stored character is attrs[0..6], attrs[7] and attrs[9] as bytes, then
                // attrs[18] as a short. loadSlot passes the first eight bytes to createCharacter
                // and sets the last two itself.
                for (int i2 = 1; i2 < this.session.recordCount; i2++) {
                    for (int i3 = 0; i3 < 7; i3++) {
                        dataOutputStream.writeByte(this.session.characters[i2].attrs[i3]);
                    }
                    dataOutputStream.writeByte(this.session.characters[i2].attrs[7]);
                    dataOutputStream.writeByte(this.session.characters[i2].attrs[9]);
                    dataOutputStream.writeShort(this.session.characters[i2].attrs[18]);
                }
                // A string from npcNames[5] is written here, and loadSlot reads it and discards
                // it.
                dataOutputStream.writeUTF(GameData.npcNames[5]);
                // The hero is stored by its attrs[8] value, which loadSlot uses as the index into
                // characters, so the hero's attrs[8] must equal its index there.
                dataOutputStream.writeShort(this.session.hero.attrs[8]);
                // The hero arrays are written at their current lengths with no counts stored, so
                // they must have the same lengths when read back.
                for (int i4 = 0; i4 < this.session.hero.stats.length; i4++) {
                    dataOutputStream.writeInt(this.session.hero.stats[i4]);
                }
                for (int i5 = 0; i5 < this.session.hero.flags.length; i5++) {
                    dataOutputStream.writeShort(this.session.hero.flags[i5]);
                }
                for (int i6 = 0; i6 < this.session.hero.extras.length; i6++) {
                    dataOutputStream.writeShort(this.session.hero.extras[i6]);
                }
                for (int i7 = 0; i7 < this.session.hero.gauges.length; i7++) {
                    dataOutputStream.writeShort(this.session.hero.gauges[i7]);
                }
                for (int i8 = 0; i8 < this.session.hero.skillLevels.length; i8++) {
                    dataOutputStream.writeByte(this.session.hero.skillLevels[i8]);
                }
                // Party members are also stored by attrs[8], so loaded party entries refer to the
                // same character objects as characters.
                dataOutputStream.writeShort(this.session.characterCount);
                for (int i9 = 0; i9 < this.session.characterCount; i9++) {
                    dataOutputStream.writeShort(this.session.party[i9].attrs[8]);
                }
                // Only the first bag.count rows are written, each with every column as a short.
                dataOutputStream.writeShort(this.session.hero.bag.count);
                int[][] iArr = this.session.hero.bag.items;
                for (int i10 = 0; i10 < this.session.hero.bag.count; i10++) {
                    for (int i11 = 0; i11 < iArr[0].length; i11++) {
                        dataOutputStream.writeShort(iArr[i10][i11]);
                    }
                }
                // The recruit fields are static in PlayerSession, so the values written here are
                // whatever was last set by a session or by loadSlot.
                for (int i12 = 0; i12 < PlayerSession.recruitIds.length; i12++) {
                    dataOutputStream.writeByte(PlayerSession.recruitIds[i12]);
                }
                dataOutputStream.writeByte(PlayerSession.recruitCount);
                dataOutputStream.writeByte(PlayerSession.recruitState);
                for (int i13 = 0; i13 < this.session.missions.rowCount; i13++) {
                    dataOutputStream.writeByte(this.session.missions.table[i13][3]);
                    dataOutputStream.writeByte(this.session.missions.table[i13][8]);
                }
                for (int i14 = 0; i14 < this.session.dialog.items.length; i14++) {
                    dataOutputStream.writeByte(this.session.dialog.items[i14][1]);
                }
                // The powerDefs columns 2 and 3 and achievement column 1 belong to shared tables,
                // yet they are stored per slot and overwritten by loadSlot.
                for (int i15 = 0; i15 < GameData.powerDefs.length; i15++) {
                    dataOutputStream.writeByte(GameData.powerDefs[i15][2]);
                    dataOutputStream.writeByte(GameData.powerDefs[i15][3]);
                }
                for (int i16 = 0; i16 < achievements.table.length; i16++) {
                    dataOutputStream.writeByte(achievements.table[i16][1]);
                }
                dataOutputStream.flush();
                // The store holds a single record with id 1, which is replaced when present and
                // added otherwise.
                if (openRecordStore.getNumRecords() > 0) {
                    openRecordStore.setRecord(1, byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.toByteArray().length);
                } else {
                    openRecordStore.addRecord(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.toByteArray().length);
                }
                openRecordStore.closeRecordStore();
                byteArrayOutputStream.close();
                dataOutputStream.close();
            } catch (Exception e) {
                // Any failure returns before saveData changes, so the slot list keeps its previous
                // entry.
                return;
            }
            // values[0] is a running save counter. The slot keeps the counter value from its last
            // save, and the slot list shows it next to indexLabel. i is the 1-based store index
            // while records is 0-based, hence i - 1.
            saveData.values[0] = saveData.values[0] + 1;
            saveData.records[i - 1][0] = saveData.values[0];
            saveData.records[i - 1][1] = 1;
            saveData.records[i - 1][2] = this.session.hero.stats[36];
            saveGlobal();
        }
    }

    /**
     * Reads a slot written by saveSlot into the current session. The session must already exist,
     * with characters, bag, missions and dialog arrays of the sizes used when saving. An empty
     * store changes nothing. Any read or store error is swallowed, so a short record leaves the
     * session only partly filled.
     */
    private void loadSlot(int i) {
        if (i > 0) {
            // Scratch space for the seven attribute bytes of each character, reused for every
            // character.
            byte[] bArr = new byte[7];
            try {
                // Opening with create true makes an empty store when none exists, which then reads
                // as having no record.
                RecordStore openRecordStore = RecordStore.openRecordStore(this.recordStoreNames[i], true);
                if (openRecordStore.getNumRecords() > 0) {
                    byte[] record = openRecordStore.getRecord(1);
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(record);
                    DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                    this.session.stage = dataInputStream.readShort();
                    this.session.recordCount = dataInputStream.readShort();
                    for (int i2 = 1; i2 < this.session.recordCount; i2++) {
                        for (int i3 = 0; i3 < 7; i3++) {
                            bArr[i3] = dataInputStream.readByte();
                        }
                        byte readByte = dataInputStream.readByte();
                        // The eighth byte, attrs[7] in saveSlot, is passed separately to
                        // createCharacter along with the slot index and the seven bytes.
                        this.session.characters[i2] = this.session.createCharacter(readByte, i2, bArr);
                        this.session.characters[i2].attrs[9] = dataInputStream.readByte();
                        this.session.characters[i2].attrs[18] = dataInputStream.readShort();
                    }
                    dataInputStream.readUTF();
                    short readShort = dataInputStream.readShort();
                    // The hero becomes the character at the stored index, so the reads below fill
                    // that character's arrays.
                    this.session.hero = this.session.characters[readShort];
                    for (int i4 = 0; i4 < this.session.hero.stats.length; i4++) {
                        this.session.hero.stats[i4] = dataInputStream.readInt();
                    }
                    for (int i5 = 0; i5 < this.session.hero.flags.length; i5++) {
                        this.session.hero.flags[i5] = dataInputStream.readShort();
                    }
                    for (int i6 = 0; i6 < this.session.hero.extras.length; i6++) {
                        this.session.hero.extras[i6] = dataInputStream.readShort();
                    }
                    for (int i7 = 0; i7 < this.session.hero.gauges.length; i7++) {
                        this.session.hero.gauges[i7] = dataInputStream.readShort();
                    }
                    for (int i8 = 0; i8 < this.session.hero.skillLevels.length; i8++) {
                        this.session.hero.skillLevels[i8] = dataInputStream.readByte();
                    }
                    this.session.characterCount = dataInputStream.readShort();
                    for (int i9 = 0; i9 < this.session.characterCount; i9++) {
                        this.session.party[i9] = this.session.characters[dataInputStream.readShort()];
                    }
                    // bag.count is set before the rows are read, and must not exceed the number of
                    // rows in bag.items.
                    this.session.hero.bag.count = dataInputStream.readShort();
                    for (int i10 = 0; i10 < this.session.hero.bag.count; i10++) {
                        for (int i11 = 0; i11 < this.session.hero.bag.items[0].length; i11++) {
                            this.session.hero.bag.items[i10][i11] = dataInputStream.readShort();
                        }
                    }
                    for (int i12 = 0; i12 < PlayerSession.recruitIds.length; i12++) {
                        PlayerSession.recruitIds[i12] = dataInputStream.readByte();
                    }
                    PlayerSession.recruitCount = dataInputStream.readByte();
                    PlayerSession.recruitState = dataInputStream.readByte();
                    for (int i13 = 0; i13 < this.session.missions.rowCount; i13++) {
                        this.session.missions.table[i13][3] = dataInputStream.readByte();
                        this.session.missions.table[i13][8] = dataInputStream.readByte();
                    }
                    for (int i14 = 0; i14 < this.session.dialog.items.length; i14++) {
                        this.session.dialog.items[i14][1] = dataInputStream.readByte();
                    }
                    // These reads overwrite the shared powerDefs and achievement tables with the
                    // slot's values.
                    for (int i15 = 0; i15 < GameData.powerDefs.length; i15++) {
                        GameData.powerDefs[i15][2] = dataInputStream.readByte();
                        GameData.powerDefs[i15][3] = dataInputStream.readByte();
                    }
                    for (int i16 = 0; i16 < achievements.table.length; i16++) {
                        achievements.table[i16][1] = dataInputStream.readByte();
                    }
                    byteArrayInputStream.close();
                    dataInputStream.close();
                }
                openRecordStore.closeRecordStore();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes values, then every records row, then achievement column 6, all as ints, to record 1
     * of store 0. Returns true on success and false on any exception. The record's length follows
     * the array sizes, so loadGlobal needs arrays of the same sizes.
     */
    private boolean saveGlobal() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            RecordStore openRecordStore = RecordStore.openRecordStore(this.recordStoreNames[0], true);
            for (int i = 0; i < saveData.values.length; i++) {
                dataOutputStream.writeInt(saveData.values[i]);
            }
            for (int i2 = 0; i2 < saveData.records.length; i2++) {
                // Every row is written with records[0].length columns, so all rows must be as long
                // as row 0.
                for (int i3 = 0; i3 < saveData.records[0].length; i3++) {
                    dataOutputStream.writeInt(saveData.records[i2][i3]);
                }
            }
            for (int i4 = 0; i4 < achievements.table.length; i4++) {
                dataOutputStream.writeInt(achievements.table[i4][6]);
            }
            dataOutputStream.flush();
            if (openRecordStore.getNumRecords() > 0) {
                openRecordStore.setRecord(1, byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.toByteArray().length);
            } else {
                openRecordStore.addRecord(byteArrayOutputStream.toByteArray(), 0, byteArrayOutputStream.toByteArray().length);
            }
            openRecordStore.closeRecordStore();
            byteArrayOutputStream.close();
            dataOutputStream.close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Reads store 0 into saveData and achievement column 6 in saveGlobal's order. The store is
     * opened without create, so when it does not exist yet the open throws, the exception is
     * swallowed and saveData keeps its defaults.
     */
    private boolean loadGlobal() {
        try {
            RecordStore openRecordStore = RecordStore.openRecordStore(this.recordStoreNames[0], false);
            if (openRecordStore.getNumRecords() > 0) {
                byte[] record = openRecordStore.getRecord(1);
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(record);
                DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                for (int i = 0; i < saveData.values.length; i++) {
                    saveData.values[i] = dataInputStream.readInt();
                }
                for (int i2 = 0; i2 < saveData.records.length; i2++) {
                    for (int i3 = 0; i3 < saveData.records[0].length; i3++) {
                        saveData.records[i2][i3] = dataInputStream.readInt();
                    }
                }
                for (int i4 = 0; i4 < achievements.table.length; i4++) {
                    achievements.table[i4][6] = dataInputStream.readInt();
                }
                byteArrayInputStream.close();
                dataInputStream.close();
            }
            openRecordStore.closeRecordStore();
        } catch (Exception e) {
        }
        return false;
    }
}
