// Stand-in for an opaque Google Mobile Ads type that the app only passes along.
package c.c.b.a.e.a;

public final class a42 {
}
