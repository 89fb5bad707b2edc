// Stand-in for the push SDK's class com.igexin.push.f.a.b (abstract request base),
// written for this project from its callers.
package com.igexin.push.f.a;

public abstract class b {
    public String url;
    public byte[] body;

    public b(String url) {
        this.url = url;
    }

    public void b(byte[] body) {
        this.body = body;
    }

    public abstract void a(byte[] rspData) throws Exception;

    public abstract int b();
}
