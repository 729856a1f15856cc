/*
 * An empty class with no members, whose unused warnings are suppressed.
 */
package net.galneria.khotaba;

@SuppressWarnings({"unused"})
public class DataBindingTriggerClass {
}
