/*
 * Stand-in for PlaceHolderView's annotation @Layout (com.mindorks.placeholderview): marks the
 * layout resource an item class is shown with. InfinitePlaceHolderView reads it by reflection at
 * run time.
 */
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Layout {
    int value();
}
