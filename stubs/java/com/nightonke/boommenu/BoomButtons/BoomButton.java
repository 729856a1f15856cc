/*
 * Stand-in for BoomMenuButton's entry button (com.nightonke.boommenu.BoomButtons.BoomButton):
 * a row with the entry's text and, below it, its sub text.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BoomButton extends LinearLayout {

    private final TextView textView;
    private final TextView subTextView;

    BoomButton(Context context, CharSequence text, CharSequence subText) {
        super(context);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setText(text);
        addView(textView);
        subTextView = new TextView(context);
        subTextView.setText(subText);
        addView(subTextView);
    }

    public TextView getSubTextView() {
        return subTextView;
    }
}
