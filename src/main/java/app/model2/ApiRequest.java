package app.model2;

/**
 * Marker for the Gson bodies sent to and read from the app server.
 */
public interface ApiRequest {
}
