package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.appcompat.widget.TintTypedArray;

import androidx.appcompat.content.res.AppCompatResources;

import com.google.android.material.resources.TextAppearance;

/**
 * Reads styled attributes, loading referenced resources through AppCompatResources first and falling
 * back to the array's own getter.
 */
public class ThemeAttrs
{
    public static ColorStateList readColorStateList(Context appContext, TypedArray a, int attr)
    {
        if (a.hasValue(attr)) {
            // A resId of 0 means the value is inline or not a reference, so the array's getter
            // handles it. A null from AppCompatResources also falls through to that getter.
            int resId = a.getResourceId(attr, 0);
            if (resId != 0) {
                ColorStateList csl = AppCompatResources.getColorStateList(appContext, resId);
                if (csl != null) {
                    return csl;
                }
            }
        }
        return a.getColorStateList(attr);
    }

    /**
     * Same lookup as readColorStateList, for a TintTypedArray.
     */
    public static ColorStateList readCompatColorStateList(Context appContext, TintTypedArray a, int attr)
    {
        if (a.hasValue(attr)) {
            int resId = a.getResourceId(attr, 0);
            if (resId != 0) {
                ColorStateList csl = AppCompatResources.getColorStateList(appContext, resId);
                if (csl != null) {
                    return csl;
                }
            }
        }
        return a.getColorStateList(attr);
    }

    public static int readDimensionPixelSize(Context appContext, TypedArray a, int attr, int defValue)
    {
        TypedValue tv = new TypedValue();
        if (a.getValue(attr, tv)) {
            // A theme attribute reference is resolved against the current theme.
            if (tv.type == TypedValue.TYPE_ATTRIBUTE) {
                // tv.data holds the referenced attribute id. The one-element array puts the
                // resolved value at index 0, and the array is recycled before returning.
                TypedArray ta = appContext.getTheme().obtainStyledAttributes(new int[]{tv.data});
                int value = ta.getDimensionPixelSize(0, defValue);
                ta.recycle();
                return value;
            }
        }
        // Values that are not attribute references, and missing ones, go through the array, which
        // returns defValue when absent.
        return a.getDimensionPixelSize(attr, defValue);
    }

    public static Drawable readDrawable(Context appContext, TypedArray a, int attr)
    {
        if (a.hasValue(attr)) {
            int resId = a.getResourceId(attr, 0);
            if (resId != 0) {
                Drawable drawable = AppCompatResources.getDrawable(appContext, resId);
                if (drawable != null) {
                    return drawable;
                }
            }
        }
        return a.getDrawable(attr);
    }

    /**
     * Returns {@code preference} if the array has a value at that index, otherwise {@code fallback}.
     */
    static int resolveIndex(TypedArray a, int preference, int fallback)
    {
        if (a.hasValue(preference)) {
            return preference;
        }
        return fallback;
    }

    public static TextAppearance readTextAppearance(Context appContext, TypedArray a, int attr)
    {
        if (a.hasValue(attr)) {
            int resId = a.getResourceId(attr, 0);
            if (resId != 0) {
                // Returns null when the attribute is absent or is not a resource reference.
                return new TextAppearance(appContext, resId);
            }
        }
        return null;
    }

    public static boolean isFontScaleLarge(Context ctx)
    {
        // Both thresholds are inclusive, so a fontScale of exactly 1.3 counts as large and 2.0 as
        // extra large.
        return ctx.getResources().getConfiguration().fontScale >= 1.3f;
    }

    public static boolean isFontScaleExtraLarge(Context ctx)
    {
        return ctx.getResources().getConfiguration().fontScale >= 2.0f;
    }
}
