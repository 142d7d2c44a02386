/*
 * On a successful credit response, hides the progress dialog and shows a modal alert whose OK
 * button, through CreditDialogClickListener, ends the activity with result 200.
 */
package app.rewards;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Response;
import com.garnenix.app.CreditCoinsActivity;

import org.json.JSONObject;

public class CreditSuccessListener implements Response.Listener {
    public final CreditCoinsActivity activity;
    public  CreditSuccessListener(CreditCoinsActivity creditActivity){
        activity = creditActivity;
    }
    @Override
    public void onResponse(Object response) {
        JSONObject resp = (JSONObject) response;
        activity.progressDialog.hide();

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Alert");
        builder.setMessage("Coins Have Been Credited Successfully");
        builder.setPositiveButton("OK", new CreditDialogClickListener(activity));

        Dialog dialog = builder.create();
        // Both cancel paths are turned off so the dialog can only be left through OK, which is
        // what sets the result and finishes the activity.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }


}
