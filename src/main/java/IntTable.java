/*
 * Holds a growable grid of ints, loaded from a classpath file with one byte per cell, whose rows
 * can then be appended, removed, read and copied. Only the first rowCount rows are live, while
 * capacity counts the rows allocated. appendRow grows capacity by five when the table is full, and
 * removeRow shifts later rows up and zeroes the freed last row. Most methods report failure with
 * 0, -1 or null rather than by throwing.
 */
import java.io.DataInputStream;
import java.io.InputStream;

class IntTable {
    public int[][]  table;
    /**
     * Number of live rows; rows from rowCount up to capacity are allocated but unused.
     */
    public int      rowCount;
    public int      columnCount;
    /**
     * Rows allocated in table, set by loading and raised by appendRow.
     */
    public int      capacity;

    public IntTable()
    {
        rowCount = 0;
        columnCount = 0;
        capacity = 0;
    }

    // File layout: one byte row count, one byte column count, then one byte per cell.
    public final int loadFromResource(String path, int extra)
    {
        // The leading slash resolves the path from the classpath root.
        byte[] header = new byte[2];
        int rows;
        try {
            InputStream is = IntTable.class.getResourceAsStream(path);
            // A missing resource yields a null stream, and the exception this raises is caught
            // below, so the method returns 0.
            is.read(header);

            // Masking with 0xFF reads each byte as unsigned, so counts range from 0 to 255 instead
            // of going negative.
            rows = (header[0] & 0xFF);

            int columns = (header[1] & 0xFF);

            byte[] buffer = new byte[columns];

            // With more than one row, capacity equals the row count; with zero or one row, the
            // caller's extra sets it, so a one-row file loaded with extra 5 gets five allocated
            // rows.
            if (1 < rows)
                extra = rows;

            this.table = null;
            this.table = new int[extra][columns];
            capacity = extra;

            rowCount = rows;
            columnCount = columns;

            for (int r = 0; r < rows; r++) {
                // readFully waits for a whole row of columns bytes, unlike read, which may return
                // fewer; a file that ends early throws, and the catch returns 0.
                new DataInputStream(is).readFully(buffer);

                for (int i = 0; i < columns; i++)
                {
                    table[r][i] = buffer[i] & 0xFF;
                }
            }

            is.close();
        } catch (Exception ex) {
            // Reports zero rows on any failure, while fields already assigned before the failure
            // keep their new values.
            rows = 0;
        }
        return rows;
    }

    /**
     * Copies every allocated row, not just the live ones, so both tables need the same column
     * count and capacity; returns 1 after copying, or 0 for a null source or differing shapes.
     */
    public final int copyFrom(IntTable source)
    {
        if (source == null)
            return 0;
        if (source.columnCount != this.columnCount)
            return 0;
        if (source.capacity != this.capacity)
            return 0;

        for (int i = 0; i < source.capacity; i++)
        {
            for (int j = 0; j < source.columnCount; j++)
            {
                table[i][j] = source.table[i][j];
            }
        }

        rowCount = source.rowCount;

        return 1;
    }

    private void clearRow(int row, int col)
    {
        // Does nothing when the table has no live rows or no columns.
        if (rowCount <= 0 || columnCount <= 0)
            return;

        for (int i = 0; i < columnCount; i++)
        {
            table[row][i] = 0;
        }
    }

    /**
     * Linear search of the live rows by the value in column 0, returning the first matching index
     * or -1.
     */
    public final int findRow(int col, int value)
    {
        if (capacity <= 0 || rowCount <= 0 || columnCount <= 0)
            return -1;

        for (int i = 0; i < rowCount; i++)
        {
            if (table[i][0] == value)
                return i;
        }

        return -1;
    }

    public final int removeRow(int row)
    {
        if (capacity <= 0 || rowCount <= 0)
            return 0;
        if (row >= rowCount)
            return 0;

        // Removing the last live row needs no shift, only clearing.
        if (row == rowCount - 1)
        {
            clearRow(rowCount - 1, 0);
            rowCount--;
            return 1;
        }

        // Moves each later row up one; removing row 1 of 4 copies row 2 to 1 and row 3 to 2, then
        // zeroes row 3 and leaves rowCount at 3.
        for (int i = row; i < rowCount - 1; i++)
        {
            for (int j = 0; j < columnCount; j++)
            {
                table[i][j] = table[i + 1][j];
            }
        }

        clearRow(rowCount - 1, 0);
        rowCount--;

        return 1;
    }

    public final int appendRow(int[] values)
    {
        if (values == null)
            return 0;

        // When full, the live data is copied to a temporary array, a table five rows larger is
        // allocated, and the old rows are copied back.
        if (rowCount >= capacity)
        {
            int newCapacity = capacity + 5;
            if (table != null)
            {
                //Save old table
                int[][] oldTable = new int[capacity][columnCount];
                int r;

                for (r = 0; r < capacity; r++)
                {
                    for (int c = 0; c < columnCount; c++)
                    {
                        oldTable[r][c] = table[r][c];
                    }
                }

                //Drop old table
                this.table = null;

                //Allocate new table and restore old
                this.table = new int[newCapacity][columnCount];

                if (newCapacity > capacity)
                    r = capacity;
                else
                    r = newCapacity;

                for (int t = 0; t < r; t++)
                {
                    for (int c = 0; c < columnCount; c++)
                    {
                        this.table[t][c] = oldTable[t][c];
                    }
                }

                capacity = newCapacity;
                if (rowCount > capacity)
                    rowCount = capacity;
            }
        }

        // A row whose length differs from columnCount is rejected with -1 and nothing is written.
        if (values.length != columnCount)
            return -1;

        for (int i = 0; i < columnCount; i++)
        {
            table[rowCount][i] = values[i];
        }

        rowCount++;
        // Returns the index of the new row, for example 3 when the table held three rows.
        return rowCount - 1;
    }

    /**
     * Adds amount to column 6 of a live row and needs at least seven columns, otherwise returning
     * 0.
     */
    public final int addToColumn6(int row, int col, int amount)
    {
        if (capacity <= 0 || rowCount <= 0 || row >= rowCount)
            return 0;

        if (6 >= columnCount)
            return 0;

        table[row][6] += amount;
        return 1;
    }

    public final int[] getRow(int row)
    {
        if (capacity <= 0 || rowCount <= 0 || row >= rowCount)
            return null;

        // Returns a fresh array, so changing it leaves the table as it was.
        int[] rowData = new int[this.columnCount];

        for (int i = 0; i < columnCount; i++)
        {
            rowData[i] = table[row][i];
        }

        return rowData;
    }
}
