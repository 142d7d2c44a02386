package app.async;

import android.content.Context;

/**
 * Reads the init answer into an InitResponse, dispatches it and tells the listener; an answer
 * that does not read reaches the listener's onError.
 */
public class InitCallback extends JsonResponseTask<InitResponse> {
    public final Listener listener;

    public InitCallback(Context context, Listener listener) {
        super(context, InitResponse.class);
        this.listener = listener;
    }

    public interface Listener extends ErrorCallback {
        void onComplete(Context context);
    }
}
