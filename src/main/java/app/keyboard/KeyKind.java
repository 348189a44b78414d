/*
 * Names two kinds of key, SPACE and BACKSPACE, without any behavior.
 */
package app.keyboard;

public enum KeyKind {
    SPACE
    , BACKSPACE;
}
