/*
 * Stand-in for PlaceHolderView's annotation @Click (com.mindorks.placeholderview): marks an item
 * method called when the view with this id is clicked. InfinitePlaceHolderView reads it by
 * reflection at run time.
 */
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Click {
    int value();
}
