/**
 * Regrowth of a gathering spot.
 */
final class Growth {
    public final void grow(int n) {
    }
}
