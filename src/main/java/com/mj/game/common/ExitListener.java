package com.mj.game.common;

/**
 * Callback pair reporting exit success or failure with a message.
 */
public interface ExitListener {
    void  ExitSuccess(String  msg);
    void  fail(String   msg);
}
