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
    public MissionTable skillBook;
    public DialogQueue menu;
    public Inventory inventory;
    public ItemType itemsA;
    public ItemType itemsB;
    public ItemType itemsC;
    public static int[] recruitIds = new int[10];
    public static int recruitCount;
    public static int recruitState;

    PlayerSession(GameMain game, TextUi ui, int mode) {
    }

    public final CharacterRecord createCharacter(byte type, int index, byte[] attrs) {
        return null;
    }

    public final CharacterRecord characterAt(int index) {
        return characters[index];
    }

    public final void resetState() {
    }

    public final void loadStage(int n) {
    }

    public final void enterStage() {
    }

    public final void tickBattle() {
    }

    public final void tallyKeys(CharacterRecord c) {
    }

    public final void drawScene() {
    }

    public final void drawOverlay() {
    }

    public final void rebuildLists() {
    }

    public final int battleCount() {
        return 0;
    }

    public final void applyEffect(int row, int type) {
    }

    public final int bonusFor(int row) {
        return 0;
    }

    public final void drawAttrs(int x, int y) {
    }

    public final void prepare() {
    }

    public final void finish() {
    }

    public final void unlockSlot(int slot) {
    }

    public final void advanceMenu() {
    }

    public final void tickMenu() {
    }

    public final void applyMedicine() {
    }

    public static void refreshStats(CharacterRecord c) {
    }

    public static void useItem(CharacterRecord c, int row) {
    }

    public static void addGold(CharacterRecord c, int n) {
    }

    public static int attemptAction(CharacterRecord c, int skill, int n) {
        return 0;
    }

    public static int getMaxExp(CharacterRecord c) {
        return 0;
    }

    public static void showItem(int item) {
    }
}
