/*
 * Listener base whose three callbacks do nothing until a subclass overrides them; it is Parcelable
 * but writes nothing to the parcel.
 */
package com.mj.game.common;

import android.os.Parcel;
import android.os.Parcelable;

public class ApiListenerInfo implements Parcelable {
    public  void  onRegistSucces(Object  msg){}
    public  void  onRegistFail(String   msg){}
    public  void  onSuccess(Object   msg){}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
