/*
 * When the winners request fails, hides the spinner and shows a generic error message.
 */
package app.fragments;

import android.widget.Toast;

import com.garnenix.app.R;
import com.garnenix.app.fragmentsui.WinnersFragment;

public class WinnersErrorListener implements com.android.volley.Response.ErrorListener {

    public final WinnersFragment fragment;

    public WinnersErrorListener(final WinnersFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError err) {
        fragment.progressDialog.hide();
        // The toast needs a context, so it is skipped once the fragment is no longer attached to
        // its host.
        if (fragment.getContext() != null)
            Toast.makeText(fragment.getContext(), fragment.getString(R.string.common_msg2), Toast.LENGTH_LONG).show();
    }
}
