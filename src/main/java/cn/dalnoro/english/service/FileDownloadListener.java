/*
 * Callbacks for download progress in bytes, completion and failure.
 */
package cn.dalnoro.english.service;

public interface FileDownloadListener {
    void onProgressChanged(long count, long total);
    void onComplete();
    void onError(Exception e );
}
