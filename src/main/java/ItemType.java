/**
 * A page of goods (a merchant's catalogue, or the goods grid of a trade), and the item
 * definitions. A definition row is the template of a bag row: [0] id, [1] type code (31 to 49
 * equipment, 32 weapon, 33 armour, 34 hat, 35 boots, 46 a token without actions; 21 to 29
 * medicine; 11 to 19 material; 51 to 59 quest item), [2] price, [3] bonus or effect value, [4]
 * enhancement limit, [5] crafting skill level needed, [6] count, [7] enhancement, [8] equipped,
 * [10] and [12] the items dismantling yields, [11] and [13] four times their counts, [14] the
 * GameData.attributeNames entry that [3] acts on.
 */
final class ItemType {
    public static final int[][] defs = new int[60][15];

    static {
        int[][] rows = {
            {1, 32, 50, 3, 5, 1, 0, 0, 0, 0, 5, 4, 0, 0, 5},
            {2, 32, 200, 8, 5, 2, 0, 0, 0, 0, 5, 8, 6, 4, 5},
            {3, 33, 60, 3, 5, 1, 0, 0, 0, 0, 4, 4, 0, 0, 6},
            {4, 12, 10, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {5, 12, 15, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {6, 12, 25, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {7, 12, 40, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {8, 12, 60, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {9, 12, 80, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {10, 34, 80, 20, 5, 1, 0, 0, 0, 0, 4, 4, 0, 0, 2},
            {11, 11, 10, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {12, 11, 12, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {13, 11, 15, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {14, 11, 20, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {15, 11, 30, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {16, 11, 40, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {17, 11, 50, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {18, 35, 70, 2, 5, 1, 0, 0, 0, 0, 4, 4, 0, 0, 8},
            {19, 35, 90, -2, 5, 2, 0, 0, 0, 0, 5, 4, 0, 0, 8},
            {20, 32, 400, 15, 8, 3, 0, 0, 0, 0, 5, 8, 7, 4, 5},
            {21, 21, 20, 50, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 1},
            {22, 21, 60, 150, 0, 2, 1, 0, 0, 0, 0, 0, 0, 0, 1},
            {23, 22, 30, 50, 0, 1, 1, 0, 0, 0, 0, 0, 0, 0, 3},
            {40, 46, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0},
            {52, 19, 5, 30, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {53, 19, 8, 45, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {54, 19, 12, 60, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {55, 51, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {56, 51, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 0},
            {59, 29, 100, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0, 18}
        };
        for (int i = 0; i < rows.length; i++) {
            defs[rows[i][0]] = rows[i];
        }
    }

    public int size;

    /**
     * True for the items kept in one bag row with a count (every item but equipment), which the
     * goods grid and the bag draw with that count.
     */
    public static boolean isWeapon(int item) {
        return item > 0 && (defs[item][1] < 31 || defs[item][1] > 49);
    }

    public final int itemAt(int cell) {
        return 0;
    }

    public final int quantityAt(int item) {
        return 0;
    }
}
