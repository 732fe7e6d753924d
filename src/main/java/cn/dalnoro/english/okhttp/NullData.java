/*
 * Marker type that OkHttpObjectCallback instantiates instead of parsing the data payload.
 */
package cn.dalnoro.english.okhttp;

public class NullData {
}
