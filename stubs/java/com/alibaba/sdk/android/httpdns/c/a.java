// Stand-in for an Alibaba HTTPDNS settings class (com.alibaba.sdk.android.httpdns.c.a): only so that b/b.java compiles; g() gives the package name of the context set by b_4.
package com.alibaba.sdk.android.httpdns.c;

import android.content.Context;

public class a {
    private static final a instance = new a();
    private String packageName = "";

    public static a a() {
        return instance;
    }

    public void b_4(Context context) {
        packageName = context.getPackageName();
    }

    public String g() {
        return packageName;
    }
}
