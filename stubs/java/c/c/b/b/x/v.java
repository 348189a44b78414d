// Stand-in for Material's OnSelectionChangedListener (date picker): told when the selection changes.
package c.c.b.b.x;

public abstract class v<S> {
    public abstract void a(S selection);
}
