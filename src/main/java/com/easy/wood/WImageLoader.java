/*
 * Registers the app's Glide module and provides static helpers that load images into ImageViews.
 * The String helpers choose the model by case: a null or empty string loads a placeholder
 * resource, a string starting with "http" loads as given, in loadImage a path containing "storage"
 * loads as a local path, and anything else is prefixed with NetUtils.getBaseImgUrlPre(). Options
 * come from initOptions (square placeholder, RGB_565, full disk caching) or initCircleOptions
 * (head placeholder, original size). Both skip the memory cache because isSkipMemoryCache returns
 * true. loadAsCorner builds its own options with no caching at all.
 */
package com.easy.wood;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.easy.wood.component.widget.GlideCircleTransform;
import com.easy.wood.http.NetUtils;

/**
 * 配置全局
 *
 */
@GlideModule
public class WImageLoader extends AppGlideModule {

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        // Only the parent defaults are applied, so cache sizes and pools stay at Glide's defaults.
        super.applyOptions(context, builder);
    }

    /**
     * 设置不解析AndroidManifest中写的glide标签的配置
     */
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from reading module entries in the manifest metadata, so
        // only annotated modules such as this one configure it.
        return false;
    }

    /**
     * 加载头像
     */
    public static void loadHeadImage(Context context, int resource, ImageView view) {
        // The resource id goes through the circle options, so the head placeholder shows while it
        // loads and again if it fails.
        Glide.with(context)
                .asDrawable()
                .load(resource)
                .apply(initCircleOptions())
                .into(view);
    }

    /**
     * 加载头像
     */
    public static void loadHeadImage(Context context, String url, ImageView view) {
        // equalsIgnoreCase with "" matches only the empty string, so a whitespace-only url falls
        // through; " " gets the base prefix added.
        if (url == null || "".equalsIgnoreCase(url)) {
            Glide.with(context)
                    .asDrawable()
                    .load(getCirclePlaceholder())
                    .apply(initCircleOptions())
                    .into(view);
        } else {
            if (url.startsWith("http")) {
                Glide.with(context)
                        .asDrawable()
                        .load(url)
                        .apply(initCircleOptions())
                        .into(view);
            }else {
                // The prefix and the relative path are joined with no separator added, so
                // "a/b.png" becomes the prefix followed directly by "a/b.png".
                Glide.with(context)
                        .asDrawable()
                        .load(NetUtils.getBaseImgUrlPre()+url)
                        .apply(initCircleOptions())
                        .into(view);
            }
        }
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, String url, ImageView view) {
        if (url == null || "".equalsIgnoreCase(url)) {
            Glide.with(context)
                    .asDrawable()
                    .load(getShapePlaceholder())
                    .apply(initOptions())
                    .into(view);
        } else {
            if (url.startsWith("http")) {
                Glide.with(context)
                        .asDrawable()
                        .load(url)
                        .apply(initOptions())
                        .into(view);
            }else {
                // Any path containing "storage", such as "/storage/emulated/0/x.jpg", is passed
                // unchanged and loaded as a local path.
                if(url.contains("storage")){
                    Glide.with(context)
                            .asDrawable()
                            .load(url)
                            .apply(initOptions())
                            .into(view);
                }else {
                    Glide.with(context)
                            .asDrawable()
                            .load(NetUtils.getBaseImgUrlPre()+url)
                            .apply(initOptions())
                            .into(view);
                }

            }

        }
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, int resource, ImageView view) {
        // The resource id goes through the same square-placeholder options as the String variant.
        Glide.with(context)
                .asDrawable()
                .load(resource)
                .apply(initOptions())
                .into(view);
    }

    /**
     * 加载圆角图片
     * 占位图为正方形
     */
    public static void loadAsCorner(Context context, String url, ImageView view, int corner) {
        // There is no empty or prefix check here, so a relative path is loaded as given and a null
        // url shows the square placeholder. corner is passed as the first argument of
        // GlideCircleTransform.
        Glide.with(context)
                .load(url)
                .placeholder(getSquarePlaceholder())
                .error(getSquarePlaceholder())
                .dontAnimate() //去除动画
                .centerCrop()
                .skipMemoryCache(true)//跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                .transform(new GlideCircleTransform(
                        corner,
                        0
                ))
                .into(view);
    }

    /**
     * 加载圆角图片
     * 占位图为正方形
     */
    public static void loadAsCorner(Context context, int resource, ImageView view, int corner) {
        // Same chain as the String variant, with a resource id as the model.
        Glide.with(context)
                .load(resource)
                .placeholder(getSquarePlaceholder())
                .error(getSquarePlaceholder())
                .dontAnimate() //去除动画
                .centerCrop()
                .skipMemoryCache(true)//跳过内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)//不做磁盘缓存
                .transform(new GlideCircleTransform(
                        corner,
                        0
                ))
                .into(view);
    }

    /**
     * 加载图片
     */
    public static void loadImage(Context context, String url, ImageView view, String size) {
        // With an empty url this overload shows the square placeholder.
        if (url == null || "".equalsIgnoreCase(url)) {
            Glide.with(context)
                    .asDrawable()
                    .load(getSquarePlaceholder())
                    .apply(initOptions())
                    .into(view);
        } else {
            if (url.startsWith("http")) {
                // A null or empty size falls back to 400, giving url +
                // "?imageView2/1/w/400/h/400".
                if(TextUtils.isEmpty(size)){
                    Glide.with(context)
                            .asDrawable()
                            .load(url+"?imageView2/1/w/400/h/400")
                            .apply(initOptions())
                            .into(view);
                }else {
                    // size is inserted twice, so "200" yields url + "?imageView2/1/w/200/h/200".
                    Glide.with(context)
                            .asDrawable()
                            .load(url+"?imageView2/1/w/"+size+"/h/"+size)
                            .apply(initOptions())
                            .into(view);
                }
            }else {
                // Local paths and relative paths get no size suffix, so size is ignored for them.
                if(url.contains("storage")){
                    Glide.with(context)
                            .asDrawable()
                            .load(url)
                            .apply(initOptions())
                            .into(view);
                }else {
                    Glide.with(context)
                            .asDrawable()
                            .load(NetUtils.getBaseImgUrlPre()+url)
                            .apply(initOptions())
                            .into(view);
                }
            }

        }
    }

    /**
     * 配置普通参数
     */
    private static RequestOptions initOptions() {
        // A new RequestOptions object is built on each call, so callers never share a mutable
        // instance.
        return new RequestOptions()
                .skipMemoryCache(isSkipMemoryCache())//跳过内存缓存
                .onlyRetrieveFromCache(false)
                .placeholder(getSquarePlaceholder())
                .error(getSquarePlaceholder())
                .disallowHardwareConfig()//关闭这张图硬件加速
                .format(DecodeFormat.PREFER_RGB_565) //加载时的格式为565
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原始和被修改的图片
                ;
    }

    /**
     * 配置圆形图片参数
     */
    private static RequestOptions initCircleOptions() {
        // SIZE_ORIGINAL decodes at the source's full dimensions instead of the view's measured
        // size.
        return new RequestOptions()
                .skipMemoryCache(isSkipMemoryCache())//跳过内存缓存
                .onlyRetrieveFromCache(false)
                .placeholder(getCirclePlaceholder())
                .error(getCirclePlaceholder())
                .override(Target.SIZE_ORIGINAL)
                .format(DecodeFormat.PREFER_RGB_565) //加载时的格式为565
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存原始和被修改的图片
                ;
    }

    //清除内存缓存
    public static void clearMemory(Context context) {
        // Glide requires clearMemory to be called on the main thread.
        Glide.get(context).clearMemory();
    }

    //清除硬盘缓存
    public static void clearDiskCache(Context context) {
        // Glide requires clearDiskCache to run off the main thread, because it deletes files.
        Glide.get(context).clearDiskCache();
    }

    /**
     * 是否跳过内存缓存
     */
    private static boolean isSkipMemoryCache() {
        // Both option builders read this value, so every request skips the memory cache.
        return true;
    }

    /**
     * 加载图片失败或加载中显示的图片
     */
    private static int getCirclePlaceholder() {
        return R.drawable.default_head;
    }

    /**
     * This returns the same drawable as getSquarePlaceholder.
     */
    private static int getShapePlaceholder() {
        return R.drawable.img_err_sqare;
    }

    /**
     * 正方形占位图
     */
    private static int getSquarePlaceholder() {
        return R.drawable.img_err_sqare;
    }
}
