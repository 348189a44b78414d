// Stand-in for AndroidX AppCompatActivity: a fragment activity whose f_3 runs the platform's
// default back action.
package b.b.k;

import b.l.d.d;

public class l extends d {
    public final BackPressedDispatcher f_3 = new BackPressedDispatcher();

    public final class BackPressedDispatcher {
        /** The platform's back action (pops the fragment back stack or finishes the activity),
         *  whatever onBackPressed is overridden to do. */
        public void a() {
            defaultBackPressed();
        }
    }

    @SuppressWarnings("deprecation")
    private void defaultBackPressed() {
        super.onBackPressed();
    }
}
