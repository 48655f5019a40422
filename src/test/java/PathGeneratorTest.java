/*
 * Feeds PathGenerator.generatePath each of its own rows, 2000 times from each start row, and
 * checks that every row has one unbroken run of 6 with no plain 5 right beside either end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Random;

import org.junit.Test;

public class PathGeneratorTest {

    /**
     * Each row is fed back in, as the game makes its next top row from the one below, starting from
     * wide and narrow rivers on narrow and wide screens.
     */
    @Test
    public void rowsKeepOneStretchOfOpenWaterBetweenBanks() {
        // A fixed seed makes the 2000 rows the same on every run, so a failure can be repeated.
        BoatGameCanvas.random = new Random(7);
        int[][] starts = {
            {6, 6, 6, 6, 6, 6, 6, 6, 6},
            {5, 5, 5, 7, 6, 4, 5, 5, 5, 5, 5, 5},
            {6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6, 6},
        };
        for (int[] start : starts) {
            int[] row = start.clone();
            for (int i = 0; i < 2000; i++) {
                row = PathGenerator.generatePath(row);
                String shown = Arrays.toString(row);
                // first and last mark the outermost cells holding 6, and they stay -1 if the row
                // has none.
                int first = -1, last = -1;
                for (int c = 0; c < row.length; c++) {
                    if (row[c] == 6) {
                        if (first < 0) first = c;
                        last = c;
                    }
                }
                assertTrue("closed: " + shown, first >= 0);
                // Every cell between the two ends must be 6, so the water is one stretch.
                for (int c = first; c <= last; c++) assertEquals("broken water: " + shown, 6, row[c]);
                // The cell beside each end may not be 5 where a neighbour exists, so a bank and
                // not plain land borders the water.
                if (first > 0) assertNotEquals("no left bank: " + shown, 5, row[first - 1]);
                if (last < row.length - 1) assertNotEquals("no right bank: " + shown, 5, row[last + 1]);
            }
        }
    }
}
