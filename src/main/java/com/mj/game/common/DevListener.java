package com.mj.game.common;

/**
 * Callback pair reporting success or failure, each with a message.
 */
public interface DevListener {
    void  Success(String  msg);
    void  fail(String   msg);
}
