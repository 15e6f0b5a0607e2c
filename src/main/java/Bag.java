/**
 * A character's bag.
 */
final class Bag {
    public int[][] items = new int[60][15];
    public int count;

    public final void add(int id, int n) {
    }

    public final void remove(int id, int n) {
    }

    public final int countOf(int id) {
        return 0;
    }

    public final int sellPrice(int row) {
        return 0;
    }

    public final void setField(int row, int value) {
    }
}
