/*
 * Enumerates LEFT, RIGHT, UP, DOWN and STATIC, with no behaviour attached.
 */
package app.keyboard.state;

public enum Direction {
   LEFT,
   RIGHT,
   UP,
   DOWN,
   STATIC;
}
