/**
 * Loads /db/MissDef.dat into the inherited grid and treats column 3 of each row as a status code.
 * markReady, markDone and markLocked set codes 1, 2 and 3. markRetry either resets a row to 1 and
 * clears column 8 when column 4 is 1, or sets code 4. The is methods test these codes, while the
 * column accessors read or write columns 2 and 5 through 8 with no range check.
 */
final class MissionTable extends IntTable {
    private static String missDefPath = "/db/MissDef.dat";

    public final void load()
    {
        // With extra 1, a file of zero or one row still gets one allocated row, and larger files
        // size the table to their row count.
        loadFromResource(missDefPath, 1);
    }

    public final int getColumn2(int row)
    {
        return table[row][2];
    }

    public final void setState(int row, int state)
    {
        if (row < 0 || row > rowCount)
            return;
        table[row][3] = state;
    }

    public final int getColumn5(int row)
    {
        return table[row][5];
    }

    public final int getColumn6(int row)
    {
        return table[row][6];
    }

    public final int getColumn7(int row)
    {
        return table[row][7];
    }

    public final int getColumn8(int row)
    {
        return table[row][8];
    }

    public final void setColumn8(int row, int val)
    {
        table[row][8] = val;
    }

    public final void incrementColumn8(int row, int amount)
    {
        table[row][8]++;
    }

    public final void markReady(int row)
    {
        if (row > rowCount || row < 0)
            return;
        table[row][3] = 1;
    }

    public final void markDone(int row)
    {
        if (row > rowCount || row < 0)
            return;
        table[row][3] = 2;
    }

    public final void markLocked(int row)
    {
        if (row > rowCount || row < 0)
            return;
        table[row][3] = 3;
    }

    public final void markRetry(int row)
    {
        if (row > rowCount || row < 0)
            return;
        // Column 4 equal to 1 allows a reset to ready with column 8 cleared; any other value
        // leaves the row at code 4.
        if (table[row][4] == 1) {
            table[row][3] = 1;
            table[row][8] = 0;
        } else {
            table[row][3] = 4;
        }
    }

    public final boolean isLocked(int row)
    {
        if (row > rowCount || row < 0)
            return false;
        return table[row][3] == 3;
    }

    public final boolean isFailed(int row)
    {
        if (row > rowCount || row < 0)
            return false;
        return table[row][3] == 4;
    }

    public final boolean isDone(int row)
    {
        if (row > rowCount || row < 0)
            return false;
        return table[row][3] == 2;
    }

    public final boolean isStarted(int row)
    {
        if (row > rowCount || row < 0)
            return false;
        // Codes above 1 cover done, locked and retry-failed (2, 3 and 4) and any higher value.
        return table[row][3] > 1;
    }
}
