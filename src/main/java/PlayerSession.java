import javax.microedition.lcdui.Graphics;

/**
 * The running world.
 */
final class PlayerSession {
    public ResourceLoader battle;
    public CharacterRecord hero;
    public CharacterRecord[] characters;
    public int recordCount;
    public CharacterRecord[] party;
    public int characterCount;
    public int stage;
    public int selectedSlot;
    public MissionTable missions;
    public DialogQueue dialog;
    public Inventory inventory;
    public ItemType itemsA;
    public ItemType itemsB;
    public ItemType itemsC;
    public static int[] recruitIds = new int[10];
    public static int recruitCount;
    public static int recruitState;
    GameMain game;
    TextUi ui;
    /** The walkable ground: y from TOP to BOTTOM, x across the screen. */
    private static final int TOP = 60, BOTTOM = 280, SPEED = 4;
    /** One per character id, made when first drawn. */
    private SpriteAnimator[] animators;
    /** Frames since the last scene change, up to 10 (drawSpinner). */
    private int fade = 10;

    /**
     * Mode 1 starts a new game: every character of NpcDef, the hero (character 1) alone in the
     * party with his starting bag, skills and slots, missions untaken. Mode 0 allocates the same
     * for GameMain.loadSlot to fill.
     */
    PlayerSession(GameMain game, TextUi ui, int mode) {
        this.game = game;
        this.ui = ui;
        recordCount = GameData.npcDefs.length;
        characters = new CharacterRecord[recordCount];
        animators = new SpriteAnimator[recordCount];
        for (int i = 1; i < recordCount; i++) {
            characters[i] = createCharacter((byte) GameData.npcDefs[i][1], i, null);
        }
        hero = characters[1];
        party = new CharacterRecord[4];
        party[0] = hero;
        characterCount = 1;
        missions = new MissionTable();
        missions.load();
        dialog = new DialogQueue(ui);
        inventory = new Inventory();
        battle = new ResourceLoader(48);
        if (mode == 1) {
            for (int i = 0; i < recruitIds.length; i++) {
                recruitIds[i] = 0;
            }
            recruitCount = 0;
            recruitState = 0;
            for (int i = 0; i < GameData.powerDefs.length; i++) {
                GameData.powerDefs[i][2] = 0;
                GameData.powerDefs[i][3] = 0;
            }
            // Combo moves 1 to 3 (two in the slots), ultimate 9, hidden weapon 29, empty strike 17,
            // inner power 21 and the craft skills.
            int[] skills = {1, 2, 3, 9, 29, 17, 21, 26, 27, 28, 30};
            for (int i = 0; i < skills.length; i++) {
                hero.skillLevels[skills[i]] = 1;
            }
            int[] s = hero.stats;
            s[20] = 1;
            s[21] = 2;
            s[25] = 9;
            s[27] = 29;
            s[28] = 17;
            s[39] = 200;
            Bag b = hero.bag;
            b.add(1, 1);
            b.add(3, 1);
            b.items[0][8] = 1;
            b.items[1][8] = 1;
            b.add(21, 5);
            b.add(GameData.skillDefs[29][7], 20);
            b.add(59, 1);
        }
    }

    /**
     * The battle (state 19, track 2): the standing party against foe c and the other unbeaten foes
     * of the scene within 80 px of it (four at most), the foes at full life and inner power.
     */
    public final void startBattle(CharacterRecord c) {
        CharacterRecord[] foes = new CharacterRecord[4];
        int n = 0;
        for (int i = 0; i < recordCount && n < foes.length; i++) {
            CharacterRecord e = i == 0 ? c : characters[i];
            if (e != null && (e == c ? i == 0 : e.attrs[7] == 4 && shown(e) && Math.abs(e.stats[40] - c.stats[40]) < 80
                    && Math.abs(e.stats[41] - c.stats[41]) < 80)) {
                refreshStats(e);
                e.stats[34] = e.stats[44];
                e.stats[35] = e.stats[45];
                foes[n++] = e;
            }
        }
        CharacterRecord[] theirs = new CharacterRecord[n];
        System.arraycopy(foes, 0, theirs, 0, n);
        CharacterRecord[] ours = new CharacterRecord[characterCount];
        int m = 0;
        for (int i = 0; i < characterCount; i++) {
            if (party[i] == hero || party[i].stats[34] > 0) {
                ours[m++] = party[i];
            }
        }
        if (hero.stats[34] <= 0) {
            hero.stats[34] = 1;
        }
        CharacterRecord[] sides = new CharacterRecord[m];
        System.arraycopy(ours, 0, sides, 0, m);
        battle = new ResourceLoader(48);
        battle.comboLength = battleCount();
        battle.ground = TextUi.colors[GameData.sceneDefs[stage][10] % 10];
        battle.setup(sides, theirs);
        battle.begin();
        GameMain.music.playTrack(2);
        GameData.battleMode = 0;
        game.setState((short) 19);
    }

