/**
 * Stores entries for two sides in a [side][index][18] int grid, where a positive column 0 marks an
 * index as taken and holds the slot value. addEntry fills the first free index from 1 upward, so
 * each side has 39 usable indices. The setters then fill later columns of an entry addressed by
 * side and index, and clearAll wipes both sides and the counts.
 */
final class SlotTable {
    public int[][][]    slots;
    /**
     * Number of entries added per side since the last clearAll.
     */
    private int[]       slotCounts;

    public SlotTable()
    {
        slots = new int[2][40][18];
        slotCounts = new int[2];
    }

    public final int addEntry(int side, int slot, int p1, int p2, int p3, int p4, int p5, int p6, int p7, int p8)
    {
        // p6 is raised to at least 2 and then stored in column 5, while p5 goes to column 6.
        if (p6 < 2)
            p6 = 2;

        //Find the first free slot; index 0 is never used
        for (int i = 1; i < slots[0].length; i++)
        {
            // Column 0 at zero or below counts as free, so an entry added with a slot of 0 or less
            // still reads as free and its index is reused by the next call.
            if (slots[side][i][0] <= 0)
            {
                slots[side][i][0] = slot;
                slots[side][i][1] = p1;
                slots[side][i][2] = p2;
                slots[side][i][3] = p3;
                slots[side][i][4] = p4;
                slots[side][i][5] = p6;
                slots[side][i][6] = p5;
                slots[side][i][7] = 0;
                slots[side][i][8] = 0;
                slots[side][i][9] = 0;
                slots[side][i][10] = 0;
                slots[side][i][11] = p7;
                slots[side][i][12] = 0;
                slots[side][i][13] = 0;
                slots[side][i][14] = 0;
                slots[side][i][15] = 0;
                // Column 16 starts at 1, and columns 7 to 10 and 12 to 15 start at 0 until
                // setLimits, setDelay, setPosition and setPriority fill them.
                slots[side][i][16] = 1;
                slots[side][i][17] = p8;

                slotCounts[side]++;

                return i;
            }
        }

        // 0 means no free index, and it cannot be confused with a real result because index 0 is
        // never handed out.
        return 0;
    }

    public final void setLimits(int side, int slot, int f, int t)
    {
        slots[side][slot][7] = f;
        slots[side][slot][8] = t;
    }

    public final void setDelay(int side, int slot, int ticks, int p2)
    {
        slots[side][slot][9] = ticks;
        // Setting a delay also resets column 10 to 0.
        slots[side][slot][10] = 0;
    }

    public final void setPosition(int side, int slot, int x, int y)
    {
        slots[side][slot][12] = x;
        slots[side][slot][13] = y;
    }

    public final void setPriority(int side, int slot, int pri)
    {
        slots[side][slot][15] = pri;
    }

    public final void clearAll()
    {
        // Both sides share the 40 by 18 shape of slots[0], so one pair of loops clears both.
        for (int i = 0; i < slots[0].length; i++)
        {
            for (int j = 0; j < slots[0][0].length; j++)
            {
                slots[0][i][j] = 0;
                slots[1][i][j] = 0;
            }
        }

        slotCounts[0] = 0;
        slotCounts[1] = 0;
    }
}
