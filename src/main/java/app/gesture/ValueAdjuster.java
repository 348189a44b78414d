/*
 * Moves an integer threshold in steps inside an open range. A step is applied only after the same
 * direction is requested repeatCount times in a row, and only while moveCount is below interval.
 */
package app.gesture;

public class ValueAdjuster {

    public int moveCount;
    public int value;
    public final int minimum;
    public final int maximum;
    public final int interval;
    public final int step;
    public final int repeatCount;

    public Direction lastDirection;
    public Direction direction;
    public int repeatIndex;

    public ValueAdjuster(int value, int step, int minimum, int maximum, int interval, int repeatCount) {
        this.value = value;
        this.step = step;
        this.minimum = minimum;
        this.maximum = maximum;
        this.interval = interval;
        this.moveCount = 0;
        this.repeatCount = repeatCount;
        this.repeatIndex = 0;
        this.lastDirection = Direction.INCREASE;
        this.direction = Direction.INCREASE;
    }

    /**
     * Returns the amount to move: 0 on a direction change or until the repeat count wraps, the
     * full step when the direction matches the last applied one, and half a step otherwise;
     * repeatCount must be positive. With repeatCount 2 and step 32, after increases, decreases
     * give 0, 0, 16, then 0 and 32 in turn.
     */
    public final int repeatStep(Direction direction) {

        if (direction != this.direction) {
            this.direction = direction;
            this.repeatIndex = 0;
            return 0;
        }

        this.repeatIndex = (this.repeatIndex + 1) % repeatCount;

        if (this.repeatIndex != 0)
            return 0;
        else {
            if (this.direction == this.lastDirection) {
                return this.step;
            } else {
                this.lastDirection = this.direction;
                return this.step >> 1;
            }
        }
    }

    public void decrease() {
        int val = repeatStep(Direction.DECREASE);
        // A step that would reach or pass minimum is dropped, and moveCount is reset even when
        // nothing moved.
        if (val > 0 && moveCount < interval) {
            int newVal = value - val;
            if (newVal > minimum)
                value = newVal;
        }
        moveCount = 0;
    }

    public void increase() {
        int val = repeatStep(Direction.INCREASE);
        if (val > 0 && moveCount < interval) {
            int newVal = value + val;
            if (newVal < maximum)
                value = newVal;
        }
        moveCount = 0;
    }

    public enum Direction {INCREASE, DECREASE}
}