    /**
     * Starts the lock game (state 23) of a closed chest: its lock count (NpcDef column 16, 1 to
     * 4), level (column 6, 0 to 5) and extra reward (one of column 14, if any). An opened chest
     * shows the empty label.
     */
    public final void openChest(CharacterRecord c) {
        if (c.attrs[3] == 1) {
            TextUi.setMessage(GameData.emptyLabel);
            return;
        }
        int[] d = GameData.npcDefs[c.stats[0]];
        BattleProgress p = game.lockPicker;
        p.playerCount = Math.max(1, Math.min(d[16], 4));
        p.level = Math.min(d[6], 5);
        p.tickCount = d[14];
        p.pendingCount = d[14] > 0 ? 1 : 0;
        for (int i = 0; i < p.phases.length; i++) {
            p.phases[i] = 0;
            p.progress[i] = 0;
        }
        p.activeIndex = 0;
        p.budget = 0;
        game.setState((short) 23);
    }

    /**
     * Starts the ring (state 24) of an herb spot (kind 6, mode 1) or ore spot (kind 7, mode 2),
     * laid out by the hero's gathering skill (26 herbs, 27 ore). A gathered spot refuses with
     * finishedText until it has grown back.
     */
    public final void openGathering(CharacterRecord c) {
        if (c.attrs[3] == 1) {
            TextUi.setMessage(GameData.finishedText);
            return;
        }
        int mode = c.stats[1] == 6 ? 1 : 2;
        game.rewardRoller.init(c.stats[0], Math.min(hero.skillLevels[25 + mode], 9), mode);
        game.setState((short) 24);
    }

    /**
     * Opens a merchant's goods (state 25): its catalogue (NpcDef column 15: 1 itemsA, 2 itemsB,
     * 3 itemsC) against the hero's money.
     */
    public final void openTrade(CharacterRecord c) {
        if (itemsA == null) {
            itemsA = ItemType.catalogue(1);
            itemsB = ItemType.catalogue(2);
            itemsC = ItemType.catalogue(3);
        }
        int n = GameData.npcDefs[c.stats[0]][15];
        GameData.merchantKind = n == 1 || n == 2 ? n : 3;
        inventory.open(n == 1 ? itemsA : n == 2 ? itemsB : itemsC, hero.bag, hero.stats[39]);
        GameData.tradePopup = 0;
        showItem(inventory.pages[0].itemAt(0));
        game.setState((short) 25);
    }

    /**
     * Opens a smith's or the doctor's screen (kind 9 make equipment: 28, 10 enhance: 29, 11 make
     * medicine: 30) with its recipes, or for enhancing the hero's equipment; without equipment
     * enhancing says so.
     */
    public final void openCraft(CharacterRecord c) {
        int k = c.stats[1] - 8;
        if (fillCraftList(k) == 0) {
            TextUi.setMessage(GameData.noGearText);
            return;
        }
        GameData.craftKind = k;
        game.setState((short) (27 + k));
        advanceMenu();
    }

    /**
     * Fills medicineNames and craftList for craft screen k: the products of its recipes, or for
     * enhancing (2) the hero's equipment bag rows in bag order. Returns the entry count.
     */
    private int fillCraftList(int k) {
        int n = 0;
        int[] v = new int[hero.bag.items.length];
        for (int i = 0; i < v.length; i++) {
            int t = hero.bag.items[i][1];
            if (k == 2 ? hero.bag.items[i][0] > 0 && t > 30 && t < 50 && t != 46
                    : i < ItemType.recipes.length && ItemType.recipes[i][0] == k) {
                v[n++] = k == 2 ? i : ItemType.recipes[i][1];
            }
        }
        GameData.craftList = new int[n];
        GameData.medicineNames = new String[n];
        for (int i = 0; i < n; i++) {
            GameData.craftList[i] = v[i];
            GameData.medicineNames[i] = GameData.itemNames[k == 2 ? hero.bag.items[v[i]][0] : v[i]];
        }
        return n;
    }

