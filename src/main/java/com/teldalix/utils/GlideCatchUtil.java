/*
 * Wraps Glide image loading for ImageViews and manages Glide's caches from one shared instance
 * obtained through getInstance. Most load methods first pass the Context, cast to Activity,
 * through isDestroy and return silently when that Activity is null, finishing or destroyed; the
 * border and GIF loaders skip that check. Cache upkeep clears the disk cache only off the main
 * thread and the memory cache only on it, and clearImageAllCache then deletes the external
 * image_manager_disk_cache folder recursively. getCacheSize sums the internal
 * image_manager_disk_cache folder and formats the byte count as a two-decimal unit string.
 */
package com.teldalix.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.teldalix.view.GlideRoundTransform;

import java.io.File;
import java.math.BigDecimal;

public class GlideCatchUtil {
    private static GlideCatchUtil inst;

    /**
     * Lazily creates the single shared instance on the first call and returns that same object on
     * every later call.
     */
    public static GlideCatchUtil getInstance() {
        if (inst == null) {
            inst = new GlideCatchUtil();
        }
        return inst;
    }

    //Glide 默认加载
    public void ImageLoading(Context context, String url, ImageView img) {
        // context must be an Activity, since it is cast before the check; a finished or destroyed
        // Activity aborts the load so Glide.with is never reached for it.
        if (isDestroy((Activity) context)){
            return;
        }
        Glide.with(context).load(url).into(img);
    }

    /**
     * 设置边框
     */
    public void imageLoading(Context context, String url, ImageView img, int PloadDef, int borderwidth, int bordercolor) {
        // Builds a circular bordered image: GlideCircleWithBorder cuts the circle and strokes a
        // ring borderwidth dp wide in bordercolor, PloadDef is both placeholder and error image,
        // and DiskCacheStrategy.ALL keeps source and transformed data on disk.
        Glide.with(context).load(url)
                .apply(new RequestOptions()
                        .error(PloadDef)            //异常时候显示的图片
                        .placeholder(PloadDef)      //加载成功前显示的图片
                        .centerCrop()                          //使用中心裁剪
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .transform(new GlideCircleWithBorder(context, borderwidth, bordercolor)))
                .into(img);
    }

