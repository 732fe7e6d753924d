/*
 * Parsed reply of the song download request, holding the song's url.
 */
package cn.dalnoro.english.data.song;

public class SongUrlResponse {
    public String url;

}
