/*
 * Implements the com.bun.miitmdid.supplier.a_2 interface with every method body in native code.
 * The only Java logic is the constructor, which stores the given Context in field a. The four
 * string fields start empty, and the static access$ methods take an instance, so native code can
 * reach that state.
 */
package com.bun.miitmdid.supplier.b;

import android.content.Context;

import com.bun.miitmdid.utils.SupplierListener;

public class a_2 implements com.bun.miitmdid.supplier.a_2 {

    private String b = "";
    private String c = "";
    private String d = "";
    private String e = "";
    private Context a;

    public a_2(Context context) {
        this.a = context;
    }

    static native Context access$4200(a_2 supplier);

    static native String access$4300(a_2 supplier, String key);

    static native String access$4400(a_2 supplier);

    @Override
    public native void a(SupplierListener listener);

    @Override
    public native boolean b();

    @Override
    public native String getAAID();

    @Override
    public native String getOAID();

    @Override
    public native String getUDID();

    @Override
    public native String getVAID();

    @Override
    public native boolean isSupported();

    @Override
    public native void shutDown();
}
