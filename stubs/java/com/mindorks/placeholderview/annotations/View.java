/*
 * Stand-in for PlaceHolderView's annotation @View (com.mindorks.placeholderview): marks an item
 * field that gets the view with this id of the item's layout. InfinitePlaceHolderView reads it by
 * reflection at run time.
 */
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface View {
    int value();
}
