/*
 * Tests two static helpers of CaseScreen: easeSpinning, the spin's progress curve over normalised
 * time, and computeItemUnderIndicator, the strip cell under the indicator for a scroll offset.
 */
package com.selvolia.casesmod.screen;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CaseScreenTest {

    @Test
    void easeSpinningRunsFromZeroToOneThroughTheSplit() {
        // Inputs below 0 or above 1 are clamped to the end values.
        assertEquals(0.0, CaseScreen.easeSpinning(0));
        assertEquals(0.0, CaseScreen.easeSpinning(-0.5));
        assertEquals(1.0, CaseScreen.easeSpinning(1));
        assertEquals(1.0, CaseScreen.easeSpinning(1.5));
        // The two phases meet at t = 0.2 with value 0.35. At 0.1 the value is 0.35 × 0.5³ =
        // 0.04375.
        assertEquals(0.04375, CaseScreen.easeSpinning(0.1), 1e-12);
        assertEquals(0.35, CaseScreen.easeSpinning(0.2), 1e-12);
        // Just before the split the value is already 0.35, so the curve has no jump there.
        assertEquals(0.35, CaseScreen.easeSpinning(0.2 - 1e-9), 1e-7);
        assertEquals(0.35 + 0.65 * (1 - Math.pow(2, -7)), CaseScreen.easeSpinning(0.6), 1e-12);
        double last = 0;
        // Checked in steps of 0.001: the curve never falls and never passes 1.
        for (int i = 1; i <= 1000; i++) {
            double v = CaseScreen.easeSpinning(i / 1000.0);
            assertTrue(v >= last && v <= 1.0, "t=" + i / 1000.0);
            last = v;
        }
    }

    @Test
    void itemUnderIndicatorIsNearestCellAndWinnerLandsThere() {
        // Fixed samples. 50.5 and 50.6 lie on either side of a rounding boundary between cells 2
        // and 3; 2225.9 wraps back to cell 2.
        assertEquals(30, CaseScreen.computeItemUnderIndicator(1508));
        assertEquals(2, CaseScreen.computeItemUnderIndicator(0));
        assertEquals(2, CaseScreen.computeItemUnderIndicator(50.5));
        assertEquals(3, CaseScreen.computeItemUnderIndicator(50.6));
        assertEquals(2, CaseScreen.computeItemUnderIndicator(2225.9));
        // One full strip is 42 cells. Six whole turns are added and then removed with %, so the
        // test starts from where a wrapped scroll would be.
        int band = 42 * CaseScreen.CELL_SIZE;
        for (int sub = -21; sub <= 21; sub++) {
            // Every sub-offset from PacketSpinResult's range -21..21 must still land on the
            // winning cell 21.
            double target = 21 * CaseScreen.CELL_SIZE + CaseScreen.CELL_W / 2.0 - 107.0 + sub + 6.0 * band;
            assertEquals(21, CaseScreen.computeItemUnderIndicator(target % band), "subOffset " + sub);
        }
    }
}
