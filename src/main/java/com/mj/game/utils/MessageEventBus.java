/*
 * Declares an empty public class with no fields or methods.
 */
package com.mj.game.utils;

public class MessageEventBus {
}
