import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Loads the .dat tables, and as an instance runs one battle (state 19): the party on side 0 of a
 * SlotTable against the foes on side 1, the hero (side 0, slot 1) led by the held keys, the others
 * by a simple AI. A fighter's slot columns: 0 its index in sides[side] plus one, 1 action (the
 * animation it plays: 0 stand, 1 walk, 2 attack, 3 hit, 4 defend, 5 jump, 6 dodge, 7 fall, 8 skill,
 * 9 throw), 2 frames in the action, 3 height above the ground, 4 rising speed, 5 walking speed,
 * 6 sideways speed of a jump or dodge, 7 combo step, 8 skill of the action, 9 and 10 the AI's wait
 * and frames waited, 11 facing (1 left), 12 x, 13 y (the feet), 14 the foes hit in this blow (bit
 * per slot), 15 the hit spark (GameData.triggers index * 10 + frames left: 1 a blow, 2 a combo
 * move, 3 an ultimate, 4 a hidden weapon, 5 a guarded blow), 16 1 while standing, 17 frames of
 * the dodge mark (GameData.logoImage).
 */
final class ResourceLoader {
    public int starCount;
    /** The rewards start() works out for a win: experience, money, practice points and the drop (0 none). */
    public int exp;
    public int money;
    public int points;
    public int drop;
    /** The characters of the two sides: 0 the party (the hero first), 1 the foes. */
    public CharacterRecord[][] sides = new CharacterRecord[2][];
    public SlotTable table = new SlotTable();
    /** Frames since begin(). */
    public int time;
    /** The ground colour and the number of the hero's combo slots (PlayerSession.battleCount). */
    public int ground = -10066330;
    public int comboLength = 5;
    private SpriteAnimator[][] sprites = new SpriteAnimator[2][40];
    private int[][] animCounts = new int[2][40];
    /** The fighters in drawing order (side * 40 + slot), the farthest first. */
    private int[] order = new int[80];
    private int bodyHeight;
    private int over;
    /** The double-press countdowns (2, 4, 6) as the last tick saw them. */
    private int[] counts = new int[3];

    /**
     * The rows of a .dat table in IntTable's byte layout.
     */
    public static int[][] load(String path) {
        IntTable t = new IntTable();
        t.loadFromResource(path, 1);
        return t.table;
    }

    /** A battle whose fighters' bodies are size pixels high and half as wide. */
    ResourceLoader(int size) {
        bodyHeight = size;
    }

    /** Puts both sides into the slot table, the party on the left facing right, the foes on the right. */
    public final void setup(CharacterRecord[] ours, CharacterRecord[] theirs) {
        sides[0] = ours;
        sides[1] = theirs;
        table.clearAll();
        for (int s = 0; s < 2; s++) {
            for (int k = 0; k < sides[s].length; k++) {
                CharacterRecord c = sides[s][k];
                if (c == null) {
                    continue;
                }
                int i = table.addEntry(s, k + 1, 0, 0, 0, 0, 0, s == 0 && k == 0 ? 3 : 2, s, 0);
                table.setPosition(s, i, s == 0 ? 50 : 190, 230 + ((k & 1) == 0 ? 1 : -1) * ((k + 1) / 2) * 30);
                int n = c.stats[8];
                Animation a = n > 10 && n - 10 < GameData.monsters.length ? GameData.monsters[n - 10] : GameData.npcs[n > 0 && n <= 10 ? n : 1];
                if (a != null && a.animRanges != null) {
                    sprites[s][i] = new SpriteAnimator(a);
                    animCounts[s][i] = a.animRanges.length >> 1;
                }
                if (c.stats[44] <= 0) {
                    c.stats[44] = c.stats[34] > 0 ? c.stats[34] : 1;
                }
                if (c.stats[34] <= 0) {
                    table.slots[s][i][16] = 0;
                    setAction(s, i, 7);
                } else {
                    setAction(s, i, 0);
                }
            }
        }
    }

