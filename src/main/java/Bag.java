/**
 * A character's bag: rows laid out as ItemType.defs. A count item (ItemType.isWeapon) stacks in one
 * row with its count in column 6; each piece of equipment takes a row of its own.
 */
final class Bag {
    public int[][] items = new int[60][15];
    public int count;

    /** Adds n of item id; what does not fit into a full bag is lost. */
    public final void add(int id, int n) {
        if (id <= 0 || n <= 0) {
            return;
        }
        if (ItemType.isWeapon(id)) {
            for (int i = 0; i < count; i++) {
                if (items[i][0] == id) {
                    items[i][6] += n;
                    return;
                }
            }
            if (newRow(id)) {
                items[count - 1][6] = n;
            }
            return;
        }
        while (n-- > 0 && newRow(id)) {
        }
    }

    private boolean newRow(int id) {
        if (count >= items.length) {
            return false;
        }
        System.arraycopy(ItemType.defs[id], 0, items[count], 0, items[count].length);
        items[count++][0] = id;
        return true;
    }

    /** Takes away n of item id, dropping the rows that empty. */
    public final void remove(int id, int n) {
        for (int i = count - 1; i >= 0 && n > 0; i--) {
            if (items[i][0] == id) {
                if (ItemType.isWeapon(id)) {
                    items[i][6] -= n;
                    n = 0;
                    if (items[i][6] <= 0) {
                        setField(i, 1);
                    }
                } else {
                    setField(i, 1);
                    n--;
                }
            }
        }
    }

    public final int countOf(int id) {
        int n = 0;
        for (int i = 0; i < count; i++) {
            if (items[i][0] == id) {
                n += ItemType.isWeapon(id) ? items[i][6] : 1;
            }
        }
        return n;
    }

    /** Column 2 times the count for count items; for equipment column 2 plus half of it per enhancement. */
    public final int sellPrice(int row) {
        int[] r = items[row];
        return ItemType.isWeapon(r[0]) ? r[2] * r[6] : r[2] + r[2] * r[7] / 2;
    }

    /** Value 1 removes the row; the rows below move up. */
    public final void setField(int row, int value) {
        if (value != 1 || row < 0 || row >= count) {
            return;
        }
        int[] r = items[row];
        for (int i = row; i < count - 1; i++) {
            items[i] = items[i + 1];
        }
        for (int i = 0; i < r.length; i++) {
            r[i] = 0;
        }
        items[--count] = r;
    }
}
