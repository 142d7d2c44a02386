package app.async;

/**
 * The failure side of an SDK start-up callback; the protection library's InitCallback and the
 * init answer's listener extend it.
 */
public interface ErrorCallback {
    void onError(Exception exception);
}