    /** Starts the clock; battleFlag 1 while the fight runs. */
    public final void begin() {
        time = 0;
        over = 0;
        GameData.battleFlag = 1;
        counts[0] = GameData.upCountdown;
        counts[1] = GameData.leftCountdown;
        counts[2] = GameData.rightCountdown;
    }

    /**
     * One frame: the hero's keys, every fighter's AI and motion, the blows, and the end (battleFlag
     * 2 when every foe is down, 3 when the whole party is, 20 frames after the last fall).
     */
    public final void tick() {
        if (GameData.battleFlag != 1) {
            return;
        }
        time++;
        control();
        for (int s = 0; s < 2; s++) {
            for (int i = 1; i < 40; i++) {
                if (table.slots[s][i][0] > 0) {
                    if (s == 1 || i != 1) {
                        think(s, i);
                    }
                    act(s, i);
                }
            }
        }
        for (int k = 1; GameData.triggers != null && k < GameData.triggers.length; k++) {
            if (GameData.triggers[k] != null) {
                GameData.triggers[k].restartLoop();
            }
        }
        int end = standing(1) == 0 ? 2 : standing(0) == 0 ? 3 : 0;
        if (end > 0 && ++over > 20) {
            GameData.battleFlag = end;
        }
    }

    /** Draws the ground, the fighters from back to front with sparks and dodge marks, the bars and a hint. */
    public final void draw() {
        Graphics g = TextUi.g;
        TextUi.fillScreen(-15658735);
        g.setColor(ground);
        g.fillRect(0, 130, GameData.screenWidth, GameData.screenHeight - 130);
        int n = 0;
        for (int s = 0; s < 2; s++) {
            for (int i = 1; i < 40; i++) {
                if (table.slots[s][i][0] > 0) {
                    int j = n++;
                    for (; j > 0 && y(order[j - 1]) > table.slots[s][i][13]; j--) {
                        order[j] = order[j - 1];
                    }
                    order[j] = s * 40 + i;
                }
            }
        }
        for (int k = 0; k < n; k++) {
            int s = order[k] / 40;
            int i = order[k] % 40;
            int[] f = table.slots[s][i];
            int x = f[12];
            int y = f[13] - f[3];
            g.setColor(0);
            g.fillArc(x - 10, f[13] - 3, 20, 6, 0, 360);
            SpriteAnimator a = sprites[s][i];
            if (a != null) {
                a.flip = (byte) f[11];
                a.setOffset(x, y);
                a.paint(g, 0, 0);
            } else {
                g.setColor(s == 0 ? -16744193 : -65536);
                g.fillRect(x - bodyHeight / 4, y - bodyHeight, bodyHeight / 2, bodyHeight);
            }
            SpriteAnimator spark = GameData.triggers == null ? null : GameData.triggers[f[15] / 10];
            if (f[15] % 10 > 0 && spark != null) {
                spark.setOffset(x, y - bodyHeight / 2);
                spark.paint(g, 0, 0);
            }
            if (f[17] > 0 && GameData.logoImage != null) {
                g.drawImage(GameData.logoImage, x, y - bodyHeight, 33);
            }
        }
        for (int s = 0; s < 2; s++) {
            for (int k = 0; k < sides[s].length; k++) {
                CharacterRecord c = sides[s][k];
                if (c == null || k > 3) {
                    continue;
                }
                int x = s == 0 ? 4 : GameData.screenWidth / 2 + 4;
                int y = 4 + k * 30;
                String name = s == 1 && GameData.battleMode == 3 ? GameData.opponentName
                        : GameData.npcNames != null && c.attrs[0] < GameData.npcNames.length ? GameData.npcNames[c.attrs[0]] : "";
                TextUi.drawShadowedText(name, x, y, -1, 1);
                bar(GameData.lifeBarImage, x, y + 16, c.stats[34], c.stats[44], -65536);
                bar(GameData.innerBarImage, x, y + 23, c.stats[35], c.stats[45], -16744193);
            }
        }
        if (GameData.controlHints != null && time < 600) {
            TextUi.drawShadowedText(GameData.controlHints[time / 60 % GameData.controlHints.length], 4, GameData.screenHeight - 20, -1, 1);
        }
    }

