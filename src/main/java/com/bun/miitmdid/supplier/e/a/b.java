/*
 * Keeps static state shared by all its native methods: a Context, a flag, a stored instance of b,
 * a HandlerThread with its Handler, several strings, and a lock object h that is built when the
 * class loads. The constructor is private, so instances come only from this class's own methods,
 * such as the static a(Context) that returns b.
 */
package com.bun.miitmdid.supplier.e.a;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

public class b {

    private static Context a;
    private static boolean b;
    private static b c;
    private static a_2 d;
    private static c e;
    private static c f;
    private static c g;
    private static HandlerThread i;
    private static Handler j;
    private static String k;
    private static String l;
    private static String m;
    private static String n;
    private static Object h = new Object();

    private b() {
    }

    public static native b a(Context context);

    public static native String a(String key, String defaultValue);

    private static native void a(Context context, int code, String result);

    private native void b(int code, String result);

    static native String access$4200(String key);

    public static native void c();

    static native a_2 access$4300();

    static native Object access$4400();

    private static native void f();

    public native String a(String key);

    public native void a(int code, String result);

    public native boolean a();

    public native String b();

    public native String b(String key);
}
