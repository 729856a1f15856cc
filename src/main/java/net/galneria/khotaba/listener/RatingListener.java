/*
 * Callback interface whose single method hands the implementer a boolean success result.
 */
package net.galneria.khotaba.listener;

public interface RatingListener {
    public void success(boolean success);
}