    /**
     * Fills the result rows of state 14: time, and for a win the experience, money, drop and
     * practice points of the foes (stats 9, 10, 11; a point per 10 experience, at least one a
     * foe), and 0 to 3 stars (a win, half the hero's life kept, under a minute).
     */
    public final void start() {
        boolean won = GameData.battleFlag == 2;
        exp = 0;
        money = 0;
        points = 0;
        drop = 0;
        for (int k = 0; won && k < sides[1].length; k++) {
            CharacterRecord c = sides[1][k];
            exp += c.stats[9];
            money += c.stats[10];
            points += c.stats[9] / 10 > 0 ? c.stats[9] / 10 : 1;
            if (drop == 0 && c.stats[11] > 0) {
                drop = c.stats[11];
            }
        }
        int secs = time * GameData.frameDelay / 1000;
        CharacterRecord hero = sides[0][0];
        starCount = won ? 1 + (hero.stats[34] * 2 >= hero.stats[44] ? 1 : 0) + (secs < 60 ? 1 : 0) : 0;
        GameData.descriptionLabel = new StringBuffer().append(secs / 60).append(secs % 60 < 10 ? ":0" : ":").append(secs % 60).toString();
        GameData.messageBoxText = String.valueOf(exp);
        GameData.dropText = drop > 0 && drop < GameData.itemNames.length ? GameData.itemNames[drop] : GameData.emptyLabel;
        GameData.tipLabel = String.valueOf(points);
        GameData.skillsLabel = String.valueOf(money);
    }

    /** Jumps c left (d < 0) or right (keys 1 and 3). */
    public final void shiftRow(CharacterRecord c, int d) {
        int i = find(c);
        if (i > 0 && free(0, i)) {
            jump(0, i, d / 2);
            table.slots[0][i][11] = d < 0 ? 1 : 0;
        }
    }

    /** Ultimate n (1 or 2, keys 7 and 9): the skill in c's stats[25] or [26]. */
    public final void shiftCol(CharacterRecord c, int n) {
        int i = find(c);
        if (i > 0 && free(0, i) && c.stats[24 + n] > 0) {
            useSkill(0, i, c.stats[24 + n], 8);
        }
    }

    /** Throws c's hidden weapon (stats[27], key #), spending one of its ammo item (SkillDef column 7). */
    public final void retreat(CharacterRecord c) {
        int i = find(c);
        int skill = c.stats[27];
        if (i <= 0 || !free(0, i) || skill <= 0 || skill >= GameData.skillDefs.length) {
            return;
        }
        int ammo = GameData.skillDefs[skill][7];
        if (ammo > 0 && (c.bag == null || c.bag.countOf(ammo) <= 0)) {
            TextUi.setMessage(GameData.noDarkWeaponText);
        } else if (useSkill(0, i, skill, 9) && ammo > 0) {
            c.bag.remove(ammo, 1);
        }
    }

    /**
     * Damage of a blow of attack atk and skill power on defense def: (atk + power) * 50 / (50 +
     * def), a quarter of that while defending, at least 1.
     */
    static int damage(int atk, int power, int def, boolean defending) {
        int d = (atk + power) * 50 / (50 + (def > 0 ? def : 0));
        if (defending) {
            d /= 4;
        }
        return d > 0 ? d : 1;
    }

    /** Skill power at level l: SkillDef column 1, half again per level. */
    static int power(int skill, int l) {
        return skill > 0 ? GameData.skillDefs[skill][1] * (2 + l) / 2 : 0;
    }

    /** Inner power the skill costs at level l: SkillDef column 11 plus column 12 per level. */
    static int cost(int skill, int l) {
        return GameData.skillDefs[skill][11] + GameData.skillDefs[skill][12] * l;
    }

    private int y(int code) {
        return table.slots[code / 40][code % 40][13];
    }

    private CharacterRecord record(int s, int i) {
        return sides[s][table.slots[s][i][0] - 1];
    }

