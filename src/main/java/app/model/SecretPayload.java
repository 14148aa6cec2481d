package app.model;

/**
 * The JSON payload that follows the key in a key image. None of its fields is read by the app.
 */
public class SecretPayload {
}
