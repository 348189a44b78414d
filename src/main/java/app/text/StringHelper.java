/*
 * Static helpers with no shared state: string builders, reading an object wrapper from a parcel,
 * logging an error and returning a bare RemoteException, and a map put after null checks. Each
 * method stands on its own.
 */
package app.text;

import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import c.c.b.a.e.a.a42;

import com.google.android.gms.dynamic.IObjectWrapper;

import java.util.LinkedHashMap;
import java.util.Objects;

import org.xmlpull.v1.XmlPullParser;

public class StringHelper {

    /**
     * String.valueOf turns null into "null", so a null text counts as 4: lengthPlus(null, 1) is 5.
     */
    public static int lengthPlus(String text, int addition) {
        return String.valueOf(text).length() + addition;
    }

    /**
     * Recycles the parcel after reading, so the caller must not use it afterwards.
     */
    public static IObjectWrapper readBinder(Parcel parcel) {
        final IObjectWrapper connection = IObjectWrapper.Stub.asInterface(parcel.readStrongBinder());
        parcel.recycle();
        return connection;
    }

    public static String concatWithInt(int number, String text, int current) {
        // The int goes to the StringBuilder constructor as initial capacity, not into the text:
        // concatWithInt(16, "n=", 3) gives "n=3", and a negative capacity throws
        // NegativeArraySizeException.
        return new StringBuilder(number).append(text).append(current).toString();
    }

    /**
     * As above, number is only the capacity; the result is text, current, text2, then current2.
     */
    public static String concatWithInts(int number, String text, int current, String text2, int current2) {
        return new StringBuilder(number).append(text).append(current).append(text2).append(current2).toString();
    }

    /**
     * Here and in concatThree, the first argument is only the capacity.
     */
    public static String concatTwo(int i, String part, String another) {
        return new StringBuilder(i).append(part).append(another).toString();
    }

    public static String concatThree(int i, String part, String another, String yetAnother) {
        return new StringBuilder(i).append(part).append(another).append(yetAnother).toString();
    }

    /**
     * Plain concatenation turns a null operand into "null".
     */
    public static String concat(String string, String another) {
        return string + another;
    }


    /**
     * Appends into the caller's builder, which keeps the added text after the call.
     */
    public static String appendViewState(RecyclerView view, StringBuilder state) {
        state.append(view.exceptionLabel());

        return state.toString();
    }

    /**
     * The fragment contributes its toString text.
     */
    public static String joinWithFragment(String string, Fragment form, String another) {
        return string + form + another;
    }

    public static String concatThreeStrings(String string, String another, String yetAnother) {
        return string + another + yetAnother;
    }

    public static String appendParserPosition(
            XmlPullParser parser
            , StringBuilder state, String detail) {

        // Changes the caller's builder: the position description goes first, then detail.
        state.append(parser.getPositionDescription());
        state.append(detail);

        return state.toString();
    }
    public static StringBuilder newBuilderFour(
            int capacity
            , String option, String styleAction, String optionToken, String action) {
        // Returns the builder itself rather than a string, so callers can keep appending.
        return new StringBuilder(capacity)
                .append(option)
                .append(styleAction)
                .append(optionToken)
                .append(action);
    }

    public static StringBuilder startBuilder( String purpose) {
        return new StringBuilder()
                .append(purpose);
    }

    /**
     * The message and cause go only to the log; the returned exception carries neither.
     */
    public static RemoteException remoteError(String message, Throwable e) {
        Log.e("StringHelper", message, e);
        return new RemoteException();
    }

    /**
     * The put runs only after both null checks have passed.
     */
    public static void putChecked(
            String method, String label
            , a42 execution, String action
            , LinkedHashMap executions
            , String target
            , a42 source ) {
        // Each message is used only if its checked value is null; method and execution are checked
        // but never stored.
        Objects.requireNonNull(method, label);
        Objects.requireNonNull(execution, action);
        executions.put(target, source);
    }

}
