/**
 * One row per entry of GameData.rankTitles and achievementTexts: [0] row, [1] 1 once unlocked in
 * this game, [2] the counter id that GameMain.update passes to check, [3] the threshold named in
 * the text, [6] 1 once unlocked in any game (kept in the global record).
 */
final class AchievementSystem {
    public int[][] table = new int[21][7];
    public int unlockedId = 0;

    AchievementSystem() {
        int[] ids = {0, 9, 9, 9, 9, 2, 2, 2, 14, 14, 14, 6, 6, 10, 10, 11, 11, 12, 12, 13, 13};
        int[] thresholds = {0, 3, 7, 11, 15, 20, 100, 200, 10, 50, 100, 10, 60, 15, 100, 15, 100, 10, 50, 10, 50};
        for (int i = 0; i < table.length; i++) {
            table[i][0] = i;
            table[i][2] = ids[i];
            table[i][3] = thresholds[i];
        }
    }

    /**
     * Unlocks the first locked row of counter id whose threshold value reaches, and returns its
     * row; returns 0 when none does.
     */
    public final int check(int id, int value) {
        for (int i = 1; i < table.length; i++) {
            if (table[i][2] == id && table[i][1] == 0 && value >= table[i][3]) {
                table[i][1] = 1;
                table[i][6] = 1;
                unlockedId = i;
                return i;
            }
        }
        return 0;
    }
}
