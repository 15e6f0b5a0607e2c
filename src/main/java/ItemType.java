/**
 * A page of goods.
 */
final class ItemType {
    public int size;

    public static boolean isWeapon(int item) {
        return false;
    }

    public final int itemAt(int cell) {
        return 0;
    }

    public final int quantityAt(int item) {
        return 0;
    }
}
