package app.async;

/**
 * The failure side of an SDK start-up callback; the protection code casts its init callback to it.
 */
public interface ErrorCallback {
    void onError(Exception exception);
}
