package com.mj.game.common;

/**
 * Callback pair reporting initialisation success or failure with a message.
 */
public interface InitListener {
    void  Success(String  msg);
    void  fail(String   msg);
}
