/*
 * Stand-in for ScaleRatingBar (com.willy.ratingbar): the library's star-scaling animation is left
 * out; it is the plain BaseRatingBar.
 */
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class ScaleRatingBar extends BaseRatingBar {

    public ScaleRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
