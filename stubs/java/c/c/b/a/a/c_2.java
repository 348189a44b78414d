// Stand-in for the Google Mobile Ads AdListener: told about an ad view's events.
package c.c.b.a.a;

public abstract class c_2 {
    /** The ad has loaded. */
    public void K() {
    }
}
