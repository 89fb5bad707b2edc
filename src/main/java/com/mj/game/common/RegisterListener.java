package com.mj.game.common;

/**
 * Callback pair for success or failure, each also carrying a registered flag.
 */
public interface RegisterListener {
    void  Success(String  msg, boolean   isRegisted);
    void  fail(String   msg,boolean   isRegisted);
}
