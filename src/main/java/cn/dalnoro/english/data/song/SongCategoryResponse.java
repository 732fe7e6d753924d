/*
 * Parsed reply of the song category request, holding the category list.
 */
package cn.dalnoro.english.data.song;

import java.util.List;

public class SongCategoryResponse {
    public List<SongCategory> list;
}
