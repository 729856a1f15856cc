/*
 * Callback interface with one method that passes a boolean success result to its implementer.
 */
package net.galneria.khotaba.listener;

public interface RemoveFavoriteListener {
    public void success(boolean success);
}
