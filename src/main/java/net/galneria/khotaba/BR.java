/*
 * Data-binding property ids; _all, value 0, stands for every property.
 */
package net.galneria.khotaba;

public class BR {
  public static final int _all = 0;
}
