/*
 * A Runnable whose delay can be set, as RepeatController's repeaters do.
 */
package app.keyboard;

public interface RepeatRunnable extends Runnable {
    void setDelay(int delay);
}
