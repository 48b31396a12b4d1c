/*
 * Tracks one player's name, two display colors and a running score. Players sort by score from
 * high to low, and the name breaks ties. Equals and hashCode ignore the score, so adding points
 * never changes a player's hash.
 */
package app.quiz;

import kotlin.jvm.internal.Intrinsics;

import java.util.Arrays;

public final class Player implements Comparable<Player> {

    private final String name;
    private final int color;
    private final int backgroundColor;
    private int score;

    public Player(String name, int color, int backgroundColor) {
        Intrinsics.checkNotNullParameter(name, "name");
        this.name = name;
        this.color = color;
        this.backgroundColor = backgroundColor;
    }

    /**
     * points may be negative; no bounds are applied.
     */
    public final void addScore(int points) {
        // Uses plain int addition, which wraps around on overflow.
        this.score += points;
    }

    @Override
    public int compareTo(Player player) {
        Intrinsics.checkNotNullParameter(player, "other");
        int score = this.score;
        int otherScore = player.score;
        // The reversed score comparison gives descending order: scores 7 and 3 give -1, so the
        // player with 7 sorts first. With equal scores the names compare in natural String order.
        return score < otherScore ? 1 : score > otherScore ? -1 : this.name.compareTo(player.name);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Player)) {
            return false;
        }
        Player player = (Player) obj;
        if (!Intrinsics.areEqual(this.name, player.name)) {
            return false;
        }
        return this.color == player.color && this.backgroundColor == player.backgroundColor;
    }

    public final int getBackgroundColor() {
        return this.backgroundColor;
    }

    @Override
    public int hashCode() {
        return (((this.name.hashCode() * 31) + this.color) * 31) + this.backgroundColor;
    }

    public final int getColor() {
        return this.color;
    }

    public final int getScore() {
        return this.score;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        String name = this.name;
        // %06X prints the int as uppercase hex padded to at least six digits, so 0xFF8800 becomes
        // #FF8800. A color with a nonzero top byte prints more digits, for example 0xFFFF8800 as
        // #FFFF8800.
        String colorHex = String.format("#%06X", Arrays.copyOf(new Object[]{Integer.valueOf(this.color)}, 1));
        Intrinsics.checkNotNullExpressionValue(colorHex, "format(format, *args)");
        String backgroundColorHex = String.format("#%06X", Arrays.copyOf(new Object[]{Integer.valueOf(this.backgroundColor)}, 1));
        Intrinsics.checkNotNullExpressionValue(backgroundColorHex, "format(format, *args)");
        return "name: " + name + "; color: " + colorHex + "; backgroundColor: " + backgroundColorHex + "; currentScore: " + this.score;
    }
}
