/**
 * A merchant's trade: pages[0] is the goods grid with the count chosen of each good, delta the
 * price of the purchase and lastValue the hero's money.
 */
final class Inventory {
    public ItemType[] pages = new ItemType[1];
    public int delta;
    public int lastValue;
    public boolean pickCursor;
    private Bag bag;

    /** Starts a trade of these goods for a buyer with this bag and money. */
    public final void open(ItemType goods, Bag bag, int money) {
        ItemType page = new ItemType();
        System.arraycopy(goods.ids, 0, page.ids, 0, goods.size);
        page.size = goods.size;
        pages[0] = page;
        this.bag = bag;
        lastValue = money;
        delta = 0;
        pickCursor = true;
    }

    /**
     * Adds the good in a cell to the purchase and raises delta by its price. Returns 1, adding
     * nothing, when the bag could not take the purchase with it.
     */
    public final int check(int cell) {
        ItemType page = pages[0];
        int item = page.itemAt(cell);
        if (item == 0) {
            return 0;
        }
        page.counts[cell]++;
        // Rows the purchase needs: one per piece of equipment, one per new kind of counted item.
        int rows = bag.count;
        for (int i = 0; i < page.size; i++) {
            if (page.counts[i] > 0) {
                if (!ItemType.isWeapon(page.ids[i])) {
                    rows += page.counts[i];
                } else if (bag.countOf(page.ids[i]) == 0) {
                    rows++;
                }
            }
        }
        if (rows > bag.items.length) {
            page.counts[cell]--;
            return 1;
        }
        delta += ItemType.defs[item][2];
        return 0;
    }

    /**
     * Settles the purchase: with less money than delta returns 2 and drops the purchase,
     * otherwise puts the chosen goods in the bag and takes delta from lastValue.
     */
    public final int pick(ItemType goods, Bag bag) {
        ItemType page = pages[0];
        if (lastValue < delta) {
            for (int i = 0; i < page.size; i++) {
                page.counts[i] = 0;
            }
            delta = 0;
            return 2;
        }
        for (int i = 0; i < goods.size; i++) {
            if (page.counts[i] > 0) {
                bag.add(goods.ids[i], page.counts[i]);
            }
        }
        lastValue -= delta;
        return 0;
    }
}
