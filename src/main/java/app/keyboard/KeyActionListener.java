/*
 * Callback that receives each key action as a KeyKind, such as repeated SPACE or BACKSPACE.
 */
package app.keyboard;

public interface KeyActionListener {
    void onKeyAction(KeyKind kind);
}
