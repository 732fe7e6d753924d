// Stand-in for ExoPlayer 2's OkHttp extension (com.google.android.exoplayer2.ext.okhttp): HTTP sources with the given user agent.
package com.google.android.exoplayer2.ext.okhttp;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;
import java.util.Collections;

import okhttp3.Call;

/**
 * MediaPlayer fetches the stream itself, sending the user agent; the call factory's own settings
 * do not apply to it.
 */
public final class OkHttpDataSourceFactory implements DataSource.Factory {
    private final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent) {
        this.userAgent = userAgent;
    }

    @Override
    public void setDataSource(MediaPlayer mediaPlayer, Uri uri) throws IOException {
        mediaPlayer.setDataSource(uri.toString(), Collections.singletonMap("User-Agent", userAgent));
    }
}
