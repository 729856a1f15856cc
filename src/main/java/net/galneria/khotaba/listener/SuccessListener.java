/*
 * Callback interface exposing one method that receives a boolean success outcome.
 */
package net.galneria.khotaba.listener;

public interface SuccessListener {
    public void success(boolean success);
}
