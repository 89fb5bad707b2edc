package com.mj.game.common;

/**
 * Single no-argument callback, called when something has finished.
 */
public interface DialogListener {
    void finished();
}
