/*
 * Traces one ValueAdjuster through rising, reversing, clamping and timed-out requests, checking
 * its value after each pair of calls.
 */
package app.gesture;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ValueAdjusterTest {
    @Test
    public void movesEverySecondRequestHalvesAfterAReversalAndKeepsItsBounds() {
        // The constructor arguments are taken as given; only the resulting values are checked
        // below.
        ValueAdjuster x = new ValueAdjuster(40, 32, 10, 100, 300, 2);
        x.increase();
        assertEquals(40, x.value);
        x.increase();
        // Two increases move the value from 40 to 72, a full step of 32.
        assertEquals(72, x.value);
        // A reversal restarts the count, and its first step is half.
        x.decrease();
        x.decrease();
        assertEquals(72, x.value);
        x.decrease();
        // The third decrease after the reversal moves 16, half of a full step; two more decreases
        // move a full 32, from 56 to 24.
        assertEquals(56, x.value);
        x.decrease();
        x.decrease();
        assertEquals(24, x.value);
        // The next step would pass the minimum, so the value stays.
        x.decrease();
        x.decrease();
        assertEquals(24, x.value);
        // A request after the interval has passed is dropped.
        x.moveCount = 300;
        x.increase();
        x.moveCount = 300;
        x.increase();
        assertEquals(24, x.value);
    }
}