    private int find(CharacterRecord c) {
        for (int i = 1; i < 40; i++) {
            if (table.slots[0][i][0] > 0 && record(0, i) == c) {
                return i;
            }
        }
        return 0;
    }

    private int standing(int s) {
        int n = 0;
        for (int i = 1; i < 40; i++) {
            if (table.slots[s][i][0] > 0 && table.slots[s][i][16] == 1) {
                n++;
            }
        }
        return n;
    }

    /** True while the fighter stands, walks or defends on the ground, so it may start an action. */
    private boolean free(int s, int i) {
        int[] f = table.slots[s][i];
        return f[16] == 1 && f[3] == 0 && (f[1] <= 1 || f[1] == 4);
    }

    private void setAction(int s, int i, int action) {
        int[] f = table.slots[s][i];
        f[1] = action;
        f[2] = 0;
        f[14] = 0;
        if (action < 2 || action == 4 || action == 7) {
            f[8] = 0;
        }
        if (sprites[s][i] != null) {
            sprites[s][i].setAnimation(action < animCounts[s][i] ? action : 0);
        }
    }

    private void jump(int s, int i, int vx) {
        setAction(s, i, 5);
        table.slots[s][i][4] = 8;
        table.slots[s][i][6] = vx;
    }

    /**
     * Starts a skill (or the plain attack for skill 0) with the animation of SkillDef column 4
     * when that is an attack (2, 8 or 9), else anim; false when the inner power is short.
     */
    private boolean useSkill(int s, int i, int skill, int anim) {
        CharacterRecord c = record(s, i);
        if (skill > 0 && skill < GameData.skillDefs.length) {
            int l = c.skillLevels != null ? c.skillLevels[skill] : 0;
            int need = cost(skill, l);
            if (c.stats[35] < need) {
                if (s == 0 && i == 1) {
                    TextUi.setMessage(GameData.insufficientInnerText);
                }
                return false;
            }
            c.stats[35] -= need;
            int a = GameData.skillDefs[skill][4];
            if (a == 2 || a == 8 || a == 9) {
                anim = a;
            }
        } else {
            skill = 0;
        }
        setAction(s, i, anim);
        table.slots[s][i][8] = skill;
        return true;
    }

    /** The next blow of the hero's combo: the skill in combo slot step, the plain attack when it is empty or too dear. */
    private void combo(int i) {
        int[] f = table.slots[0][i];
        CharacterRecord c = record(0, i);
        int step = f[7] % (comboLength > 0 ? comboLength : 1);
        if (!useSkill(0, i, c.stats[20 + step], 2)) {
            useSkill(0, i, 0, 2);
        }
        f[7] = step;
    }

    /** A countdown's new press since the last tick: 0 none, 1 a single press, 2 a double press. */
    private int pressed(int k, int v) {
        int was = counts[k] > 0 ? counts[k] - 1 : 0;
        counts[k] = v;
        if (v <= was) {
            return 0;
        }
        return was > 0 || v - was > GameData.doublePressWindow ? 2 : 1;
    }

    /** The hero's keys: double 2 jumps up, double 4/6 dodge, 0 defends, 5 attacks, 2/8/4/6 walk. */
    private void control() {
        int up = pressed(0, GameData.upCountdown);
        int left = pressed(1, GameData.leftCountdown);
        int right = pressed(2, GameData.rightCountdown);
        int[] f = table.slots[0][1];
        if (f[0] <= 0 || !free(0, 1)) {
            return;
        }
        if (up == 2) {
            jump(0, 1, 0);
        } else if (left == 2 || right == 2) {
            setAction(0, 1, 6);
            f[11] = left == 2 ? 1 : 0;
            f[6] = left == 2 ? -6 : 6;
            f[17] = 12;
        } else if (GameData.keyZeroFlag == 1) {
            if (f[1] != 4) {
                setAction(0, 1, 4);
            }
        } else if (GameData.keyFireFlag == 1) {
            f[7] = 0;
            combo(1);
        } else {
            int dx = GameData.keyRightFlag - GameData.keyLeftFlag;
            int dy = GameData.keyDownFlag - GameData.keyUpFlag;
            walk(0, 1, dx * f[5], dy * f[5]);
        }
    }

