package com.mj.game.common;

/**
 * Callback pair reporting registration success or failure with a message.
 */
public interface UserRegistedListener {
    void  RegistSuccess(String  msg);
    void  RegistFail(String   msg);
}
