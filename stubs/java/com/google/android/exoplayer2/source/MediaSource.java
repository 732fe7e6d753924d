// Stand-in for ExoPlayer 2's MediaSource (com.google.android.exoplayer2.source): a media item a player can open.
package com.google.android.exoplayer2.source;

import android.media.MediaPlayer;

import java.io.IOException;

public interface MediaSource {
    /** Sets this source as the data source of the MediaPlayer that plays it. */
    void setDataSource(MediaPlayer mediaPlayer) throws IOException;
}
