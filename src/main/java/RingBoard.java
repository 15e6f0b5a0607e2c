/**
 * Runs a ring of 24 prize cells laid out as the border of a 7 by 7 grid of 20-pixel squares, with
 * a highlight that moves one cell per step. init picks one of ten prize layouts from one of two
 * tables. trigger starts the movement and, after more than 30 steps, picks a random stopping
 * count. tick, called once per frame, then slows the steps and returns 1 when that count is
 * reached, after which currentValue reads the prize under the highlight.
 */
final class RingBoard {
    /**
     * Ten layouts of 24 cell values used for mode 1, each row filling one more empty slot than the
     * row before. A value above 0 is drawn as that item icon; 0 leaves the cell blank.
     */
    private static int[][] sectorsA = {
        {11, 12, 0, 0, 13, 12, 0, 11, 12, 0, 13, 11, 13, 0, 0, 11, 0, 11, 0, 12, 13, 0, 11, 12},
        {11, 12, 0, 0, 13, 12, 0, 11, 12, 14, 13, 11, 13, 0, 0, 11, 0, 11, 0, 12, 13, 0, 11, 12},
        {11, 12, 0, 14, 13, 12, 0, 11, 12, 14, 13, 11, 13, 0, 0, 11, 0, 11, 0, 12, 13, 0, 11, 12},
        {11, 12, 0, 14, 13, 12, 0, 11, 12, 14, 13, 11, 13, 0, 14, 11, 0, 11, 0, 12, 13, 0, 11, 12},
        {11, 12, 0, 14, 13, 12, 0, 11, 12, 14, 13, 11, 13, 0, 14, 11, 0, 11, 15, 12, 13, 0, 11, 12},
        {11, 12, 15, 14, 13, 12, 0, 11, 12, 14, 13, 11, 13, 0, 14, 11, 0, 11, 15, 12, 13, 0, 11, 12},
        {11, 12, 15, 14, 13, 12, 0, 11, 12, 14, 13, 11, 13, 0, 14, 11, 0, 11, 15, 12, 13, 16, 11, 12},
        {11, 12, 15, 14, 13, 12, 0, 11, 12, 14, 13, 11, 13, 16, 14, 11, 0, 11, 15, 12, 13, 16, 11, 12},
        {11, 12, 15, 14, 13, 12, 0, 11, 12, 14, 13, 11, 13, 16, 14, 11, 17, 11, 15, 12, 13, 16, 11, 12},
        {11, 12, 15, 14, 13, 12, 17, 11, 12, 14, 13, 11, 13, 16, 14, 11, 17, 11, 15, 12, 13, 16, 11, 12}
    };

    /**
     * The same arrangement, with values 4 to 9, used for any mode other than 1.
     */
    private static int[][] sectorsB = {
        {4, 0, 5, 0, 0, 4, 0, 5, 6, 0, 5, 0, 4, 5, 6, 0, 4, 0, 6, 4, 5, 0, 4, 5},
        {4, 6, 5, 0, 0, 4, 0, 5, 6, 0, 5, 0, 4, 5, 6, 0, 4, 0, 6, 4, 5, 0, 4, 5},
        {4, 6, 5, 0, 0, 4, 6, 5, 6, 0, 5, 0, 4, 5, 6, 0, 4, 0, 6, 4, 5, 0, 4, 5},
        {4, 6, 5, 0, 0, 4, 6, 5, 6, 7, 5, 0, 4, 5, 6, 0, 4, 0, 6, 4, 5, 0, 4, 5},
        {4, 6, 5, 0, 0, 4, 6, 5, 6, 7, 5, 0, 4, 5, 6, 7, 4, 0, 6, 4, 5, 0, 4, 5},
        {4, 6, 5, 7, 0, 4, 6, 5, 6, 7, 5, 0, 4, 5, 6, 7, 4, 0, 6, 4, 5, 0, 4, 5},
        {4, 6, 5, 7, 0, 4, 6, 5, 6, 7, 5, 0, 4, 5, 6, 7, 4, 8, 6, 4, 5, 0, 4, 5},
        {4, 6, 5, 7, 8, 4, 6, 5, 6, 7, 5, 0, 4, 5, 6, 7, 4, 8, 6, 4, 5, 0, 4, 5},
        {4, 6, 5, 7, 8, 4, 6, 5, 6, 7, 5, 0, 4, 5, 6, 7, 4, 8, 6, 4, 5, 9, 4, 5},
        {4, 6, 5, 7, 8, 4, 6, 5, 6, 7, 5, 9, 4, 5, 6, 7, 4, 8, 6, 4, 5, 9, 4, 5}
    };

