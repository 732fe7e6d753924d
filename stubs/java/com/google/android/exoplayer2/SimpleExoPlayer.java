// Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2): the player API the app calls, handing on to android.media.MediaPlayer.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Listeners hear of each change of playWhenReady or of the playback state. MediaPlayer's events
 * arrive on the looper of the thread that made this player, or the main one.
 */
public class SimpleExoPlayer implements Player {
    private static final String TAG = "SimpleExoPlayer";
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<Player.EventListener> listeners = new CopyOnWriteArrayList<>();
    private SurfaceHolder surfaceHolder;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private int repeatMode = REPEAT_MODE_OFF;
    private boolean prepared;
    private boolean released;

    SimpleExoPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            if (playWhenReady) {
                mp.start();
            }
            setPlaybackState(STATE_READY);
        });
        mediaPlayer.setOnCompletionListener(mp -> setPlaybackState(STATE_ENDED));
        // Playback errors are only logged and turned into the idle state here; the library player
        // also hands an ExoPlaybackException to onPlayerError, which this stub's listener
        // interface does not have.
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            Log.w(TAG, "playback error " + what + "/" + extra);
            prepared = false;
            setPlaybackState(STATE_IDLE);
            return true;
        });
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    public void prepare(MediaSource mediaSource) {
        if (released) {
            return;
        }
        mediaPlayer.reset();
        prepared = false;
        mediaPlayer.setDisplay(surfaceHolder);
        mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        try {
            mediaSource.setDataSource(mediaPlayer);
            mediaPlayer.prepareAsync();
            setPlaybackState(STATE_BUFFERING);
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.w(TAG, "cannot open source", e);
            setPlaybackState(STATE_IDLE);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared && playbackState == STATE_READY) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else {
                mediaPlayer.pause();
            }
        }
        notifyListeners();
    }

    /** After the end, seeking makes the player ready again, and it plays on if playWhenReady. */
    public void seekTo(long positionMs) {
        // A seek before the player is prepared is dropped here, whereas the library player keeps
        // the position and starts from it once prepared.
        if (!prepared) {
            return;
        }
        mediaPlayer.seekTo((int) positionMs);
        if (playbackState == STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            }
            setPlaybackState(STATE_READY);
        }
    }

    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : TIME_UNSET;
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    public void setRepeatMode(int repeatMode) {
        this.repeatMode = repeatMode;
        if (!released) {
            mediaPlayer.setLooping(repeatMode != REPEAT_MODE_OFF);
        }
    }

    public void stop() {
        if (released) {
            return;
        }
        mediaPlayer.reset();
        prepared = false;
        setPlaybackState(STATE_IDLE);
    }

    public void release() {
        if (released) {
            return;
        }
        released = true;
        prepared = false;
        mediaPlayer.release();
        listeners.clear();
    }

    /** Where video is drawn; null takes the picture off the surface. */
    public void setVideoSurfaceHolder(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (!released) {
            mediaPlayer.setDisplay(holder);
        }
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyListeners();
        }
    }

    private void notifyListeners() {
        for (Player.EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }
}
