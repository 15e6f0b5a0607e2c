/**
 * Regrowth of a gathering spot: the ticks since it was gathered.
 */
final class Growth {
    /** Ticks a gathered spot waits before it can be gathered again (10 s at 50 ms a frame). */
    public static final int TIME = 200;
    public int ticks;

    /** Counts n ticks; true once the spot has regrown, and the count starts over. */
    public final boolean grow(int n) {
        ticks += n;
        if (ticks < TIME) {
            return false;
        }
        ticks = 0;
        return true;
    }
}
