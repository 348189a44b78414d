// Stand-in for the Google Mobile Ads mediation listener that takes an ad's metadata.
package c.c.b.a.e.a;

import android.os.Bundle;

public interface kh {
    void a(Bundle metadata);
}