    /**
     * Adds one to the progress (MissDef column 8) of the taken missions of this kind (1 foes of
     * alignment target, 3 chests) whose target (column 5) is target or 0, up to their count.
     */
    public final void advanceMissions(int kind, int target) {
        for (int i = 0; i < recruitCount; i++) {
            int[] r = missions.table[recruitIds[i]];
            if (r[3] == 1 && r[2] == kind && (r[5] == 0 || r[5] == target) && r[8] < r[7]) {
                r[8]++;
            }
        }
    }

    /**
     * Builds character index from its NpcDef row. Saved bytes (null for a new game) give attrs 0
     * to 6, read unsigned; type gives attrs[7], the kind. Life and inner power start full.
     */
    public final CharacterRecord createCharacter(byte type, int index, byte[] attrs) {
        int[] d = GameData.npcDefs[index];
        CharacterRecord c = new CharacterRecord();
        int[] a = c.attrs;
        int[] s = c.stats;
        if (attrs == null) {
            a[0] = d[0];
            a[1] = d[2];
            a[2] = d[3];
            a[4] = d[4];
            a[5] = d[15];
            a[6] = d[16];
        } else {
            for (int i = 0; i < 7; i++) {
                a[i] = attrs[i] & 0xFF;
            }
        }
        a[7] = type & 0xFF;
        a[8] = index;
        s[0] = index;
        s[1] = a[7];
        s[2] = d[17];
        for (int i = 0; i < 5; i++) {
            s[3 + i] = d[7 + i];
        }
        s[8] = d[5];
        s[9] = d[12];
        s[10] = d[13];
        s[11] = d[14];
        s[12] = d[18];
        s[36] = d[6];
        s[40] = a[2] * 2;
        s[41] = a[4] * 2;
        refreshStats(c);
        s[34] = s[44];
        s[35] = s[45];
        return c;
    }

    public final CharacterRecord characterAt(int index) {
        return characters[index];
    }

    /** Clears what no slot keeps: an open dialog, the held keys, a scene change under way. */
    public final void resetState() {
        dialog.count = 0;
        GameData.keyUpFlag = 0;
        GameData.keyDownFlag = 0;
        GameData.keyLeftFlag = 0;
        GameData.keyRightFlag = 0;
        GameData.keyFireFlag = 0;
        fade = 10;
    }

    /**
     * Makes scene n (a SenceDef row) the current one: its region visited, its music. Scenes 2 to 5
     * stay shut while isEligibleForTrial holds: the activation screen (35) opens instead.
     */
    public final void loadStage(int n) {
        int old = stage;
        stage = n;
        if (n != old && n >= 2 && n <= 5 && game.isEligibleForTrial()) {
            stage = old;
            game.setState((short) 35);
            return;
        }
        hero.attrs[1] = n;
        for (int i = 0; i < GameData.powerDefs.length; i++) {
            if (GameData.powerDefs[i][1] == n) {
                GameData.powerDefs[i][2] = 1;
            }
        }
        if (GameMain.music.currentTrack != GameData.sceneDefs[n][1]) {
            GameMain.music.playTrack(GameData.sceneDefs[n][1]);
        }
        fade = 0;
    }

    /** New game, after the stat roll: the rolled values become the hero's base stats 3 to 7, at the scene's entry. */
    public final void enterStage() {
        int[] s = hero.stats;
        for (int i = 0; i < 5; i++) {
            s[3 + i] = GameData.comboTable[i][2];
        }
        refreshStats(hero);
        s[34] = s[44];
        s[35] = s[45];
        s[40] = GameData.sceneDefs[stage][8] * 2;
        s[41] = GameData.sceneDefs[stage][9] * 2;
    }

