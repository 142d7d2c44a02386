/*
 * Turns a JSON reply into a model object and, treating itself as an InitCallback, dispatches that
 * model as an InitResponse with no fraud flag, then tells the callback's listener it is complete.
 * A reply that fails to parse reaches the listener as an error instead.
 */
package app.async;

import android.content.Context;

import io.adjoe.sdk.BaseAdjoeModel;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonResponseTask<T> extends ApiCallback {

    public final Class<T> modelClass;

    public JsonResponseTask(Context context, Class<T> modelClass) {
        super(context);
        this.modelClass = modelClass;
    }

    @Override
    public void onResponse(JSONObject response) {
        super.onResponse(response);

        if (modelClass == null)
            throw new IllegalArgumentException("Make sure you pass the intended class");

        // Only direct subclasses pass; a class whose parent only extends BaseAdjoeModel further up
        // is rejected.
        if (!modelClass.getSuperclass().equals(BaseAdjoeModel.class))
            throw new IllegalArgumentException("You must extend BaseAdjoeModel class");

        try {
            BaseAdjoeModel model = SdkDatabase.fromJson(response, modelClass.asSubclass(BaseAdjoeModel.class));
            InitCallback initCallback = (InitCallback) this;
            EventDispatcher.dispatch(initCallback.context, (InitResponse) model, FraudFlag.NONE, false);
            initCallback.listener.onComplete(initCallback.context);
        } catch (JSONException e) {
            e.printStackTrace();
            // An answer that does not read as the model still ends the wait, as a failure.
            ((InitCallback) this).listener.onError(e);
        }
    }
}
