package net.galneria.khotaba.hazemhamadaqa.app;

/**
 * Interface fields are implicitly public, static and final.
 */
public interface Constant {
    String ACTION_SOUND_START = "ACTION_SOUND_START";
    String ACTION_SOUND_STOP = "ACTION_SOUND_STOP";
    /**
     * This is a compile-time constant, so classes that use it keep a copy of its value and must be
     * rebuilt when it changes.
     */
    boolean isDevelopment = false;
}
