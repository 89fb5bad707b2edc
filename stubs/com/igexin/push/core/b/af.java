// Stand-in for the push SDK's class com.igexin.push.core.b.af,
// written for this project from its callers.
package com.igexin.push.core.b;

import java.util.ArrayList;

public class af {
    private static final af INSTANCE = new af();

    /** Type and items of the last upload the server confirmed. */
    public String lastType;
    public ArrayList<com.igexin.push.core.bean.k> lastItems;

    public static af a() {
        return INSTANCE;
    }

    public void a(String type, ArrayList<com.igexin.push.core.bean.k> items) {
        this.lastType = type;
        this.lastItems = items;
    }
}
