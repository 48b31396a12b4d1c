/*
 * Equality and hashing use both the seconds and the nanoseconds, so two values match only when
 * both fields agree, and toString prints the two numbers as given.
 */
package time;

/** A point in time as seconds and nanoseconds since the Unix epoch (Firebase's Timestamp). */
public final class Timestamp {
    private final long seconds;
    private final int nanoseconds;

    public Timestamp(long seconds, int nanoseconds) {
        this.seconds = seconds;
        this.nanoseconds = nanoseconds;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Timestamp
                && seconds == ((Timestamp) o).seconds
                && nanoseconds == ((Timestamp) o).nanoseconds;
    }

    @Override
    public int hashCode() {
        // Example: seconds 2 and nanoseconds 5 hash to 2 * 31 + 5 = 67.
        return Long.hashCode(seconds) * 31 + nanoseconds;
    }

    @Override
    public String toString() {
        return "Timestamp(seconds=" + seconds + ", nanoseconds=" + nanoseconds + ")";
    }
}
