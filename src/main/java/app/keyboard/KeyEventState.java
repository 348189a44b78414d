package app.keyboard;

/**
 * Action starts as TOUCH, and position as END when active and MIDDLE otherwise.
 */
public class KeyEventState {
    public enum KeyPosition {
        BEGIN, MIDDLE, END, INITIAL
    }

    public enum KeyAction {
        KEY, DELETE, MODIFIER, TOUCH, INITIAL
    }

    public KeyAction action;
    public boolean active;
    public KeyPosition position;

    public KeyEventState(boolean active) {
        this.action = KeyAction.TOUCH;
        this.active = active;
        this.position = active ? KeyPosition.END : KeyPosition.MIDDLE;
    }
}
