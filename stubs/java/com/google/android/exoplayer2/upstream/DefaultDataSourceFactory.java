// Stand-in for ExoPlayer 2's DefaultDataSourceFactory (com.google.android.exoplayer2.upstream): local files and content directly, network URIs over HTTP.
package com.google.android.exoplayer2.upstream;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;
import java.util.Collections;

/**
 * Unlike ExoPlayer's factory, which creates DataSource readers, this stub only calls
 * MediaPlayer.setDataSource: plain or file paths directly, http(s) via baseFactory if given,
 * others through the context.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {
    private final Context context;
    private final String userAgent;
    private final DataSource.Factory baseFactory;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
        this.baseFactory = null;
    }

    /** Network URIs go to baseFactory; files, assets and content stay here. */
    public DefaultDataSourceFactory(Context context, DataSource.Factory baseFactory) {
        this.context = context.getApplicationContext();
        this.userAgent = null;
        this.baseFactory = baseFactory;
    }

    @Override
    public void setDataSource(MediaPlayer mediaPlayer, Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || "file".equals(scheme)) {
            mediaPlayer.setDataSource(uri.getPath());
        } else if (baseFactory != null && ("http".equals(scheme) || "https".equals(scheme))) {
            baseFactory.setDataSource(mediaPlayer, uri);
        } else if (userAgent != null) {
            mediaPlayer.setDataSource(context, uri, Collections.singletonMap("User-Agent", userAgent));
        } else {
            mediaPlayer.setDataSource(context, uri);
        }
    }
}
