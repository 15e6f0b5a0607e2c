/**
 * Loads the .dat tables, and as an instance runs one battle.
 */
final class ResourceLoader {
    public int starCount;

    /**
     * The rows of a .dat table in IntTable's byte layout.
     */
    public static int[][] load(String path) {
        IntTable t = new IntTable();
        t.loadFromResource(path, 1);
        return t.table;
    }

    ResourceLoader(int size) {
    }

    public final void setup(CharacterRecord[] ours, CharacterRecord[] theirs) {
    }

    public final void begin() {
    }

    public final void tick() {
    }

    public final void draw() {
    }

    public final void start() {
    }

    public final void shiftRow(CharacterRecord c, int d) {
    }

    public final void shiftCol(CharacterRecord c, int n) {
    }

    public final void retreat(CharacterRecord c) {
    }
}