    /**
     * 播放GIF动画
     */
    public void gifLoading(Context context, String url, ImageView img, final int count) {
        Glide.with(context)
                .load(url)
                .listener(new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
                        return false;
                    }

                    // Only animated GIF results get the loop count; a static bitmap passes through
                    // unchanged.
                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        // 资源加载完毕的时候会回调这个方法
                        if (resource instanceof GifDrawable) {
                            // 这里可以设置要显示的循环次数
                            ((GifDrawable) resource).setLoopCount(count);
                        }
                        return false;
                    }
                })
                .into(img);
    }


    /**
     * 加载图片，带占位图
     */
    public void ImageLoading(Context context, String url, ImageView img, int PloadDef) {
        if (isDestroy((Activity) context)){
            return;
        }
        // PloadDef is shown while loading and again if the load fails.
        RequestOptions options = new RequestOptions()
                .placeholder(PloadDef).error(PloadDef);
        Glide.with(context).load(url).apply(options).into(img);
    }

    public void ImageLoading(Context context, String url, ImageView img, int radiusWidget, int imgRound) {
        if (isDestroy((Activity) context)){
            return;
        }
        // radiusWidget only chooses the branch: 0 loads the image unchanged, any other value
        // rounds it through GlideRoundTransform with imgRound as its corner argument.
        if (radiusWidget == 0) {
            Glide.with(context).load(url).into(img);
        } else {

            RequestOptions options = new RequestOptions()
                    .transform(new GlideRoundTransform(context, imgRound))
                    ;
            Glide.with(context).load(url).apply(options).into(img);
        }
    }


    /**
     * 加载图片，带占位图
     */
    public void ImageLoadingNoCache(Context context, String url, ImageView img, int PloadDef) {
        if (isDestroy((Activity) context)){
            return;
        }
        // Builds exactly the same options as the four-argument URL loader above.
        RequestOptions options = new RequestOptions()
                .placeholder(PloadDef).error(PloadDef)
                ;
        Glide.with(context).load(url).apply(options).into(img);
    }

    /**
     * 加载图片文件
     */
    public void ImageLoading(Context context, File file, ImageView img) {
        if (isDestroy((Activity) context)){
            return;
        }
        // The File overloads mirror the URL ones, letting Glide decode a local file instead of
        // fetching a URL.
        Glide.with(context).load(file).into(img);
    }

    public void ImageLoading(Context context, File file, ImageView img, int PloadDef) {
        if (isDestroy((Activity) context)){
            return;
        }
        RequestOptions options = new RequestOptions()
                .placeholder(PloadDef).error(PloadDef);
        Glide.with(context).load(file).apply(options).into(img);
    }


    /**
     * 判断Activity是否已结束或销毁，避免Glide加载图片时崩溃
     */
    public static boolean isDestroy(Activity activity) {
        // null counts as destroyed; isDestroyed exists only from API 17 (JELLY_BEAN_MR1), so the
        // SDK check short-circuits before the call and older devices rely on isFinishing alone.
        return activity == null || activity.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed());
    }

    /**
     * 清除图片磁盘缓存
     */
    public void clearImageDiskCache(final Context context) {
        try {
            // Glide allows clearDiskCache only off the main thread and clearMemory only on it, so
            // both methods branch on whether the current looper is the main one.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).start();

            } else {
                // Reached only from a background thread, where the disk cache is cleared
                // synchronously; exceptions from either branch are printed and swallowed.
                Glide.get(context).clearDiskCache();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除内存缓存
     */
    public void clearImageMemoryCache(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) { //只能在主线程执行
                // Called from any other thread, the method returns without clearing anything.
                Glide.get(context).clearMemory();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除图片所有缓存
     */
    public void clearImageAllCache(Context context) {

        // Clears Glide's own caches through the two methods above, then deletes the external-cache
        // image folder directly.
        clearImageDiskCache(context);
        clearImageMemoryCache(context);

        String ImageExternalCatchDir = context.getExternalCacheDir() + "/" + "image_manager_disk_cache";
        // Passing true removes the folder itself as well once its contents are gone.
        deleteFolderFile(ImageExternalCatchDir, true);
    }

    /**
     * 获取缓存大小
     */
    public String getCacheSize(Context context) {
        try {
            // Any exception yields an empty string instead of a size.
            return getFormatSize(getFolderSize(new File(context.getCacheDir() + "/" + "image_manager_disk_cache")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 获取指定文件夹内所有文件大小的和
     */
    private long getFolderSize(File file) throws Exception {
        // Recurses into subdirectories and adds plain file lengths. If file is not a directory,
        // listFiles returns null, the loop throws, the catch prints it and the sum gathered so far
        // is returned, so a missing folder reports 0.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return size;
    }

    /**
     * 删除指定目录下文件及目录
     */
    private void deleteFolderFile(String filePath, boolean deleteThisPath) {
        // Null or empty paths do nothing. Removal is depth-first: every child is handled with
        // deleteThisPath true before this entry, so nested directories disappear bottom-up.
        if (!TextUtils.isEmpty(filePath)) {
            try {
                File file = new File(filePath);
                if (file.isDirectory()) {// 如果下面还有文件
                    File files[] = file.listFiles();
                    for (File file2 : files) {
                        deleteFolderFile(file2.getAbsolutePath(), true);
                    }
                }
                if (deleteThisPath) {
                    if (!file.isDirectory()) {// 如果是文件，删除
                        file.delete();
                    } else {// 目录
                        // A directory is removed only if it is empty after its children were
                        // processed; if any child could not be deleted the directory stays.
                        if (file.listFiles().length == 0) {// 目录下没有文件或者目录，删除
                            file.delete();
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as listFiles returning null, is printed and stops only this
                // branch of the walk.
                e.printStackTrace();
            }
        }
    }

    /**
     * 格式化单位
     */
    private static String getFormatSize(double size) {
        // Divides by 1024 step by step and stops at the first unit whose value is below 1. Bytes
        // are printed raw, so 500 gives 500.0Byte; other units round half up to two places through
        // a BigDecimal built from the double's string, so 1536 gives 1.50KB and 3145728 gives
        // 3.00MB.
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
        }
        // Values of 1024 GB or more stay in TB with the same two-place rounding.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
    }

}
