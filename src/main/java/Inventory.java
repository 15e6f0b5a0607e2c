/**
 * A merchant's trade.
 */
final class Inventory {
    public ItemType[] pages = new ItemType[1];
    public int delta;
    public int lastValue;
    public boolean pickCursor;

    public final int check(int cell) {
        return 0;
    }

    public final int pick(ItemType goods, Bag bag) {
        return 0;
    }
}
