package app.version;

/** Publishes the user-agent string: the registered libraries as "name/version" pairs. */
public interface UserAgentPublisher {
    String getUserAgent();
}
