// Stand-in for AndroidVideoCache's FileNameGenerator (com.danikula.videocache.file): names a URL's file in the cache folder.
package com.danikula.videocache.file;

public interface FileNameGenerator {
    String generate(String url);
}
