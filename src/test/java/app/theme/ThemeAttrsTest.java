/*
 * Checks that ThemeAttrs.readColorStateList turns a styled attribute whose value is a colour
 * selector into a stateful ColorStateList. Its colour for the enabled state must be the theme's
 * colorPrimary.
 */
package app.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.TypedValue;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ThemeAttrsTest {
    @Test
    public void readsAColorStateListResource() {
        // The Material light theme supplies the theme colours that the button's selector refers
        // to.
        Context context = new ContextThemeWrapper(ApplicationProvider.getApplicationContext(),
                R.style.Theme_MaterialComponents_Light);
        // the button style's background tint is a selector of theme colours
        TypedArray a = context.obtainStyledAttributes(null, new int[] {R.attr.backgroundTint},
                0, R.style.Widget_MaterialComponents_Button);
        ColorStateList csl = ThemeAttrs.readColorStateList(context, a, 0);
        // The list is read before recycle, because a TypedArray's contents must not be used once
        // it is recycled.
        a.recycle();

        TypedValue primary = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, primary, true);
        assertTrue(csl.isStateful());
        // The enabled state selects the entry tied to colorPrimary. The 0 is only the fallback
        // returned when no state in the list matches.
        assertEquals(primary.data, csl.getColorForState(new int[] {android.R.attr.state_enabled}, 0));
    }
}
