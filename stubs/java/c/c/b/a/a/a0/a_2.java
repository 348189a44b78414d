// Stand-in for the Google Mobile Ads metadata listener: told when an ad's metadata changes.
package c.c.b.a.a.a0;

public abstract class a_2 {
    /** The ad's metadata changed. */
    public abstract void P();
}
