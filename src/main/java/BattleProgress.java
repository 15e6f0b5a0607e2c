/**
 * Moves a per-index progress meter and reports when a run ends. Each index has a phase code in
 * phases and a value in progress, and activeIndex selects which one advance works on. Phase 1 only
 * moves the meter. Phase 2 also spends budget, and when the budget reaches zero it tests the meter
 * against the stage ranges for the current level. A hit moves activeIndex to the next index, so
 * indices are handled in order up to playerCount.
 */
final class BattleProgress {
    public int           playerCount;
    public int           level;
    public int           tickCount;
    public int           pendingCount;
    /**
     * Phase code per index: 1 and 2 move the meter, and 3 or 4 record a miss or a hit once budget
     * ran out in phase 2; 0 and any other code leave it untouched.
     */
    public int[]         phases;
    /**
     * Meter value per index, wrapped by subtracting maxProgress each time a step pushes it past
     * that maximum.
     */
    public int[]         progress;
    public int           activeIndex;
    /**
     * Each step adds budget divided by four to the meter, and only phase 2 decrements the budget.
     */
    public int           budget;
    public int           maxProgress;
    /**
     * Indexed as [activeIndex][level][slot][low, high]: four groups of six levels, each with up to
     * three inclusive ranges, where a {0,0} pair marks an unused slot.
     */
    public int[][][][]   stageRanges;

    public BattleProgress()
    {
        playerCount = 1;
        level = 0;
        tickCount = 0;
        pendingCount = 0;
        phases = new int[] { 0, 0, 0, 0, 0 };
        progress = new int[] { 0, 0, 0, 0, 0 };
        activeIndex = 0;
        budget = 0;
        maxProgress = 160;
        stageRanges = new int[][][][] {
                {
                        {{70, 90}, {0,0}, {0,0}},
                        {{65, 95}, {0,0}, {0,0}},
                        {{60, 100},{0,0}, {0,0}},
                        {{55, 105},{0,0}, {0,0}},
                        {{50, 110},{0,0}, {0,0}},
                        {{45, 115},{0,0}, {0,0}}
                },
                {
                        {{0, 10}, {150, 160}, {0,0}},
                        {{0, 15}, {145, 160}, {0,0}},
                        {{0, 20}, {140, 160}, {0,0}},
                        {{0, 25}, {135, 160}, {0,0}},
                        {{0, 30}, {130, 160}, {0,0}},
                        {{0, 35}, {125, 160}, {0,0}},
                },
                {
                        {{60, 70}, {130, 140}, {0,0}},
                        {{60, 75}, {125, 140}, {0,0}},
                        {{55, 75}, {125, 145}, {0,0}},
                        {{55, 80}, {120, 145}, {0,0}},
                        {{50, 80}, {120, 150}, {0,0}},
                        {{50, 85}, {115, 150}, {0,0}},
                },
                {
                        {{30, 40}, {0,0}, {0,0}},
                        {{30, 44}, {0,0}, {0,0}},
                        {{30, 48}, {0,0}, {0,0}},
                        {{30, 52}, {0,0}, {0,0}},
                        {{30, 56}, {0,0}, {0,0}},
                        {{30, 60}, {0,0}, {0,0}},
                },
        };
    }

    public final int advance()
    {
        int i;
        // Without budget nothing moves, which also keeps phase 2 from decrementing below zero.
        if (budget <= 0)
            return 0;

        switch (phases[activeIndex])
        {
        case 1:
            // Shifting right by 2 divides by four, rounding down, so budget 40 adds 10 and any
            // budget below 4 adds nothing.
            progress[activeIndex] += budget >> 2;
            // Wraps once: with maxProgress 160, progress 155 plus 10 gives 165, which becomes 5.
            if ( progress[activeIndex] > maxProgress )
            {
                progress[activeIndex] -= maxProgress;
            }
            break;
        case 2:
            progress[activeIndex] += budget >> 2;
            if ( progress[activeIndex] > maxProgress )
            {
                progress[activeIndex] -= maxProgress;
            }
            budget--;
            // The budget has just run out, so the run ends as a miss (3) unless a range below
            // upgrades it to a hit (4).
            if ( budget == 0 )
            {
                phases[activeIndex] = 3;

                for (i = 0; i < 3; i++)
                {
                    // Both ends zero marks an empty slot, and otherwise the bounds are inclusive;
                    // at level 0 with activeIndex 1, progress 5 lies in {0,10} and counts as a
                    // hit.
                    if (((stageRanges[activeIndex][level][i][0] != 0) || (stageRanges[activeIndex][level][i][1] != 0)) //range is set
                         && (progress[activeIndex] >= stageRanges[activeIndex][level][i][0])
                         && (progress[activeIndex] <= stageRanges[activeIndex][level][i][1]))
                    {
                        phases[activeIndex] = 4;
                        // Returns 3 when the last index hits, 2 when play moves to the next index,
                        // and 1 on a miss; 0 covers steps where budget remains or the phase does
                        // not end a run.
                        if (activeIndex == playerCount - 1)
                        {
                            return 3;
                        }
                        activeIndex++;
                        return 2;
                    }
                }

                return 1;
            }
            break;
        case 0:
        case 3:
        case 4:
        default:
            break;
        }

        return 0;
    }
}
