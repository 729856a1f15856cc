/*
 * Callback interface whose only method delivers a boolean result of an internet check.
 */
package net.galneria.khotaba.listener;

public interface CheckInternetListener {
    public void done(boolean isInternet);
}