    /**
     * The world's tick (state 18). The hero walks SPEED px a frame while a direction is held (not
     * during a dialog), within the ground and not into a character; an edge with an exit (SenceDef
     * columns 2 to 5: left, right, up, down) loads that scene with the hero at its opposite edge,
     * and walking into a foe starts a battle. The scene's characters animate and gathered spots
     * regrow.
     */
    public final void tickBattle() {
        int[] s = hero.stats;
        int dx = GameData.keyRightFlag - GameData.keyLeftFlag;
        int dy = GameData.keyDownFlag - GameData.keyUpFlag;
        if (dialog.count > 0) {
            dx = 0;
            dy = 0;
        }
        if (dx != 0) {
            s[38] = dx < 0 ? 1 : 0;
        }
        int right = GameData.screenWidth - 1;
        int x = s[40] + dx * SPEED;
        int y = s[41] + dy * SPEED;
        int[] m = GameData.sceneDefs[stage];
        int exit = x < 0 ? m[2] : x > right ? m[3] : y < TOP ? m[4] : y > BOTTOM ? m[5] : 0;
        if (exit > 0) {
            loadStage(exit);
            if (stage == exit) {
                s[40] = x < 0 ? right - 8 : x > right ? 8 : x;
                s[41] = y < TOP ? BOTTOM - 8 : y > BOTTOM ? TOP + 8 : y;
                return;
            }
        }
        x = Math.max(0, Math.min(x, right));
        y = Math.max(TOP, Math.min(y, BOTTOM));
        CharacterRecord hit = null;
        for (int i = 1; i < recordCount; i++) {
            CharacterRecord c = characters[i];
            if (shown(c)) {
                // A character the hero already stands on does not hold him.
                if (touches(c, x, s[41]) && !touches(c, s[40], s[41])) {
                    x = s[40];
                    hit = c;
                }
                if (touches(c, x, y) && !touches(c, x, s[41])) {
                    y = s[41];
                    hit = c;
                }
            }
        }
        boolean moved = x != s[40] || y != s[41];
        s[40] = x;
        s[41] = y;
        SpriteAnimator a = animator(hero);
        if (a != null && a.getAnimation() != (moved ? 1 : 0)) {
            a.setAnimation(moved ? 1 : 0);
        }
        for (int i = 1; i < recordCount; i++) {
            CharacterRecord c = characters[i];
            if ((c == hero || shown(c)) && (a = animator(c)) != null) {
                a.restartLoop();
            }
            if ((c.attrs[7] == 6 || c.attrs[7] == 7) && c.attrs[3] == 1 && c.growth.grow(1)) {
                c.attrs[3] = 0;
            }
        }
        if (fade < 10) {
            fade++;
        }
        if (hit != null && hit.attrs[7] == 4) {
            selectedSlot = hit.attrs[8];
            startBattle(hit);
        }
    }

    /** True when character c stands in the current scene: not the hero, a beaten foe or a companion who joined. */
    private boolean shown(CharacterRecord c) {
        return c != null && c != hero && c.attrs[1] == stage && !(c.attrs[7] == 4 && c.attrs[3] == 1)
                && !(c.attrs[7] == 12 && c.attrs[9] == 1);
    }

    /** True when a body standing at x, y would overlap c's (24 px wide, 16 px deep). */
    private static boolean touches(CharacterRecord c, int x, int y) {
        return Math.abs(c.stats[40] - x) < 24 && Math.abs(c.stats[41] - y) < 16;
    }

    /** The animator of c's NpcDef animation (1 to 10 npcs, 11 on monsters), or null without one. */
    private SpriteAnimator animator(CharacterRecord c) {
        int i = c.attrs[8];
        if (animators[i] == null) {
            int n = c.stats[8];
            Animation set = n > 0 && n < GameData.npcs.length ? GameData.npcs[n]
                    : n > 10 && n - 10 < GameData.monsters.length ? GameData.monsters[n - 10] : null;
            if (set == null || set.animRanges == null) {
                return null;
            }
            animators[i] = new SpriteAnimator(set);
            animators[i].setAnimation(0);
        }
        return animators[i];
    }

    /**
     * Fire in the world: acts on the character in front of c (within 44 px ahead on the side c
     * faces, 24 px up or down), remembered in selectedSlot. A talker talks; a mission giver gives
     * its mission, completes it when its goal is met or else tells it; a save point opens the
     * slots (11); a companion joins the party; foes, chests, spots, merchants and crafters start
     * their music.
     */
    public final void tallyKeys(CharacterRecord c) {
        int dir = c.stats[38] == 1 ? -1 : 1;
        CharacterRecord o = null;
        int best = 99;
        for (int i = 1; i < recordCount; i++) {
            CharacterRecord t = characters[i];
            if (shown(t)) {
                int ahead = (t.stats[40] - c.stats[40]) * dir;
                int d = Math.abs(t.stats[41] - c.stats[41]);
                if (ahead >= -8 && ahead <= 44 && d <= 24 && ahead + d < best) {
                    o = t;
                    best = ahead + d;
                }
            }
        }
        if (o == null) {
            return;
        }
        selectedSlot = o.attrs[8];
        String name = GameData.npcNames[o.attrs[0]];
        switch (o.attrs[7]) {
            case 1:
                o.attrs[9] = 1;
                dialog.queue(selectedSlot, name);
                break;
            case 2:
                talkMission(o, name);
                break;
            case 3:
                game.setState((short) 11);
                break;
            case 4:
                startBattle(o);
                break;
            case 5:
                openChest(o);
                break;
            case 6:
            case 7:
                openGathering(o);
                break;
            case 8:
                openTrade(o);
                break;
            case 9:
            case 10:
            case 11:
                openCraft(o);
                break;
            case 12:
                if (characterCount < party.length) {
                    party[characterCount++] = o;
                    o.attrs[9] = 1;
                    TextUi.setSlideText(name + "加入队伍");
                }
                dialog.queue(selectedSlot, name);
                break;
            default:
                break;
        }
    }

