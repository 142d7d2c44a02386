/*
 * Shows the contest rule lines in custom fonts and turns the last line into a link that opens
 * FullContestRulesActivity. onCreateView inflates the layout, sets the fonts and rewrites rule
 * five's number. onActivityCreated attaches the clickable span, so the link works only after both
 * have run.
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

import com.garnenix.app.FullContestRulesActivity;
import com.garnenix.app.R;

public class RulesFragment extends Fragment {

    public TextView ruleOneText, ruleTwoText, ruleThreeText, ruleFourText, ruleFiveText, fullRulesText;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_rules, container, false);
        Typeface mediumFont = Typeface.createFromAsset(getContext().getAssets(),
                "blmedium.ttf");
        Typeface semiBoldFont = Typeface.createFromAsset(getContext().getAssets(),
                "blsemibold.ttf");

        ruleOneText = root.findViewById(R.id.rulestv1);
        ruleTwoText = root.findViewById(R.id.rulestv2);
        ruleThreeText = root.findViewById(R.id.rulestv3);
        ruleFourText = root.findViewById(R.id.rulestv4);
        ruleFiveText = root.findViewById(R.id.rulestv5);
        fullRulesText = root.findViewById(R.id.rulestv6);

        // replace swaps every "5." in the string, including any later in the text, so a rule
        // reading "5. Text" shows as "4. Text".
        String ruleFive = getString(R.string.rules2frag_str7).replace("5.","4.");
        ruleFiveText.setText(ruleFive);

        ruleOneText.setTypeface(mediumFont);
        ruleTwoText.setTypeface(mediumFont);
        ruleThreeText.setTypeface(mediumFont);
        ruleFourText.setTypeface(mediumFont);
        ruleFiveText.setTypeface(mediumFont);
        fullRulesText.setTypeface(semiBoldFont);

        return root;
    }

    @Override
    public void onActivityCreated(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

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
                // Forces an underline on the link text.
                ds.setUnderlineText(true);
            }
        };
        // The span runs from 0 to the full length, so the whole line is one link.
        fullRules.setSpan(clickableSpan, 0, fullRules.length(), 0);
        fullRulesText.setText(fullRules);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, and the
        // link would do nothing.
        fullRulesText.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored box that would otherwise flash while the link
        // is pressed.
        fullRulesText.setHighlightColor(Color.TRANSPARENT);

    }

}
