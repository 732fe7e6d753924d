// Stand-in for an Alibaba HTTPDNS record store (com.alibaba.sdk.android.httpdns.b.a): only so that b/b.java compiles; keeps the records in memory.
package com.alibaba.sdk.android.httpdns.b;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class a implements f {
    private final List<e> records = new ArrayList<>();

    public a(Context context) {
    }

    @Override
    public synchronized List<e> a() {
        return new ArrayList<>(records);
    }

    @Override
    public synchronized void a(e e) {
        records.add(e);
    }

    @Override
    public synchronized void b(e e) {
        records.remove(e);
    }
}
