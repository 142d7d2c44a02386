package app.http;

/**
 * Hears the bytes downloaded so far against the total length (-1 when unknown).
 */
public interface ProgressListener {
    void onProgress(int downloaded, int length);
}