    private void walk(int s, int i, int dx, int dy) {
        int[] f = table.slots[s][i];
        if (dx != 0) {
            f[11] = dx < 0 ? 1 : 0;
        }
        f[12] = clamp(f[12] + dx, 12, GameData.screenWidth - 12);
        f[13] = clamp(f[13] + dy, 170, GameData.screenHeight - 30);
        int action = dx != 0 || dy != 0 ? 1 : 0;
        if (f[1] != action) {
            setAction(s, i, action);
        }
    }

    /** A bar of v out of max: the left part of img (TextUi.drawScaledImage), or a plain one without it. */
    private static void bar(Image img, int x, int y, int v, int max, int color) {
        Graphics g = TextUi.g;
        int w = img != null ? img.getWidth() : 60;
        int h = img != null ? img.getHeight() : 5;
        g.setColor(-12566464);
        g.fillRect(x, y, w, h);
        v = clamp(v, 0, max > 0 ? max : 1);
        if (w * v / (max > 0 ? max : 1) <= 0) {
            return;
        }
        if (img != null) {
            TextUi.drawScaledImage(img, x, y, v, max);
        } else {
            g.setColor(color);
            g.fillRect(x, y, w * v / max, h);
        }
    }

    private static int clamp(int v, int lo, int hi) {
        return v < lo ? lo : v > hi ? hi : v;
    }

    /**
     * The AI of every fighter but the hero: walks to the nearest standing foe, keeps a blow's
     * length from it and, when its wait is over, strikes, one time in three with its skill (stats[12]).
     */
    private void think(int s, int i) {
        int[] f = table.slots[s][i];
        if (!free(s, i)) {
            return;
        }
        int[] t = null;
        int best = 0;
        for (int j = 1; j < 40; j++) {
            int[] o = table.slots[1 - s][j];
            int d = TextUi.absValue(o[12] - f[12]) + TextUi.absValue(o[13] - f[13]);
            if (o[0] > 0 && o[16] == 1 && (t == null || d < best)) {
                t = o;
                best = d;
            }
        }
        if (t == null) {
            walk(s, i, 0, 0);
            return;
        }
        int dx = t[12] - f[12];
        int dy = t[13] - f[13];
        int adx = TextUi.absValue(dx);
        f[10]++;
        if (adx > 36 || adx < 16 || TextUi.absValue(dy) > 6) {
            int mx = adx > 36 ? f[5] : adx < 16 ? -f[5] : 0;
            walk(s, i, dx < 0 ? -mx : mx, TextUi.absValue(dy) > 6 ? (dy < 0 ? -f[5] : f[5]) : 0);
            f[11] = dx < 0 ? 1 : 0;
        } else if (f[10] >= f[9]) {
            f[11] = dx < 0 ? 1 : 0;
            table.setDelay(s, i, 20 + TextUi.randomBelow(30), 0);
            int skill = record(s, i).stats[12];
            if (skill <= 0 || skill >= GameData.skillDefs.length || TextUi.randomBelow(3) != 0
                    || !useSkill(s, i, skill, GameData.skillDefs[skill][2] == 3 ? 9 : GameData.skillDefs[skill][2] == 2 ? 8 : 2)) {
                useSkill(s, i, 0, 2);
            }
        } else {
            walk(s, i, 0, 0);
        }
    }

