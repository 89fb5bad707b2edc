// Stand-in for the push SDK's class com.igexin.push.core.g,
// written for this project from its callers.
package com.igexin.push.core;

public class g {
    /** The client id. */
    public static String r;
}
