/*
 * Reads a UTF-8 lyric file at the given path and parses its JSON into a StageInfo. Any read or
 * parse failure is logged and then rethrown to the caller.
 */
package cn.dalnoro.english.book.lyric;

import android.util.Log;

import cn.dalnoro.english.utils.ConvertUtil;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public final class LyricManager {

    public static StageInfo load(String lyricPath) throws Exception {
        try {
            try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(lyricPath),"UTF-8"))) {
                StringBuilder sb = new StringBuilder();
                String text;
                while ((text = br.readLine()) != null) {
                    // Lines are trimmed and joined with no separator, so breaks and indentation
                    // disappear, and text in a string that spans two lines is joined with no
                    // space.
                    sb.append(text.trim());
                }
                return ConvertUtil.fromJson(sb.toString(), StageInfo.class);
            }
        }
        catch (Exception e) {
            Log.e("LyricManager", "fail to load lyric");
            throw  e;
        }
    }
}