    /** Moves one fighter a frame on: its jump or dodge, its animation, its blow and the end of its action. */
    private void act(int s, int i) {
        int[] f = table.slots[s][i];
        f[2]++;
        f[15] = f[15] % 10 > 1 ? f[15] - 1 : 0;
        if (f[17] > 0) {
            f[17]--;
        }
        if (f[3] > 0 || f[4] != 0) {
            f[3] += f[4];
            f[4]--;
            if (f[3] <= 0) {
                f[3] = 0;
                f[4] = 0;
                f[6] = 0;
            }
        }
        f[12] = clamp(f[12] + f[6], 12, GameData.screenWidth - 12);
        SpriteAnimator a = sprites[s][i];
        boolean done;
        if (f[1] <= 1 || f[1] == 4) {
            if (a != null) {
                a.restartLoop();
            }
            done = false;
        } else {
            if (a != null) {
                a.playOnce();
            }
            done = a == null ? f[2] >= 12 : !a.playing;
        }
        if (f[1] == 2 || f[1] == 8 || f[1] == 9) {
            strike(s, i);
        }
        if (f[1] == 6) {
            done = f[2] >= 8;
        } else if (f[1] == 5) {
            done = f[3] == 0;
        } else if (f[1] == 7) {
            done = false;
        }
        if (done) {
            f[6] = 0;
            if (s == 0 && i == 1 && f[1] == 2 && GameData.keyFireFlag == 1) {
                f[7]++;
                combo(i);
            } else {
                f[7] = 0;
                setAction(s, i, 0);
            }
        }
    }

    /**
     * The blow of fighter (s, i): each event box of its current frame against the bodies of the
     * other side within 12 pixels of its depth, each body once per 8 frames, up to the skill's hits
     * (SkillDef column 9).
     */
    private void strike(int s, int i) {
        int[] f = table.slots[s][i];
        int hits = f[8] > 0 && GameData.skillDefs[f[8]][9] > 1 ? GameData.skillDefs[f[8]][9] : 1;
        if (f[2] % 8 == 0 && f[2] / 8 < hits) {
            f[14] = 0;
        }
        SpriteAnimator a = sprites[s][i];
        int n = a != null ? a.countEvents() : 1;
        int w = bodyHeight / 2;
        for (int e = 0; e < n; e++) {
            int ex = a != null ? a.getEventX(e) : f[11] == 1 ? -42 : 12;
            int ey = a != null ? a.getEventY(e) : -30;
            int ew = a != null ? a.getEventW(e) : 30;
            int eh = a != null ? a.getEventH(e) : 20;
            ex += f[12];
            ey += f[13] - f[3];
            for (int j = 1; j < 40; j++) {
                int[] t = table.slots[1 - s][j];
                int tx = t[12] - w / 2;
                int ty = t[13] - t[3] - bodyHeight;
                if (t[0] > 0 && t[16] == 1 && t[1] != 6 && (f[14] & 1 << j) == 0 && TextUi.absValue(t[13] - f[13]) <= 12
                        && ex < tx + w && tx < ex + ew && ey < ty + bodyHeight && ty < ey + eh) {
                    f[14] |= 1 << j;
                    hurt(s, i, j);
                }
            }
        }
    }

    /** Fighter (s, i) hits fighter j of the other side: dodge by chance (stats[48] percent, at most half), else damage. */
    private void hurt(int s, int i, int j) {
        int[] f = table.slots[s][i];
        int[] t = table.slots[1 - s][j];
        CharacterRecord c = record(s, i);
        CharacterRecord v = record(1 - s, j);
        if (TextUi.randomBelow(100) < (v.stats[48] < 50 ? v.stats[48] : 50)) {
            t[17] = 10;
            return;
        }
        boolean guard = t[1] == 4 && t[11] != f[11];
        int l = f[8] > 0 && c.skillLevels != null ? c.skillLevels[f[8]] : 0;
        v.stats[34] -= damage(c.stats[46], power(f[8], l), v.stats[47], guard);
        t[15] = (guard ? 5 : f[8] > 0 ? 1 + GameData.skillDefs[f[8]][2] % 4 : 1) * 10 + 6;
        if (v.stats[34] <= 0) {
            v.stats[34] = 0;
            t[16] = 0;
            t[3] = 0;
            t[4] = 0;
            t[6] = 0;
            setAction(1 - s, j, 7);
        } else if (!guard) {
            t[12] = clamp(t[12] + (f[11] == 1 ? -4 : 4), 12, GameData.screenWidth - 12);
            t[6] = 0;
            setAction(1 - s, j, 3);
        }
    }
}
