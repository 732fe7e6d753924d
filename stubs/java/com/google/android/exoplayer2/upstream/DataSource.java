// Stand-in for ExoPlayer 2's DataSource (com.google.android.exoplayer2.upstream): where a player reads a URI from.
package com.google.android.exoplayer2.upstream;

import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

public interface DataSource {
    interface Factory {
        /** Points the MediaPlayer at the URI the way this factory reads it. */
        void setDataSource(MediaPlayer mediaPlayer, Uri uri) throws IOException;
    }
}
