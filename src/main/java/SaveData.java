/**
 * The cross-slot record. values: [0] save counter, [1] daily challenge letters allowed, [2]
 * activation messages confirmed, [3] day key, [4] letters left today. records, one row per slot:
 * [0] save counter at the last save, [1] 1 when used, [2] hero level.
 */
final class SaveData {
    public int[] values = new int[5];
    public int[][] records = new int[3][3];
}
