// Stand-in for the Luban library's OnCompressListener (top.zibin.luban): only the members the app calls.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** Called on the main thread before compressing. */
    void onStart();

    /** Called on the main thread with the compressed file. */
    void onSuccess(File file);

    /** Called on the main thread when the image cannot be read or written. */
    void onError(Throwable e);
}
