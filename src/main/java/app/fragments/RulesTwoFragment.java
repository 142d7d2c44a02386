/*
 * Fills the bid rules tab from the hosting BidDetailsActivity's gameData. Rule one gives the
 * winner count and rule two gives the prize in coins, with singular or plural wording. The
 * full-rules line becomes a link to FullContestRulesActivity. onCreateView must run first so the
 * TextViews exist before onActivityCreated writes to them.
 */
package app.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.garnenix.app.BidDetailsActivity;
import com.garnenix.app.FullContestRulesActivity;
import com.garnenix.app.R;

import app.model.Bid;

public class RulesTwoFragment extends Fragment {

    public TextView ruleOneText, ruleTwoText, ruleThreeText, ruleFourText, ruleFiveText, ruleSixText, fullRulesText;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_rules2, container, false);
        Typeface mediumFont = Typeface.createFromAsset(getContext().getAssets(),
                "blmedium.ttf");
        Typeface semiBoldFont = Typeface.createFromAsset(getContext().getAssets(),
                "blsemibold.ttf");

        ruleOneText = root.findViewById(R.id.rulestv1);
        ruleTwoText = root.findViewById(R.id.rulestv2);
        ruleThreeText = root.findViewById(R.id.rulestv3);
        ruleFourText = root.findViewById(R.id.rulestv4);
        ruleFiveText = root.findViewById(R.id.rulestv5);
        ruleSixText = root.findViewById(R.id.rulestv6);
        fullRulesText = root.findViewById(R.id.rulestv7);

        ruleOneText.setTypeface(mediumFont);
        ruleTwoText.setTypeface(mediumFont);
        ruleThreeText.setTypeface(mediumFont);
        ruleFourText.setTypeface(mediumFont);
        ruleFiveText.setTypeface(mediumFont);
        ruleSixText.setTypeface(mediumFont);
        fullRulesText.setTypeface(semiBoldFont);

        return root;
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The cast throws ClassCastException if this fragment sits in any other activity. gameData
        // must be set before this runs, or reading its fields throws.
        BidDetailsActivity activity = (BidDetailsActivity) getActivity();
        // Holds the winner count at index 0 and the win amount at index 1.
        int[] prizeProp = {0, 0};
        Bid bid = activity.gameData;
        prizeProp[0] = bid.winnerCount;
        prizeProp[1] = bid.winAmount;
        // Removes every "$" from both prefixes, so the amount that follows reads only in coins.
        String singleWinnerPrefix = getString(R.string.rules2frag_str4).replace("$","");
        String eachWinnerPrefix = getString(R.string.rules2frag_str6).replace("$","");
        // Exactly one winner selects the singular strings str3 and str4, with two spaces after the
        // count. Any other count, 0 included, uses str5 and str6.
        if(prizeProp[0]==1) {
            ruleOneText.setText("1. " + prizeProp[0] + "  " + getString(R.string.rules2frag_str3));
            // Shows the prize times 200 as coins, e.g. a winAmount of 5 gives "1000 COINS". The
            // int product wraps past 10,737,418.
            ruleTwoText.setText("2. " + singleWinnerPrefix+"" + prizeProp[1]*200+" COINS");
        }
        else{
            // For example, a winnerCount of 3 shows "1. 3 " followed by the str5 text.
            ruleOneText.setText("1. " + prizeProp[0] + " " + getString(R.string.rules2frag_str5));
            ruleTwoText.setText("2. " + eachWinnerPrefix+"" + prizeProp[1]*200+" COINS");
        }

        SpannableString fullRules = new SpannableString(getString(R.string.fullrules));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent( getContext(), FullContestRulesActivity.class);
                startActivity(intent);
            }
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        // The whole line becomes one link. It needs the movement method set below to react to
        // taps, and the transparent highlight to avoid a colored flash when pressed.
        fullRules.setSpan(clickableSpan, 0, fullRules.length(), 0);
        fullRulesText.setText(fullRules);
        fullRulesText.setMovementMethod(LinkMovementMethod.getInstance());
        fullRulesText.setHighlightColor(Color.TRANSPARENT);

    }
}
