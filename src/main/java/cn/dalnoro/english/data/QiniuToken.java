package cn.dalnoro.english.data;

/**
 * Reply of getQiniuToken: tk is the upload token for Qiniu's form upload.
 */
public class QiniuToken {
    public String tk;
}
