package cn.dalnoro.english.start;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * The device's media player, as far as the app reaches it (the host's part, not the app's): every
 * clip plays for 3 s, and a network stream is read to its end, as a player reads it.
 */
public class DevicePlayer {

    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String uri = ReflectionHelpers.<Object>getField(source, "dataSource").toString();
            if (uri.startsWith("http")) {
                new Thread(() -> {
                    try (InputStream in = new URL(uri).openStream()) {
                        in.transferTo(OutputStream.nullOutputStream());
                    } catch (IOException e) {
                        System.out.println("   media: " + e);
                    }
                }).start();
            }
            return new ShadowMediaPlayer.MediaInfo(3000, 0);
        });
    }
}
