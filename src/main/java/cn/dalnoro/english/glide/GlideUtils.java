/*
 * Stateless static helpers, each starting one Glide request bound to the given context. They
 * differ only in the source type and the request options. Glide picks how to read a source from
 * the overload used: Uri, String path or URL, or drawable resource id.
 */
package cn.dalnoro.english.glide;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import cn.dalnoro.english.utils.DisplayUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's image loads. A String is a URL or a local file path.
 */
public class GlideUtils {

    /**
     * The three loadNormalPic overloads apply no options, so Glide's default caching and scaling
     * apply.
     */
    public static void loadNormalPic(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    public static void loadNormalPic(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).into(imageView);
    }

    public static void loadNormalPic(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).into(imageView);
    }

    /**
     * A picture-book page from disk: read again each time, as a book's files change with its
     * version.
     */
    public static void loadLargePic(Context context, String path, ImageView imageView) {
        // Both caches must be off, because either one alone could still return the old page after
        // the file is replaced.
        Glide.with(context).load(path)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                .into(imageView);
    }

    /**
     * A whole picture (a screenshot), scaled to fit.
     */
    public static void loadBannerPic(Context context, String path, ImageView imageView) {
        // fitCenter scales the whole picture into the view without cropping any edge.
        Glide.with(context).load(path).apply(new RequestOptions().fitCenter()).into(imageView);
    }

    /**
     * Crops to a circle, so non-square avatars lose their sides.
     */
    public static void loadCircleAvatar(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadCircleAvatar(Context context, int resId, ImageView imageView) {
        Glide.with(context).load(resId).apply(RequestOptions.circleCropTransform()).into(imageView);
    }

    public static void loadRoundRectanglePic(Context context, String url, ImageView imageView) {
        // The radius is 6 dp turned into pixels by DisplayUtil and truncated to an int.
        int radius = (int) DisplayUtil.dp2px(context, 6);
        // CenterCrop runs before RoundedCorners, so the corners are rounded on the cropped image
        // that fills the view.
        Glide.with(context).load(url).apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius))).into(imageView);
    }
}
