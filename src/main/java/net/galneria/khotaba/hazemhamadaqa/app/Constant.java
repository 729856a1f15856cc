/*
 * Supplies shared action names and a development flag as constants to any class that implements
 * it.
 */
package net.galneria.khotaba.hazemhamadaqa.app;

public interface Constant {
    String ACTION_SOUND_START = "ACTION_SOUND_START";
    String ACTION_SOUND_STOP = "ACTION_SOUND_STOP";
    boolean isDevelopment = false;
}
