/*
 * Responds to a dialog button press for EarnTicketsAdapter and picks one of two paths by the
 * adapter's country code. For codes outside a fixed list it opens the app's store listing, falling
 * back to the web page when no app handles the market scheme. For codes in the list it shows a
 * custom dialog instead. That dialog's SUBMIT button is handled by a RatingClickListener built
 * from the adapter and the inflated view.
 */
package app.rewards;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;

import com.garnenix.app.R;

public class RateAppClickListener implements DialogInterface.OnClickListener {
        /**
         * The adapter supplies countryCode and context, and both are read when the click happens
         * rather than at construction.
         */
        public final EarnTicketsAdapter host;

        public RateAppClickListener(EarnTicketsAdapter host) {
            this.host = host;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The comparison is exact and case-sensitive, so "br" takes the store path. A null
            // countryCode throws here before either path runs.
            if (!host.countryCode.equals("BR")
                    && !host.countryCode.equals("CU")
                    && !host.countryCode.equals("KE")
                    && !host.countryCode.equals("MZ")
                    && !host.countryCode.equals("IN")
                    && !host.countryCode.equals("MX")
                    && !host.countryCode.equals("VE")
                    && !host.countryCode.equals("CO")
                    && !host.countryCode.equals("PH")
                    && !host.countryCode.equals("PE")
                    && !host.countryCode.equals("US")
                    && !host.countryCode.equals("CA")
                    && !host.countryCode.equals("FR")
                    && !host.countryCode.equals("GB")
                    && !host.countryCode.equals("AU")
                    && !host.countryCode.equals("ES")
                    && !host.countryCode.equals("DE")
                    && !host.countryCode.equals("IT")
                    && !host.countryCode.equals("BE")
                    && !host.countryCode.equals("CL")
                    && !host.countryCode.equals("SA")
                    && !host.countryCode.equals("ZA")
                    && !host.countryCode.equals("AR")
                    && !host.countryCode.equals("MY")
                    && !host.countryCode.equals("CH")
                    && !host.countryCode.equals("PT")
                    && !host.countryCode.equals("AE")
                    && !host.countryCode.equals("UY")
                    && !host.countryCode.equals("HK")
                    && !host.countryCode.equals("NL")
                    && !host.countryCode.equals("SE")
                    && !host.countryCode.equals("SG")
                    && !host.countryCode.equals("GR")
                    && !host.countryCode.equals("PA")
                    && !host.countryCode.equals("CZ")
                    && !host.countryCode.equals("PR")
                    && !host.countryCode.equals("RO")
                    && !host.countryCode.equals("BO")
                    && !host.countryCode.equals("PY")
                    && !host.countryCode.equals("AT")
                    && !host.countryCode.equals("HN")
                    && !host.countryCode.equals("TH")
                    && !host.countryCode.equals("DO")
                    && !host.countryCode.equals("BD")
                    && !host.countryCode.equals("AO")
                    ) {
                // The market scheme with this app's package name opens the app's own listing in a
                // store app.
                Uri uri = Uri.parse("market://details?id=" + host.context.getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen off the back stack once the user leaves it.
                // NEW_DOCUMENT together with MULTIPLE_TASK opens it in a separate task each time.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    host.context.startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    host.context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + host.context.getPackageName())));
                }
            } else {

                // The dialog is built on the adapter's context, and its view is inflated with a
                // null parent because the dialog provides the container.
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(host.context);
                View viewInflated = LayoutInflater.from(host.context).inflate(R.layout.custom_dialog_ask, null);
                // Set up the input
                builder.setView(viewInflated);

// Set up the buttons
                builder.setPositiveButton("SUBMIT", new RatingClickListener(host, viewInflated));

                builder.create().show();
            }
        }
    }
