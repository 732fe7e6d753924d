// Stand-in for ExoPlayer 2's SimpleCache (com.google.android.exoplayer2.upstream.cache): the app only declares a field of this type.
package com.google.android.exoplayer2.upstream.cache;

public final class SimpleCache {
    private SimpleCache() {
    }
}
