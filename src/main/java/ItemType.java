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

    /**
     * The recipes of the smiths and the doctor: [0] screen (1 make equipment, 3 make medicine),
     * [1] product, then two materials with their counts ([2], [3] and [4], [5]).
     */
    public static final int[][] recipes = {
        {1, 18, 4, 3, 5, 1}, {1, 2, 5, 2, 6, 2}, {1, 20, 7, 3, 9, 1},
        {3, 21, 11, 2, 12, 1}, {3, 23, 13, 2, 14, 1}, {3, 22, 15, 2, 16, 1}
    };

    /** The goods in cell order (0 for an empty cell) and the count of each cell. */
    public int[] ids = new int[60];
    public int[] counts = new int[60];
    public int size;

    /**
     * True for the items kept in one bag row with a count (every item but equipment), which the
     * goods grid and the bag draw with that count.
     */
    public static boolean isWeapon(int item) {
        return item > 0 && (defs[item][1] < 31 || defs[item][1] > 49);
    }

    /** The goods of merchant catalogue n: 1 equipment, 2 medicine, 3 materials. */
    public static ItemType catalogue(int n) {
        int[] goods;
        switch (n) {
            case 1:
                goods = new int[] {1, 3, 10, 18, 19, 2};
                break;
            case 2:
                goods = new int[] {21, 22, 23, 59};
                break;
            default:
                goods = new int[] {4, 5, 6, 11, 12, 13, 52, 53, 54};
                break;
        }
        ItemType page = new ItemType();
        System.arraycopy(goods, 0, page.ids, 0, goods.length);
        page.size = goods.length;
        return page;
    }

    /** The good in a cell of the 10 by 6 grid, 0 for an empty cell. */
    public final int itemAt(int cell) {
        return cell >= 0 && cell < size ? ids[cell] : 0;
    }

    /** The count held of an item on this page. */
    public final int quantityAt(int item) {
        int n = 0;
        for (int i = 0; i < size; i++) {
            if (ids[i] == item) {
                n += counts[i];
            }
        }
        return n;
    }
}
