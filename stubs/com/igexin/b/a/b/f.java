// Stand-in for the push SDK's class com.igexin.b.a.b.f,
// written for this project from its callers.
package com.igexin.b.a.b;

public class f {
    public static byte[] f(byte[] data, int flags) {
        return android.util.Base64.encode(data, flags);
    }
}
