package util;

/** Internal assertion failures (Firestore's Assert.fail). */
public final class Errors {
    private Errors() {
    }

    /** The error to throw when an internal rule is broken. */
    public static AssertionError create(String message) {
        return new AssertionError("INTERNAL ASSERTION FAILED: " + message);
    }
}
