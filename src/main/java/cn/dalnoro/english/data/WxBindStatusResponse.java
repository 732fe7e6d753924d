/*
 * Carries one public boolean, isHave, with no accessors.
 */
package cn.dalnoro.english.data;

public class WxBindStatusResponse {
    public boolean isHave;
}
