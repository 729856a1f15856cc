/*
 * Stand-in for PlaceHolderView's annotation @Resolve (com.mindorks.placeholderview): marks an item
 * method called each time the item is bound to its view. InfinitePlaceHolderView reads it by
 * reflection at run time.
 */
package com.mindorks.placeholderview.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Resolve {
}
