// Stand-in for an Alibaba HTTPDNS record store type (com.alibaba.sdk.android.httpdns.b.f): only so that b/b.java compiles.
package com.alibaba.sdk.android.httpdns.b;

import java.util.List;

public interface f {
    List<e> a();

    void a(e e);

    void b(e e);
}
