package app.version;

public final class KotlinVersionProbe {
    // Returns null when the class is missing from the classpath.
    public static String getVersion() {
        try {
            // Reading the field forces class loading. Only a missing class becomes null; other
            // errors still propagate.
            return kotlin.KotlinVersion.CURRENT.toString();
        } catch (NoClassDefFoundError unused) {
            return null;
        }
    }
}