    /**
     * A mission giver (mission = attrs[5]): an untaken mission is taken (recruitIds, state 1); a
     * taken one whose goal is met (column 8 progress, for kind 2 the items in the bag, reaching
     * column 7) is done (state 2, recruitState) with its rewards: column 6 money / 10, 9 exp, 10
     * an item. Otherwise, and on taking it, the mission's text (/missys/id) is told.
     */
    private void talkMission(CharacterRecord c, String name) {
        int m = c.attrs[5];
        int[] r = missions.table[m];
        if (r[3] == 0 && recruitCount < recruitIds.length) {
            recruitIds[recruitCount++] = m;
            missions.markReady(m);
            TextUi.setSlideText("接受任务：" + GameData.missionNames[m]);
        } else if (r[3] == 1) {
            if (r[2] == 2) {
                r[8] = Math.min(hero.bag.countOf(r[5]), r[7]);
            }
            if (r[8] >= r[7]) {
                if (r[2] == 2) {
                    hero.bag.remove(r[5], r[7]);
                }
                missions.markDone(m);
                recruitState = m;
                addGold(hero, r[6] * 10);
                hero.stats[37] += r[9];
                hero.bag.add(r[10], 1);
                TextUi.setSlideText("完成任务：" + GameData.missionNames[m]);
                return;
            }
        }
        String text = TextUi.readResourceText(GameData.resourceFolder + m);
        dialog.add(name, text == null ? GameData.missionNames[m] : text.replace('&', '\n'));
    }

