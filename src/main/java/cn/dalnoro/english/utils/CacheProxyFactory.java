package cn.dalnoro.english.utils;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;

/**
 * Builds the caching proxy that plays media while storing it in a folder. A stored file is named
 * as UrlUtil.getVideoName names the URL, so the players find it there again. Each caller gets a
 * proxy of its own, as it shuts it down when it is done.
 */
public class CacheProxyFactory {

    public static HttpProxyCacheServer getProxy(Context context, String cacheDir) {
        return new HttpProxyCacheServer.Builder(context.getApplicationContext())
                .cacheDirectory(new File(cacheDir))
                .fileNameGenerator(UrlUtil::getVideoName)
                .build();
    }
}
