// Stand-in for AndroidX helpers: theme attribute lookups with defaults, a null check and error logging.
package b.u;

import android.content.Context;
import android.util.Log;
import android.util.TypedValue;

public final class z {
    private static final String TAG = "z";

    private z() {
    }

    /** The theme's boolean attribute, or def when the theme has none. */
    public static boolean a(Context context, int attr, boolean def) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true) && value.type == TypedValue.TYPE_INT_BOOLEAN) {
            return value.data != 0;
        }
        return def;
    }

    /** The theme's integer or color attribute, or def when the theme has none. */
    public static int a(Context context, int attr, int def) {
        TypedValue value = new TypedValue();
        if (context.getTheme().resolveAttribute(attr, value, true)
                && value.type >= TypedValue.TYPE_FIRST_INT && value.type <= TypedValue.TYPE_LAST_INT) {
            return value.data;
        }
        return def;
    }

    /** Throws a NullPointerException with the message when the value is null. */
    public static void a(Object value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    /** Logs the message and the error. */
    public static void b(String message, Throwable error) {
        Log.e(TAG, message, error);
    }
}
