package app.analytics;

/** What registerListener returns for a registered listener. */
public interface AnalyticsRegistration {
}
