/*
 * Pairs a theme and a level in two final fields with value equality. Two instances built from
 * equal themes and levels are equal and hash alike, so the pair can serve as a map or set key.
 */
package app.quiz;

import com.talvovik.topislamicquiz.models.Level;
import com.talvovik.topislamicquiz.models.Theme;

import kotlin.jvm.internal.Intrinsics;

public final class ThemeLevel {

    private final Theme theme;
    private final Level level;

    public ThemeLevel(Theme theme, Level level) {
        // Both parts are null-checked here, so equals, hashCode and toString never meet a null
        // field.
        Intrinsics.checkNotNullParameter(theme, "theme");
        Intrinsics.checkNotNullParameter(level, "level");
        this.theme = theme;
        this.level = level;
    }

    public final Level getLevel() {
        return this.level;
    }

    public final Theme getTheme() {
        return this.theme;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThemeLevel)) {
            return false;
        }
        ThemeLevel themeLevel = (ThemeLevel) obj;
        return Intrinsics.areEqual(this.theme, themeLevel.theme) && Intrinsics.areEqual(this.level, themeLevel.level);
    }

    @Override
    public int hashCode() {
        // The theme hash is multiplied by 31 before the level hash is added, so swapping which
        // theme and level values appear changes the result.
        return (this.theme.hashCode() * 31) + this.level.hashCode();
    }

    @Override
    public String toString() {
        return "ThemeLevel(theme=" + this.theme + ", level=" + this.level + ")";
    }
}
