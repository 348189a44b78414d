/*
 * Builds a mainboard keyboard 325 px wide and checks that its first ten keys are centred. It then
 * checks that TextMetrics label sizes are the same whether built in portrait or after switching
 * the configuration to landscape.
 */
package app.keyboard;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.inputmethodservice.Keyboard;

import com.gmail.in2horizon.quicktype.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class KeySizesTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void tenKeysAreCentredInAWidthTheyDoNotFill() {
        List<Keyboard.Key> keys = new ResizableKeyboard(context, R.xml.mainboard, false, 325, 0).getKeys();
        Keyboard.Key first = keys.get(0), tenth = keys.get(9);
        // The left gap (first.x) must equal the right gap (325 minus the tenth key's right edge)
        // within 1 px, which allows for an odd leftover width being rounded.
        assertEquals(first.x, 325 - tenth.x - tenth.width, 1);
    }

    @Test
    public void labelSizesDoNotDependOnHowTheDeviceIsHeld() {
        TextMetrics portrait = new TextMetrics(context);
        RuntimeEnvironment.setQualifiers("+land");
        TextMetrics landscape = new TextMetrics(context);
        assertEquals(portrait.portraitPrimarySize, landscape.portraitPrimarySize, 0);
        assertEquals(portrait.landscapePrimarySize, landscape.landscapePrimarySize, 0);
        assertEquals(portrait.landscapeSecondarySize, landscape.landscapeSecondarySize, 0);
    }
}
