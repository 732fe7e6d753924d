// Stand-in for an Alibaba HTTPDNS record class (com.alibaba.sdk.android.httpdns.b.e): only so that b/b.java compiles; nothing reads its contents.
package com.alibaba.sdk.android.httpdns.b;

public class e {
}
