// Stand-in for the Google Mobile Ads AdRequest: a request to load an ad, made by its builder.
package c.c.b.a.a;

public final class e {

    public e(a_2 builder) {
        if (builder == null) {
            throw new NullPointerException("builder");
        }
    }

    /** The request builder. */
    public static class a_2 {
        public a_2() {
        }
    }
}
