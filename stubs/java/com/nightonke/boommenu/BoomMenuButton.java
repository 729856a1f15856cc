/*
 * Stand-in for BoomMenuButton (com.nightonke.boommenu): a small round button showing three dots.
 * A tap opens a list of its builders' entries; picking one calls the listener's onClicked with
 * the entry's index and its button (whose sub text is the builder's subNormalText). Closing the
 * list without a pick calls onBackgroundClick.
 */
package com.nightonke.boommenu;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.nightonke.boommenu.BoomButtons.HamButton;

import java.util.ArrayList;
import java.util.List;

public class BoomMenuButton extends View {

    private final List<HamButton.Builder> builders = new ArrayList<HamButton.Builder>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnBoomListener onBoomListener;

    public BoomMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setColor(Color.GRAY);
    }

    /**
     * Always HAM_2 here, whatever the button was set up with, so callers always count two entries;
     * the library returns the piece layout set on the button.
     */
    public PiecePlaceEnum getPiecePlaceEnum() {
        return PiecePlaceEnum.HAM_2;
    }

    public void clearBuilders() {
        builders.clear();
    }

    public void addBuilder(HamButton.Builder builder) {
        builders.add(builder);
    }

    public void setOnBoomListener(OnBoomListener onBoomListener) {
        this.onBoomListener = onBoomListener;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        boom();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(getWidth(), getHeight()) / 14f;
        float x = getWidth() / 2f;
        float y = getHeight() / 2f;
        for (int i = -1; i <= 1; i++) {
            canvas.drawCircle(x, y + i * radius * 3, radius, paint);
        }
    }

    private void boom() {
        final Context context = getContext();
        // A copy: a rebind of the row may rebuild the builders while the list is open.
        final List<HamButton.Builder> entries = new ArrayList<HamButton.Builder>(builders);
        CharSequence[] texts = new CharSequence[entries.size()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = entries.get(i).getNormalText(context);
        }
        final OnBoomListener listener = onBoomListener;
        if (listener != null) {
            listener.onBoomWillShow();
        }
        new AlertDialog.Builder(context)
                .setItems(texts, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The button passed is newly built from the builder and is never on
                            // screen, unlike the library, which passes the button that was tapped.
                            listener.onClicked(which, entries.get(which).build(context));
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onBackgroundClick();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onBoomWillHide();
                            listener.onBoomDidHide();
                        }
                    }
                })
                .show();
        if (listener != null) {
            // onBoomDidShow comes as soon as show() returns, and onBoomWillHide and onBoomDidHide
            // come back to back on dismiss, because there is no animation; the library calls these
            // when its animations start and end.
            listener.onBoomDidShow();
        }
    }
}
