/*
 * Holds the changeable display state of one answer option: its visibility, text, colors, whether
 * it can be clicked and whether it is a correct answer. Every field has a setter, and equals and
 * hashCode read all six fields. Changing any field of a Choice already held in a hash set or map
 * therefore changes its hash.
 */
package app.quiz;

import kotlin.jvm.internal.Intrinsics;

public final class Choice {
    private int visibility;
    private String text;
    private int textColor;
    private int backgroundColor;
    private boolean isClickable;
    private boolean isCorrectAnswer;

    public Choice(int visibility, String text, int textColor, int backgroundColor, boolean isClickable, boolean isCorrectAnswer) {
        // A null text throws here at construction, while the colors and visibility are taken
        // without any check.
        Intrinsics.checkNotNullParameter(text, "text");
        this.visibility = visibility;
        this.text = text;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
        this.isClickable = isClickable;
        this.isCorrectAnswer = isCorrectAnswer;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    public final String getText() {
        return this.text;
    }

    public final int getTextColor() {
        return this.textColor;
    }

    public final int getVisibility() {
        return this.visibility;
    }

    public final boolean isClickable() {
        return this.isClickable;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Choice)) {
            return false;
        }
        Choice choice = (Choice) obj;
        // Compares the first five fields in declaration order and returns at the first difference;
        // the correct-answer flag is checked last.
        if (this.visibility != choice.visibility || !Intrinsics.areEqual(this.text, choice.text) || this.textColor != choice.textColor || this.backgroundColor != choice.backgroundColor || this.isClickable != choice.isClickable) {
            return false;
        }
        return this.isCorrectAnswer == choice.isCorrectAnswer;
    }

    public final boolean isCorrectAnswer() {
        return this.isCorrectAnswer;
    }

    public final void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public final void setClickable(boolean isClickable) {
        this.isClickable = isClickable;
    }

    @Override
    public int hashCode() {
        // Folds all six fields with the usual multiplier 31 in declaration order, counting each
        // boolean as 1 for true and 0 for false; int overflow simply wraps.
        int hashCode = ((((((((this.visibility * 31) + this.text.hashCode()) * 31) + this.textColor) * 31) + this.backgroundColor) * 31) + (this.isClickable ? 1 : 0)) * 31;
        return hashCode + (this.isCorrectAnswer ? 1 : 0);
    }

    public final void setCorrectAnswer(boolean isCorrectAnswer) {
        this.isCorrectAnswer = isCorrectAnswer;
    }

    public final void setText(String text) {
        // Uses the same null check as the constructor, so text never becomes null and hashCode
        // never meets a null text.
        Intrinsics.checkNotNullParameter(text, "<set-?>");
        this.text = text;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public final void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    @Override
    public String toString() {
        return "Choice(visibility=" + this.visibility + ", text=" + this.text + ", textColor=" + this.textColor + ", backgroundColor=" + this.backgroundColor + ", isClickable=" + this.isClickable + ", isCorrectAnswer=" + this.isCorrectAnswer + ")";
    }
}
