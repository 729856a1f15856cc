/*
 * Stand-in for PlaceHolderView's annotation @Position (com.mindorks.placeholderview): marks an int
 * item field that gets the item's position when bound. InfinitePlaceHolderView reads it by
 * reflection at run time.
 */
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Position {
}
