/*
 * Parsed reply of the song list request: one page of SongBean entries.
 */
package cn.dalnoro.english.data.song;

import java.util.List;

public class SongListResponse {
    public List<SongBean> list;
}