    /**
     * Grid steps summed in init: cells 1 to 6 move right, 7 to 12 down, 13 to 18 left and 19 to 23
     * up, tracing the border of a 7 by 7 grid.
     */
    private static int[][] moveDeltas = {
        {0, 0}, // 0
        {1, 0}, // 1
        {1, 0}, // 2
        {1, 0}, // 3
        {1, 0}, // 4
        {1, 0}, // 5
        {1, 0}, // 6
        {0, 1}, // 7
        {0, 1}, // 8
        {0, 1}, // 9
        {0, 1}, // 10
        {0, 1}, // 11
        {0, 1}, // 12
        {-1, 0}, // 13
        {-1, 0}, // 14
        {-1, 0}, // 15
        {-1, 0}, // 16
        {-1, 0}, // 17
        {-1, 0}, // 18
        {0, -1}, // 19
        {0, -1}, // 20
        {0, -1}, // 21
        {0, -1}, // 22
        {0, -1}, // 23
        {0, -1} // 24
    };

    /**
     * For each cell: [0] is the item value, and [1] and [2] are the pixel offsets of its square
     * from the ring's top-left corner.
     */
    private int[][] cells;
    public int mode;
    private int cellSize;
    private int position = 0;
    /**
     * Ticks since the last step; a step happens once this reaches stepDelay.
     */
    private int tickCount;
    private int stepDelay;
    /**
     * Stays 0 until trigger, then goes up by one each step, so it equals the number of steps taken
     * plus one.
     */
    private int stepsLeft;
    private int bonus;
    /**
     * Steps taken since bonus was chosen; tick stops the ring when this equals bonus.
     */
    private int spinCount;

    public final void init(int id, int layout, int mode) {
        this.mode = mode;
        cells = new int[24][3];
        int accX = 0;
        int accY = 0;
        for (int i = 0; i < 24; i++) {
            if (mode == 1) {
                cells[i][0] = sectorsA[layout][i];
            } else {
                cells[i][0] = sectorsB[layout][i];
            }
            // Offsets add up before scaling, so cell 6 ends at (120, 0), cell 12 at (120, 120),
            // cell 18 at (0, 120) and cell 23 at (0, 20).
            accX += moveDeltas[i][0];
            accY += moveDeltas[i][1];
            cells[i][1] = accX * 20;
            cells[i][2] = accY * 20;
        }
        position = 0;
        bonus = 0;
        stepsLeft = 0;
        tickCount = 0;
        stepDelay = 1;
        spinCount = 0;
        cellSize = 20;
    }

    /**
     * Returns 1 on the step where spinCount reaches bonus, otherwise 0. Once bonus is set, the
     * delay grows as 1 + spinCount / 4: at spinCount 8 each step waits 3 ticks, and at 20 it waits
     * 6. On the stopping step the highlight does not move.
     */
    public final int tick() {
        tickCount++;
        if (tickCount < stepDelay) {
            return 0;
        }
        tickCount = 0;
        if (bonus > 0) {
            spinCount++;
            stepDelay = 1 + spinCount / 4;
            if (spinCount == bonus) {
                return 1;
            }
        }
        if (stepsLeft > 0) {
            position++;
            if (position > 23) {
                position = 0;
            }
            stepsLeft++;
        }
        return 0;
    }

    /**
     * The first call starts the ring. Later calls do nothing until stepsLeft passes 30, which
     * takes 30 steps. One call after that sets bonus from TextUi.randomRange(20, 45), and any
     * further calls do nothing.
     */
    public final void trigger() {
        if (stepsLeft == 0) {
            stepsLeft = 1;
        } else if (stepsLeft > 30 && bonus == 0) {
            bonus = TextUi.randomRange(20, 45);
        }
    }

    public final int currentValue() {
        return cells[position][0];
    }

    public final void draw() {
        // (20 - 17) / 2 gives an inset of 1 pixel for the icon inside each 20-pixel cell.
        int offsetX = (cellSize - 17) / 2;
        int offsetY = offsetX;
        // Centres the seven-cell width: with screenWidth 240, startX = (240 - 140) / 2 = 50.
        int startX = (GameData.screenWidth - cellSize * 7) / 2;
        int startY = 10;
        TextUi.fillScreen(0);
        for (int i = 0; i < 24; i++) {
            // The highlighted cell is filled even when it is empty; other cells get a fill only
            // when they hold a prize.
            if (i == position) {
                TextUi.g.setColor(-1084672);
                TextUi.g.fillRect(startX + cells[i][1], startY + cells[i][2], cellSize, cellSize);
            } else if (cells[i][0] > 0) {
                TextUi.g.setColor(-12234169);
                TextUi.g.fillRect(startX + cells[i][1], startY + cells[i][2], cellSize, cellSize);
            }
            TextUi.g.setColor(-1);
            TextUi.g.drawRect(startX + cells[i][1], startY + cells[i][2], cellSize, cellSize);
            if (cells[i][0] > 0) {
                TextUi.drawItemIcon(cells[i][0], startX + cells[i][1] + offsetX, startY + cells[i][2] + offsetY, 0);
            }
        }
        TextUi.drawScrollList(GameData.startHintText, 10, GameData.screenHeight - 50, GameData.screenWidth - 20, 120, 0, -1063680, 0);
    }
}
