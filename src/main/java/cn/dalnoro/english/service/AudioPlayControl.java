/*
 * Plays one audio URL at a time through a single shared ExoPlayer and reports the end of playback
 * on the default EventBus as a RecordStatusEvent with RecordStatus.Over. getInstance lazily
 * creates the one object. startPlayAudio builds a fresh player with an extractor media source for
 * the parsed URI and starts it at once. stop pauses by clearing play-when-ready, and release frees
 * the current player.
 */
package cn.dalnoro.english.service;

import android.content.Context;
import android.net.Uri;

import cn.dalnoro.english.data.enums.RecordStatus;
import cn.dalnoro.english.event.RecordStatusEvent;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;

import org.greenrobot.eventbus.EventBus;

public class AudioPlayControl {
    private static AudioPlayControl defaultInstance;

    private SimpleExoPlayer player;
    private SimpleCache cache;

    private AudioPlayControl() {
    }

    /**
     * The outer null check skips the lock once the instance exists; the inner one keeps two
     * threads that both saw null from each creating an instance.
     */
    public static AudioPlayControl getInstance() {
        if (defaultInstance == null) {
            synchronized (AudioPlayControl.class) {
                if (defaultInstance == null) {
                    defaultInstance = new AudioPlayControl();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Each call releases the player of the last call, then builds a new one in the field.
     */
    public void startPlayAudio(Context context, String url) {
        release();
        player = ExoPlayerFactory.newSimpleInstance(context);

        // The user agent is built from the context and the app string given here, and is sent with
        // every request the data source makes for the URI.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(context,
                Util.getUserAgent(context, "dalnoro.english"));

        ExtractorMediaSource.Factory extractorFactory = new ExtractorMediaSource.Factory(dataSourceFactory);
        ExtractorMediaSource mediaSource = extractorFactory.createMediaSource(Uri.parse(url));

        player.prepare(mediaSource);
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // Idle, buffering and ready are ignored; Over is posted only when playback ends
                // while play-when-ready is still set.
                if (playWhenReady) {
                    switch (playbackState) {
                        case Player.STATE_IDLE:
                            break;
                        case Player.STATE_BUFFERING:
                            break;
                        case Player.STATE_READY:
                            break;
                        case Player.STATE_ENDED:
                            EventBus.getDefault().post(new RecordStatusEvent(RecordStatus.Over));
                            break;
                    }
                }
            }
        });

        player.setRepeatMode(Player.REPEAT_MODE_OFF);
        player.setPlayWhenReady(true);
    }

    public void stop() {

        // Pauses rather than releasing: the player and its prepared media stay until release or
        // the next startPlayAudio.
        player.setPlayWhenReady(false);
    }

    /**
     * Does nothing before the first startPlayAudio, while the field is still null.
     */
    public void release() {
        if (player != null) {
            player.release();
        }
    }
}
