/*
 * Holds static state shared by its methods: a_11 and a_3 are set by a(Context, c.a) or init, which
 * must run before g, a(Context), a(e) or b(e) use them. The flag h, read by a_3() and set by c,
 * gates a(), which returns a new list that stays empty while h is false.
 */
package com.alibaba.sdk.android.httpdns.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class b {
    private static f a_11;
    private static com.alibaba.sdk.android.httpdns.c.a a_3;

    public static String g() {
        return a_3.g();
    }


    private static boolean h;

    public static boolean a_3() {
        return h;
    }

    public static void c(boolean h) {
        b.h = h;
    }

    public static List<e> a() {
        List<e> l = new ArrayList<>();
        if (!h)
            return l;
        l.addAll(a_11.a());
        return l;
    }

    public static void a(Context context) {
        if (context != null) {
            a_3.b_4(context);
        }
    }

    public static void init(Context context) {
        a(context, null);
    }

    /**
     * A null c.a, as init passes, falls back to c.a.a().
     */
    public static void a(Context context, com.alibaba.sdk.android.httpdns.c.a a_3) {
        a_11 = new a(context);
        b.a_3 = a_3;
        if (b.a_3 == null)
            b.a_3 = com.alibaba.sdk.android.httpdns.c.a.a();
    }

    /**
     * A null e is ignored here and in b(e).
     */
    public static void a(e e) {
        if (e == null)
            return;
        a_11.a(e);
    }

    public static void b(e e) {
        if (e == null)
            return;
        a_11.b(e);
    }
}
