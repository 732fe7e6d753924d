// Stand-in for ExoPlayer 2's ExtractorMediaSource (com.google.android.exoplayer2.source): a plain media file at a URI, opened through a data source factory.
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.io.IOException;

public final class ExtractorMediaSource implements MediaSource {
    private final DataSource.Factory dataSourceFactory;
    private final Uri uri;

    private ExtractorMediaSource(DataSource.Factory dataSourceFactory, Uri uri) {
        this.dataSourceFactory = dataSourceFactory;
        this.uri = uri;
    }

    @Override
    public void setDataSource(MediaPlayer mediaPlayer) throws IOException {
        // Only passes the URI on for MediaPlayer to open; the library source reads the bytes
        // itself through a DataSource and its extractors.
        dataSourceFactory.setDataSource(mediaPlayer, uri);
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(dataSourceFactory, uri);
        }
    }
}
