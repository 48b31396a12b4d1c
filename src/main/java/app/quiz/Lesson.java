/*
 * Represents one lesson text placed by an order number under a theme and sub-theme, with a flag
 * that marks it failed. Lessons sort by their order number alone, while equals and hashCode
 * compare every field.
 */
package app.quiz;

import com.talvovik.topislamicquiz.models.Theme;

import kotlin.jvm.internal.Intrinsics;

/**
 * One lesson text under a theme and sub-theme. Only isFailed can change, yet it is part of equals
 * and hashCode, so setFailed alters the hash of a stored lesson.
 */
public final class Lesson implements Comparable<Lesson> {
    private final int order;
    private final Theme theme;
    private final boolean isVisible;
    private final String subTheme;
    private final String textTitle;
    private final String text;
    private boolean isFailed;

    public Lesson(int order, Theme theme, boolean isVisible, String subTheme, String textTitle, String text, boolean isFailed) {
        // The four object fields are null-checked here, so equals, hashCode and toString never
        // meet a null field.
        Intrinsics.checkNotNullParameter(theme, "theme");
        Intrinsics.checkNotNullParameter(subTheme, "subTheme");
        Intrinsics.checkNotNullParameter(textTitle, "textTitle");
        Intrinsics.checkNotNullParameter(text, "text");
        this.order = order;
        this.theme = theme;
        this.isVisible = isVisible;
        this.subTheme = subTheme;
        this.textTitle = textTitle;
        this.text = text;
        this.isFailed = isFailed;
    }

    @Override
    public int compareTo(Lesson lesson) {
        // A null argument returns -1, which ranks this lesson before null.
        if (lesson == null) {
            return -1;
        }
        // Only order decides the result. A lesson with order 2 compared to one with order 5 gives
        // -1, and two lessons with the same order give 0 even when their texts differ, so sorting
        // does not agree with equals.
        return Intrinsics.compare(this.order, lesson.order);
    }

    public final String getSubTheme() {
        return this.subTheme;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Lesson)) {
            return false;
        }
        Lesson lesson = (Lesson) obj;
        // Checks order first and theme before the strings, returning at the first mismatch;
        // isFailed is compared last.
        if (this.order != lesson.order || !Intrinsics.areEqual(this.theme, lesson.theme) || this.isVisible != lesson.isVisible || !Intrinsics.areEqual(this.subTheme, lesson.subTheme) || !Intrinsics.areEqual(this.textTitle, lesson.textTitle) || !Intrinsics.areEqual(this.text, lesson.text)) {
            return false;
        }
        return this.isFailed == lesson.isFailed;
    }

    public final String getText() {
        return this.text;
    }

    public final int getOrder() {
        return this.order;
    }

    @Override
    public int hashCode() {
        // Folds all seven fields with the multiplier 31 in declaration order, counting each
        // boolean as 1 or 0.
        int hashCode = ((((((((((this.order * 31) + this.theme.hashCode()) * 31) + (this.isVisible ? 1 : 0)) * 31) + this.subTheme.hashCode()) * 31) + this.textTitle.hashCode()) * 31) + this.text.hashCode()) * 31;
        return hashCode + (this.isFailed ? 1 : 0);
    }

    public final String getTextTitle() {
        return this.textTitle;
    }

    public final Theme getTheme() {
        return this.theme;
    }

    public final boolean isFailed() {
        return this.isFailed;
    }

    public final void setFailed(boolean isFailed) {
        this.isFailed = isFailed;
    }

    @Override
    public String toString() {
        // Produces a semicolon-separated dump of every field, with theme and visibility in
        // parentheses.
        return this.order + "; (" + this.theme + "); (" + this.isVisible + "); " + this.subTheme + "; " + this.textTitle + "; " + this.text + "; " + this.isFailed;
    }
}
