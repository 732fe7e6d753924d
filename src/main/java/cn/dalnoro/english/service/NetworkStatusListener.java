/*
 * Callbacks for losing the network or switching to mobile or Wi-Fi.
 */
package cn.dalnoro.english.service;

public interface NetworkStatusListener {
    void onNetUnavailable();
    void onNetChangeToMobile();
    void onNetChangeToWifi();
}
