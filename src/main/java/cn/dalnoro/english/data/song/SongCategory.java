/*
 * Key and value pair for one song category, listed inside SongCategoryResponse.
 */
package cn.dalnoro.english.data.song;

public class SongCategory {
    public String key;
    public String value;
}
