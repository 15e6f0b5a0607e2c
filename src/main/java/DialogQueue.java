/**
 * The queue of dialog pages.
 */
final class DialogQueue {
    public int count;
    public int[][] items = new int[1][2];

    public final void openPage(int page) {
    }

    public final void handleKey(int key) {
    }
}