    /**
     * The scene: its ground colour (SenceDef column 10) between TOP and BOTTOM, its name, the
     * characters (those nearer the top behind the hero) with their names, a scene change's
     * spinner, and the open dialog.
     */
    public final void drawScene() {
        Graphics g = TextUi.g;
        g.setColor(0xff202830);
        g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
        g.setColor(TextUi.colors[GameData.sceneDefs[stage][10]]);
        g.fillRect(0, TOP - 20, GameData.screenWidth, BOTTOM - TOP + 30);
        TextUi.drawShadowedText(GameData.sceneNames[stage], 5, 5, -1063680, 1);
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 1; i < recordCount; i++) {
                CharacterRecord c = characters[i];
                if (shown(c) && (c.stats[41] < hero.stats[41]) == (pass == 0)) {
                    drawCharacter(c);
                }
            }
            if (pass == 0) {
                drawCharacter(hero);
            }
        }
        if (fade < 10) {
            TextUi.drawSpinner(fade);
        }
        dialog.draw();
    }

    /** c at its feet (stats 40, 41), facing stats[38], with its name above (not the hero's). */
    private void drawCharacter(CharacterRecord c) {
        int x = c.stats[40];
        int y = c.stats[41];
        SpriteAnimator a = animator(c);
        if (a != null) {
            a.flip = (byte) c.stats[38];
            a.paint(TextUi.g, -x, -y);
        } else {
            TextUi.g.setColor(-6710887);
            TextUi.g.fillRect(x - 12, y - 48, 24, 48);
        }
        if (c != hero) {
            String name = GameData.npcNames[c.attrs[0]];
            TextUi.drawShadowedText(name, x - TextUi.textWidth(name) / 2, y - 50 - TextUi.fontHeight, -1, 1);
        }
    }

    /**
     * The overview (state 20): every scene's name at its SenceDef place (columns 6 and 7), lines
     * along its exits, the hero's scene framed.
     */
    public final void drawOverlay() {
        Graphics g = TextUi.g;
        int[][] m = GameData.sceneDefs;
        TextUi.fillScreen(0xff102030);
        g.setColor(-6710887);
        for (int i = 1; i < m.length; i++) {
            for (int e = 2; e <= 5; e++) {
                int t = m[i][e];
                if (t > 0 && t < m.length) {
                    g.drawLine(m[i][6] * 2, m[i][7] * 2, m[t][6] * 2, m[t][7] * 2);
                }
            }
        }
        for (int i = 1; i < m.length; i++) {
            if (m[i][6] > 0 || m[i][7] > 0) {
                String name = GameData.sceneNames[i];
                int w = TextUi.textWidth(name);
                int x = m[i][6] * 2 - w / 2;
                int y = m[i][7] * 2 - TextUi.fontHeight / 2;
                g.setColor(0);
                g.fillRect(x - 4, y - 2, w + 8, TextUi.fontHeight + 4);
                TextUi.drawShadowedText(name, x, y, i == stage ? -1063680 : -1, 0);
                if (i == stage) {
                    TextUi.drawSelectionRect(x - 4, y - 2, w + 8, TextUi.fontHeight + 4);
                }
            }
        }
    }

    /** Brings the hero's stats up to date before the menu lists are built. */
    public final void rebuildLists() {
        refreshStats(hero);
    }

    /** The hero's combo slots (stats[20] on): two, one more every third level, at most five. */
    public final int battleCount() {
        int n = 2 + hero.stats[36] / 3;
        return n < GameData.comboNames.length ? n : GameData.comboNames.length;
    }

    /** Equips bag row `row` of the hero: the row marked in column 8 is the only one of its type. */
    public final void applyEffect(int row, int type) {
        for (int i = 0; i < hero.bag.items.length; i++) {
            if (hero.bag.items[i][1] == type) {
                hero.bag.items[i][8] = 0;
            }
        }
        hero.bag.items[row][8] = 1;
    }

    /**
     * The bonus of the hero's bag row `row`: column 3 plus, per enhancement (column 7), a third of
     * it and one more of the same sign, so a negative bonus stays negative. refreshStats adds the
     * same value.
     */
    public final int bonusFor(int row) {
        int b = hero.bag.items[row][3];
        return b + hero.bag.items[row][7] * (b / 3 + (b < 0 ? -1 : 1));
    }

    /** Draws the names of the hero's equipped items, one line per type 32 to 35. */
    public final void drawAttrs(int x, int y) {
        for (int i = 0; i < hero.bag.items.length; i++) {
            int t = hero.bag.items[i][1];
            if (hero.bag.items[i][8] > 0 && t >= 32 && t <= 35) {
                TextUi.drawShadowedText(GameData.itemNames[hero.bag.items[i][0]], x, y + (t - 32) * 20, -1, 1);
            }
        }
    }

    /**
     * After a won battle (key 0 on the results, battleFlag now 20): the hero gets what the rows
     * show (experience, money, practice points stats[43], the drop into the bag), fallen
     * companions get up, and outside a ranking challenge each foe is counted (tallyKill and
     * the missions of its alignment) and stays beaten (attrs[3] = 1).
     */
    public final void prepare() {
        if (GameData.battleFlag != 20) {
            return;
        }
        hero.stats[37] += battle.exp;
        addGold(hero, battle.money);
        hero.stats[43] += battle.points;
        if (battle.drop > 0) {
            hero.bag.add(battle.drop, 1);
        }
        for (int i = 0; i < characterCount; i++) {
            if (party[i].stats[34] <= 0) {
                party[i].stats[34] = 1;
            }
        }
        CharacterRecord[] foes = battle.sides[1];
        for (int i = 0; GameData.battleMode != 3 && i < foes.length; i++) {
            GameMain.tallyKill(foes[i]);
            advanceMissions(1, foes[i].stats[2]);
            foes[i].attrs[3] = 1;
        }
    }

    /**
     * Goes on after the results: a ranking challenge shows its outcome (GameCanvas.showResult) and
     * returns to the ranking (37); a loss opens the revive prompt (31); a win plays the scene's
     * music and, when the experience reaches getMaxExp, spends it on a level (the choice, 15),
     * else returns to the world (18).
     */
    public final void finish() {
        boolean won = GameData.battleFlag == 20;
        if (GameData.battleMode == 3) {
            GameData.battleMode = 0;
            GameCanvas.showResult(won ? 1 : 2);
            game.setState((short) 37);
            return;
        }
        if (!won) {
            game.setState((short) 31);
            return;
        }
        GameMain.music.playTrack(GameData.sceneDefs[stage][1]);
        int max = getMaxExp(hero);
        if (max > 0 && hero.stats[37] >= max) {
            hero.stats[37] -= max;
            hero.stats[36]++;
            game.setState((short) 15);
            return;
        }
        game.setState((short) 18);
    }

    /**
     * Gives the content of the chest `slot` (one of NpcDef column 15), marks it opened for good
     * (attrs[3], saved with the character) and advances the chest missions.
     */
    public final void unlockSlot(int slot) {
        CharacterRecord c = characters[slot];
        int item = GameData.npcDefs[c.stats[0]][15];
        if (item > 0) {
            hero.bag.add(item, 1);
            TextUi.setMessage(GameData.itemObtainedText + GameData.itemNames[item]);
        }
        c.attrs[3] = 1;
        advanceMissions(3, c.stats[0]);
    }

    /**
     * Fills the craft panel for the entry under the cursor: what it gives (effectText), the
     * materials owned of those needed (costText), the verdict (medicineHint), and for enhancing
     * the bag row, its enhancements and their limit (medicineInfo[7], [8], [9]).
     */
    public final void advanceMenu() {
        int[] r = craftRecipe();
        int[] d = ItemType.defs[r[1]];
        int bonus = d[3];
        if (GameData.craftKind == 2) {
            int row = GameData.craftList[GameData.craftRow];
            GameData.medicineInfo[7] = row;
            GameData.medicineInfo[8] = hero.bag.items[row][7];
            GameData.medicineInfo[9] = d[4];
            bonus = bonusFor(row);
        }
        GameData.effectText = GameData.attributeNames[d[14]] + (bonus < 0 ? "" : "+") + bonus;
        StringBuffer b = new StringBuffer();
        for (int i = 2; i < 6; i += 2) {
            if (r[i] > 0) {
                b.append(GameData.itemNames[r[i]]).append(hero.bag.countOf(r[i])).append('/').append(r[i + 1]).append(' ');
            }
        }
        GameData.costText = b.toString();
        GameData.medicineHint = GameData.conditionMetText;
        if (GameData.craftKind == 2 && GameData.medicineInfo[8] >= GameData.medicineInfo[9]) {
            GameData.medicineHint = GameData.maxEnhanceText;
        } else if (hero.skillLevels[GameData.craftKind == 3 ? 30 : 28] < d[5]) {
            GameData.medicineHint = GameData.skillLevelShortText;
        } else if (hero.bag.countOf(r[2]) < r[3] || (r[4] > 0 && hero.bag.countOf(r[4]) < r[5])) {
            GameData.medicineHint = GameData.materialShortText;
        }
    }

    /**
     * Plays the crafting animation while craftPhase is 2; when it ends, puts the product in
     * the bag (or raises the row's enhancement), counts it for the achievements and refreshes
     * the panel.
     */
    public final void tickMenu() {
        if (GameData.craftPhase != 2) {
            return;
        }
        GameData.doors[GameData.craftKind].playOnce();
        if (GameData.doors[GameData.craftKind].playing) {
            return;
        }
        int v = GameData.craftList[GameData.craftRow];
        if (GameData.craftKind == 2) {
            hero.bag.items[v][7]++;
            refreshStats(hero);
        } else {
            hero.bag.add(v, 1);
            TextUi.setMessage(GameData.obtainOneText + GameData.itemNames[v]);
        }
        if (GameData.craftKind == 3) {
            GameData.medicinesMade++;
        } else {
            GameData.gearCrafted++;
        }
        GameData.craftPhase = 0;
        advanceMenu();
    }

    /**
     * Confirms the entry under the cursor: refuses with the verdict (or bagFullText), or takes the
     * materials and starts the crafting animation (craftPhase 2) that tickMenu plays.
     */
    public final void applyMedicine() {
        advanceMenu();
        int[] r = craftRecipe();
        String s = GameData.medicineHint;
        if (s == GameData.conditionMetText && GameData.craftKind != 2 && hero.bag.count >= hero.bag.items.length
                && !(ItemType.isWeapon(r[1]) && hero.bag.countOf(r[1]) > 0)) {
            s = GameData.bagFullText;
        }
        if (s != GameData.conditionMetText) {
            TextUi.setMessage(s);
            GameData.craftPhase = 0;
            return;
        }
        hero.bag.remove(r[2], r[3]);
        if (r[4] > 0) {
            hero.bag.remove(r[4], r[5]);
        }
        if (GameData.craftKind == 2) {
            // Taking the ore may move bag rows; the entry keeps its place in the list.
            fillCraftList(2);
        }
        GameData.craftPhase = 2;
        GameData.doors[GameData.craftKind].setAnimation(0);
    }

    /**
     * The recipe of the craft entry under the cursor as {screen, product, material, count,
     * material, count}; enhancing costs ore 4 + the enhancements done (at most 9), 1 + half of
     * them.
     */
    private int[] craftRecipe() {
        int v = GameData.craftList[GameData.craftRow];
        if (GameData.craftKind == 2) {
            int e = hero.bag.items[v][7];
            return new int[] {2, hero.bag.items[v][0], 4 + Math.min(e, 5), 1 + e / 2, 0, 0};
        }
        int i = 0;
        while (ItemType.recipes[i][1] != v) {
            i++;
        }
        return ItemType.recipes[i];
    }

    /**
     * Sets stats 44 to 48 (max life, max inner power, attack, defense, dodge) to the base values 3
     * to 7 plus the bonuses (as bonusFor) of the equipped bag rows whose column 14 names one of
     * them (attributeNames 2, 4, 5, 6, 8) and, for each inner-power skill (SkillDef kind 5), its
     * level times column 1 to the attribute of column 8, and caps life and inner power at the new
     * maxima.
     */
    public static void refreshStats(CharacterRecord c) {
        for (int i = 0; i < 5; i++) {
            c.stats[44 + i] = c.stats[3 + i];
        }
        for (int i = 0; c.bag != null && i < c.bag.items.length; i++) {
            int[] r = c.bag.items[i];
            if (r[8] > 0) {
                raise(c, r[14], r[3] + r[7] * (r[3] / 3 + (r[3] < 0 ? -1 : 1)));
            }
        }
        for (int i = 0; i < c.skillLevels.length; i++) {
            int[] d = GameData.skillDefs[i];
            if (d[2] == 5) {
                raise(c, d[8], c.skillLevels[i] * d[1]);
            }
        }
        if (c.stats[34] > c.stats[44]) {
            c.stats[34] = c.stats[44];
        }
        if (c.stats[35] > c.stats[45]) {
            c.stats[35] = c.stats[45];
        }
    }

    /** Adds n to the value (44 to 48) of attribute a (attributeNames 2, 4, 5, 6, 8); other attributes add nothing. */
    private static void raise(CharacterRecord c, int a, int n) {
        int k = a == 2 ? 44 : a == 4 ? 45 : a == 5 ? 46 : a == 6 ? 47 : a == 8 ? 48 : 0;
        if (k > 0) {
            c.stats[k] += n;
        }
    }

    /**
     * Uses one medicine of bag row `row`: column 14 names the attribute (1 life, 3 inner power, 18
     * revive to full life) and column 3 the amount, capped at the maximum.
     */
    public static void useItem(CharacterRecord c, int row) {
        int[] r = c.bag.items[row];
        if (r[14] == 1) {
            c.stats[34] = Math.min(c.stats[34] + r[3], c.stats[44]);
        } else if (r[14] == 3) {
            c.stats[35] = Math.min(c.stats[35] + r[3], c.stats[45]);
        } else if (r[14] == 18) {
            c.stats[34] = c.stats[44];
        }
        c.bag.remove(r[0], 1);
    }

    /** Adds n to the money (stats[39]). */
    public static void addGold(CharacterRecord c, int n) {
        c.stats[39] += n;
    }

    /**
     * Practises a skill n times: 2 when it is at its top level (SkillDef column 6), else the gauge
     * rises by 10 per time and 1 when it reaches the gauge size (column 3 + column 5 * level), the
     * level rising, the gauge starting again and the stats refreshed; 0 otherwise.
     */
    public static int attemptAction(CharacterRecord c, int skill, int n) {
        int[] d = GameData.skillDefs[skill];
        int l = c.skillLevels[skill];
        if (l >= d[6]) {
            return 2;
        }
        c.gauges[skill] += n * 10;
        if (c.gauges[skill] < d[3] + d[5] * l) {
            return 0;
        }
        c.skillLevels[skill] = l + 1;
        c.gauges[skill] = 0;
        refreshStats(c);
        return 1;
    }

    /** Experience for the next level: levelExpTable for levels 1 to 4, then 20 more per level. */
    public static int getMaxExp(CharacterRecord c) {
        int l = c.stats[36];
        int[] t = GameData.levelExpTable;
        return l > t.length ? t[t.length - 1] + (l - t.length) * 20 : t[l < 1 ? 0 : l - 1];
    }

    /** Shows an item's name and note below the goods grid; clears them for 0 (an empty cell). */
    public static void showItem(int item) {
        GameData.infoTitle = item > 0 ? GameData.itemNames[item] : null;
        GameData.infoText = item > 0 ? GameData.itemNotes[item] : null;
    }
}
