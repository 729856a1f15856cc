/*
 * Stand-in for BoomMenuButton's wide entry button (com.nightonke.boommenu.BoomButtons.HamButton)
 * and its Builder. The menu here is a plain list of the entries' texts, so the builder's image,
 * colours and padding are taken and not drawn.
 */
package com.nightonke.boommenu.BoomButtons;

import android.content.Context;
import android.graphics.Rect;

public class HamButton extends BoomButton {

    HamButton(Context context, CharSequence text, CharSequence subText) {
        super(context, text, subText);
    }

    public static class Builder {

        private int normalTextRes;
        private String subNormalText = "";

        public Builder normalImageRes(int normalImageRes) {
            return this;
        }

        public Builder normalTextRes(int normalTextRes) {
            this.normalTextRes = normalTextRes;
            return this;
        }

        public Builder subNormalText(String subNormalText) {
            this.subNormalText = subNormalText;
            return this;
        }

        public Builder subNormalTextColor(int subNormalTextColor) {
            return this;
        }

        public Builder pieceColorRes(int pieceColorRes) {
            return this;
        }

        public Builder normalColorRes(int normalColorRes) {
            return this;
        }

        public Builder highlightedColor(int highlightedColor) {
            return this;
        }

        public Builder imagePadding(Rect imagePadding) {
            return this;
        }

        /**
         * The entry's text; empty when no text resource was given (resource 0).
         */
        public String getNormalText(Context context) {
            return normalTextRes == 0 ? "" : context.getString(normalTextRes);
        }

        public HamButton build(Context context) {
            return new HamButton(context, getNormalText(context), subNormalText);
        }
    }
}
