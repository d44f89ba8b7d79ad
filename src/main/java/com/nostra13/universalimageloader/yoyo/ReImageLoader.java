/*
 * Wraps the yoyo ImageLoader singleton, adding URI normalisation and decode settings tiered by
 * device RAM. Construction classifies RAM, and init then configures the disk and memory caches and
 * the base DisplayImageOptions. The display, preload, remove, cache-query and load methods first
 * pass the URI through normalizeUri, so different spellings of one image share one cache key. They
 * then clone the base options, override cache flags, placeholders and decode Options, and
 * delegate. openStream and wrapStream turn a target into an InputStream, preferring a buffer held
 * in JniByteBufferCache and unpacking zip archives.
 */
package com.nostra13.universalimageloader.yoyo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.yoyo.cache.jni.ByteBufferInputStream;
import com.nostra13.universalimageloader.yoyo.cache.jni.JniBitmapCache;
import com.nostra13.universalimageloader.yoyo.cache.jni.JniByteBufferCache;
import com.nostra13.universalimageloader.yoyo.cache.memory.MemoryCacheType;
import com.nostra13.universalimageloader.yoyo.core.ImageLoader;
import com.nostra13.universalimageloader.yoyo.core.assist.ImageSize;
import com.nostra13.universalimageloader.yoyo.core.download.ImageDownloader;
import com.nostra13.universalimageloader.yoyo.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.yoyo.utils.ImageKeyUtils;
import com.nostra13.universalimageloader.yoyo.utils.IoUtils;
import com.vallaria.yoyosang.common.jni.JniByteBuffer;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

import re.vilo.framework.log.Logger2;
import re.vilo.framework.ui.BaseApplication;
import re.vilo.framework.utils.StorageUtils;
import re.vilo.framework.utils.SystemInfoUtils;

/**
 * 图片加载框架的封装，根据手机内存选择解码参数.
 */
public class ReImageLoader {

    /**
     * Shared loader. Every load and cache method does nothing while ImageLoader.getInstance().isInited() is false; it then
     * returns false, null or "". init must run first, because it sets config and the context that
     * saveStreamToCache uses.
     */
    private static volatile ReImageLoader instance;

    /**
     * Base options built by init through createDefaultOptions: RGB_565, EXACTLY scaling, both
     * caches, EXIF ignored; each request clones them with cloneFrom and overrides fields.
     */
    private DisplayImageOptions config;
    private Context context;

    /**
     * Placeholder tier, replaced by detectMemoryType, which the constructor runs; getSampleSize
     * reads it for every decode Options built.
     */
    private MemroyType memoryType = MemroyType.MiddleMemory;
    
    /**
     * Scheme prefixes with an empty path, for building URIs such as the drawable URI in
     * displayResource.
     */
    public static final String DRAWABLE_PREFIX = ImageDownloader.Scheme.DRAWABLE.wrap("");
    public static final String FILE_PREFIX = ImageDownloader.Scheme.FILE.wrap("");
    public static final String ASSETS_PREFIX = ImageDownloader.Scheme.ASSETS.wrap("");
    
    //设定图片显示比率
    private final float scaleFactor = 1f;

    /**
     * Double-checked locking; the volatile instance field makes a fully constructed loader visible
     * to other threads once assigned.
     */
    public static ReImageLoader getInstance() {
        if (instance == null) {
            synchronized (ReImageLoader.class) {
                if (instance == null) {
                    instance = new ReImageLoader();
                }
            }
        }
        return instance;
    }

    public ReImageLoader() {  
        //先检测内存
        MemoryDetectTask task = new MemoryDetectTask(this);
        // doInBackground is called directly, so RAM detection runs on the constructing thread and
        // memoryType is final before the constructor returns.
        task.doInBackground();
    }
  

    /**
     * Only http and https count as remote; any other scheme, including one ofUri does not
     * recognise, is treated as local.
     */
    public static boolean isLocalUri(String url) {
        switch (ImageDownloader.Scheme.ofUri(url)) {
            case HTTP:
            case HTTPS:
                return false;
            default:
                return true;
        }
    }

    public static String getFileName(String givenString) {
        if (givenString == null) {
            return null;
        } else {
            String returnString = givenString;
            //清除参数
            int charQuestionMark = returnString.indexOf("?");
            if (charQuestionMark != -1) {
                returnString = returnString.substring(0, charQuestionMark);
            }
            //清除锚链接
            int charAnchor = returnString.indexOf("#");
            if (charAnchor != -1) {
                returnString = returnString.substring(0, charAnchor);
            }
            //如果给定的是链接或文件路径,则直接返回文件名
            int lastSlash = returnString.lastIndexOf("/");
            if (lastSlash != -1) {
                returnString = returnString.substring(lastSlash + 1);
            }

            return returnString;
        }
    }

    private static boolean hasFileName(String imgUrl) {
        return !SystemInfoUtils.isEmpty(getFileName(imgUrl));
    }


    /**
     * Returns null when the URI has no file name, and callers treat null as "skip". Absolute paths
     * get the file scheme and "assets_resources" paths get the assets scheme; other strings are
     * cleaned as URLs.
     */
    public static String normalizeUri(String imgUrl) {
        //不含文件名的链接返回null
        if (!hasFileName(imgUrl)) {
            return null;
        }

        // Any string starting with "/" takes this branch, so every absolute path becomes a file
        // URI.
        if (imgUrl.startsWith("/storage") || imgUrl.startsWith(StorageUtils.getStoragePath()) || imgUrl.startsWith("/") ) {
            imgUrl = ImageDownloader.Scheme.FILE.wrap(imgUrl);
        } else if (imgUrl.startsWith("assets_resources")) {
            imgUrl = ImageDownloader.Scheme.ASSETS.wrap(imgUrl);
        } else {
            // clean port 80
            String cleanUrl = imgUrl.replace(":80/", "/");
            //合并重复的斜杠
            cleanUrl = cleanUrl.replace("//", "/");
            cleanUrl = cleanUrl.replace(":/", "://");
            imgUrl = cleanUrl;
        }

        return imgUrl;
    }

    /**
     * RGB_565 stores 2 bytes per pixel instead of 4 and has no alpha channel.
     */
    private void createDefaultOptions() {
        config = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                // rgb565位图格式,没有 alpha channel
                .considerExifParams(false)
                .displayer(new SimpleBitmapDisplayer())
                .build();
    }

    /**
     * Must run before the other instance methods, which do nothing until ImageLoader is
     * initialised; it also stores the context that saveStreamToCache hands to openStream.
     */
    public void init(Context context, File cacheDir) {
       try {
            this.context = context;
            createDefaultOptions();
            long sdCardCacheSize = 0;
            final long totalSize = StorageUtils.getTotalStorageSize();

            // Disk cache size from total storage: below 50 MiB a third of it (30 MiB gives 10
            // MiB), otherwise 10% but at least 50 MiB (200 MiB gives 50 MiB, 32 GiB gives about
            // 3.2 GiB).
            if (totalSize < 50 * 1024 * 1024) {
                //50M以下，缓存1/3
                sdCardCacheSize = totalSize / 3;
            } else {
                //缓存大小为10%，最小50M
                sdCardCacheSize = Math.max((long) (totalSize * 0.1f), 50 * 1048576);
            }

            BaseImageDownloader downloader = new BaseImageDownloader(context);
            // 16 MiB LRU memory cache and 6 loader threads; LIFO serves the most recently queued
            // request first.
            ImageLoaderConfiguration imageConfiguration = new ImageLoaderConfiguration.Builder(context)
                    .memoryCache(MemoryCacheType.LruLimited.create(16 * 1024 * 1024))
                    .threadPriority(3)
                    .threadPoolSize(6)
                    .imageDownloader(downloader)
                    .diskCache(new LruDiskCache(cacheDir, cacheDir,
                            new Md5FileNameGenerator(), sdCardCacheSize, 100000))
                    .tasksProcessingOrder(QueueProcessingType.LIFO)
                    .build();
            if (imageConfiguration != null) {
                ImageLoader.getInstance().init(imageConfiguration, downloader);
            }

            // Shifting right by 20 turns bytes into MiB for the log.
            Logger2.warning("ReImageLoader", "diskSize: " + (sdCardCacheSize >> 20) + "m");
        } catch (Exception e) {
            // Any exception while building the configuration falls back to the library defaults,
            // so ImageLoader is still initialised.
            Logger2.logWithThrowable("ReImageLoader", "initImageLoaderConfig error", e);

            //初始化失败时使用默认配置
            ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context).build(), new BaseImageDownloader(context));
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError is only logged; if it struck before ImageLoader.init, the loader
            // stays uninitialised and the other methods do nothing.
            Logger2.logException("ReImageLoader",e);
       }
    }
  

    private DisplayImageOptions getConfig() {

        return config;
    }

    /**
     * A sample size of 4 decodes at a quarter of the width and height, a sixteenth of the pixels;
     * other tiers decode at full size.
     */
    private int getSampleSize() {
        //压缩比例--低端4 ,其他 1
        int sampleSize = 1;
        if (memoryType == MemroyType.LowMemory) {
            sampleSize = 4;
        }

        return sampleSize;
    }
 

    /**
     *  初始化内存信息
     */
    final void detectMemoryType() {
        // Stays 0 when /proc/meminfo cannot be read, which puts the device in the LowMemory tier.
        long totalMemorySize = 0;
        long totalRamMemorySize = 0;

        //读取/proc/meminfo中的总内存
        try {
            {
                FileReader fileReader = new FileReader("/proc/meminfo");
                BufferedReader reader = new BufferedReader(fileReader, 2048);
                // Only the first line is read, and the code expects the MemTotal entry to be on
                // it.
                String line = reader.readLine();
                int start = line.indexOf("MemTotal:");
                line = line.substring(start);

                reader.close();

                // Removes every non-digit, leaving the size in kB; e.g. "MemTotal:  3901234 kB"
                // gives 3901234.
                totalMemorySize = Integer.parseInt(line.replaceAll("\\D+", ""));
            }

            // kB to bytes: 3901234 kB is about 3.72 GiB, which is above 2 GiB and so HighMemory.
            totalRamMemorySize = totalMemorySize * 1024;

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Tiers: up to 512 MiB is LowMemory, up to 2048 MiB MiddleMemory, above that HighMemory;
        // the three ranges cover every value.
        if (totalRamMemorySize <= 512 * 1024 * 1024L) {
            memoryType = MemroyType.LowMemory;
        } else if (512 * 1024 * 1024L < totalRamMemorySize && totalRamMemorySize <= 2048 * 1024 * 1024L) {
            memoryType = MemroyType.MiddleMemory;
        } else if (totalRamMemorySize > 2048 * 1024 * 1024L) {
            memoryType = MemroyType.HighMemory;
        }
    }

    /**
     * Decode Options for one request, combining the memory tier's sample size with density scaling
     * by factor.
     */
    private Options createDecodeOptions(float factor) {
        final Options options = new Options();
        options.inSampleSize = getSampleSize();
        options.inDensity = BaseApplication.getAppContext().getResources().getDisplayMetrics().densityDpi;
        // Scaling is the ratio inTargetDensity/inDensity. With factor 1, as scaleFactor always is
        // here, both equal the device dpi and the size is unchanged; factor 0.5 at 480 dpi would
        // target 240 and halve each side.
        options.inTargetDensity = (int) (BaseApplication.getAppContext().getResources().getDisplayMetrics().densityDpi * factor);
        options.inScaled = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return options;
    }

    /**
     * The only display path that sets syncLoading; it passes no listener.
     */
    public void displayImage(String url, ImageView imageView, int defResId, boolean useMemoryCache, boolean useDiskCache) {
        final ImageOption imageOption = new ImageOption(this);
        imageOption.url = url;
        imageOption.imageView = imageView;
        imageOption.resId = defResId;
        imageOption.syncLoading = true;
        imageOption.memoryCache = useMemoryCache;
        imageOption.diskCache = useDiskCache;
        imageOption.scaleFactor = scaleFactor;

        final Options decodeOptions = createDecodeOptions(imageOption.scaleFactor);
        displayWithOptions(imageOption, decodeOptions);
    }

    public void displayImage(String url, ImageView imageView, int resId, boolean useMemoryCache, boolean useDiskCache, ImageLoadingListener listener) {
        displayImage(url, imageView, resId, useMemoryCache, useDiskCache, listener, false);
    }
    
    public void displayImage(String url, ImageView imageView, boolean useMemoryCache, boolean useDiskCache, ImageLoadingListener listener) {
        displayImage(url, imageView, 0, useMemoryCache, useDiskCache, listener, false);
    }

    /**
     * inMutable is set on the decode Options so that the decoded bitmap can be edited in place
     * when true.
     */
    public void displayImage(String url, ImageView imageView, int resId, boolean useMemoryCache, boolean useDiskCache, ImageLoadingListener listener, boolean inMutable) {
        final ImageOption imageOption = new ImageOption(this);
        imageOption.url = url;
        imageOption.imageView = imageView;
        imageOption.resId = resId;
        imageOption.memoryCache = useMemoryCache;
        imageOption.diskCache = useDiskCache;
        imageOption.listener = listener;
        imageOption.scaleFactor = scaleFactor;

        final Options decodeOptions = createDecodeOptions(imageOption.scaleFactor);
        decodeOptions.inMutable = inMutable;

        displayWithOptions(imageOption, decodeOptions);
    }

    /**
     * 显示资源图片
     *
     * @param resId 资源常量
     */
    public void displayResource(int resId, ImageView imageView, boolean useMemoryCache, boolean useDiskCache, ImageLoadingListener listener) {
        // Builds a URI of the drawable scheme prefix plus the resource id, so resources pass
        // through the same normalisation and caches as URLs; resId stays 0 for the placeholders.
        final ImageOption imageOption = new ImageOption(this);

        String localUrl = DRAWABLE_PREFIX;

        localUrl = localUrl + resId;

        imageOption.url = localUrl;
        imageOption.imageView = imageView;
        imageOption.memoryCache = useMemoryCache;
        imageOption.diskCache = useDiskCache;
        imageOption.scaleFactor = scaleFactor;
        imageOption.listener = listener;

        final Options decodeOptions = createDecodeOptions(imageOption.scaleFactor);

        displayWithOptions(imageOption, decodeOptions);
    }

    /**
     * 指定大小显示
     *
     * @param targetSize 目标大小
     */
    public void displayImageWithSize(String url, ImageView imageView, final ImageSize targetSize,
                                     boolean useMemoryCache, boolean useDiskCache, ImageLoadingListener listener) {
        // resId is never set here, so the loading, empty and failure placeholders all get 0.
        final ImageOption imageOption = new ImageOption(this);
        imageOption.url = url;
        imageOption.imageView = imageView;
        imageOption.memoryCache = useMemoryCache;
        imageOption.diskCache = useDiskCache;
        imageOption.scaleFactor = scaleFactor;
        imageOption.listener = listener;

        Options decodeOptions = createDecodeOptions(imageOption.scaleFactor);

        if (ImageLoader.getInstance().isInited()) {
            imageOption.url = normalizeUri(imageOption.url);
            // Unlike displayWithOptions, this samples by powers of two, honours EXIF orientation
            // and keeps the base displayer rather than the ImageOption one.
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cloneFrom(getConfig())
                    .showImageOnLoading(imageOption.resId)
                    .showImageForEmptyUri(imageOption.resId)
                    .showImageOnFail(imageOption.resId)
                    .cacheInMemory(imageOption.memoryCache)
                    .cacheOnDisk(imageOption.diskCache)
                    .decodingOptions(decodeOptions)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                    .considerExifParams(true)
                    .build();
            // targetSize is passed to the loader, where displayWithOptions passes null.
            ImageLoader.getInstance().displayImage(imageOption.url, imageOption.imageView, options, targetSize, imageOption.listener, imageOption.syncLoading);
        }
    }

    /**
     * 预加载
     */
    public void preload(String imgUrl) {
        // A URI without a file name is silently ignored.
        if (ImageLoader.getInstance().isInited()) {
            String normalizeUrl = normalizeUri(imgUrl);
            if (normalizeUrl != null) {
                ImageLoader.getInstance().preload(normalizeUrl);
            }
        }
    }

    //移除图片及其缓存
    public void removeImage(String imgUrl) {
        // Evicts the image from the loader's caches and from both JNI caches, all under the same
        // normalised key.
        if (ImageLoader.getInstance().isInited()) {
            String normalizeUrl = normalizeUri(imgUrl);
            if (normalizeUrl != null) {
                ImageLoader.getInstance().remove(normalizeUrl);

                JniBitmapCache.getInstance().remove(normalizeUrl);
                JniByteBufferCache.getInstance().remove(normalizeUrl);
            }
        }
    }

    public void clearCache() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearCache();
        }
    }

    /**
     * Shared end of displayImage and displayResource. It does nothing before init, and the
     * normalised URL it passes may be null when the input has no file name.
     */
    private void displayWithOptions(ImageOption imageOption, Options decodeOptions) {
        if (ImageLoader.getInstance().isInited()) {
            imageOption.url = normalizeUri(imageOption.url);
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .cloneFrom(getConfig())
                    .showImageOnLoading(imageOption.resId)
                    .showImageForEmptyUri(imageOption.resId)
                    .showImageOnFail(imageOption.resId)
                    .cacheInMemory(imageOption.memoryCache)
                    .cacheOnDisk(imageOption.diskCache)
                    .decodingOptions(decodeOptions)
                    .displayer(imageOption.displayOptions)
                    .build();
            ImageLoader.getInstance().displayImage(imageOption.url, imageOption.imageView, options, null, imageOption.listener, imageOption.syncLoading);
        }
    }

    /**
     * @param url   图片原始链接
     * @param local 可以是本地或者网络图片
     */
    public boolean saveStreamToCache(String url, String local) {
        // Any exception, from opening, downloading or saving, is swallowed and reported as false.
        try {
            if (ImageLoader.getInstance().isInited()) {
                String normalizeUrl = normalizeUri(url);
                if (normalizeUrl != null) {
                    // local goes through openStream, which normalises it itself and may be served
                    // from a JniByteBufferCache buffer or unpacked from a zip.
                    InputStream in = openStream(local, context);
                    if (in != null) {
                        try {
                            // Saved under the key of url, not local, so a later display of url
                            // finds the copied data in the disk cache.
                            return ImageLoader.getInstance().getDiskCache().save(normalizeUrl, in, null);
                        } finally {
                            IoUtils.closeSilently(in);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * @param url   图片原始链接
     * @param local 本地图片文件
     */
    public boolean saveFileToCache(String url, File local) {
        // Only IOException is caught (a missing file surfaces as FileNotFoundException); the
        // stream is closed in either case.
        if (ImageLoader.getInstance().isInited()) {
            String normalizeUrl = normalizeUri(url);
            if (normalizeUrl != null && local != null) {
                try {
                    FileInputStream in = new FileInputStream(local);

                    try {
                        return ImageLoader.getInstance().getDiskCache().save(normalizeUrl, in, null);
                    } finally {
                        IoUtils.closeSilently(in);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * 返回缓存文件的路径，没有时返回空串
     */
    public String getCachedFilePath(String url) {
        // Returns "" in three cases: before init, for a URI without a file name, or when the disk
        // cache has no file for it.
        if (ImageLoader.getInstance().isInited()) {
            String normalizeUrl = normalizeUri(url);
            if (normalizeUrl == null) {
                return "";
            }

            final File cacheFile = ImageLoader.getInstance().getDiskCache().get(normalizeUrl);
            return cacheFile != null ? cacheFile.getAbsolutePath() : "";
        }

        return "";
    }

    /**
     * 同步加载图片
     */
    public Bitmap loadBitmap(String url, boolean useMemoryCache, boolean useDiskCache, int width, int height, Options options) {
        if (ImageLoader.getInstance().isInited()) {
            String normalizeUrl = normalizeUri(url);
            if (normalizeUrl != null) {
                Options tempDecodeOptions = options;
                // A plain Options is used here, not createDecodeOptions, so neither the memory
                // tier's sample size nor density scaling applies.
                if (tempDecodeOptions == null) {
                    tempDecodeOptions = new Options();
                }

                final ImageSize targetSize = new ImageSize(width, height);

                DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
                        .cloneFrom(getConfig())
                        .cacheInMemory(useMemoryCache)
                        .cacheOnDisk(useDiskCache)
                        .extraForDownloader("")
                        .decodingOptions(tempDecodeOptions)
                        .build();
                // Blocks the calling thread until the bitmap is loaded.
                return ImageLoader.getInstance().loadImageSync(normalizeUrl, targetSize, displayOptions);
            }
        }

        return null;
    }

    /**
     * Looks only in the memory cache. The key combines the URL with width and height, so these
     * must match the size the bitmap was cached under.
     */
    public Bitmap loadCachedBitmap(String imageUri, int width, int height) {
        if (ImageLoader.getInstance().isInited()) {
            final String normalizeUrl = normalizeUri(imageUri);
            if (normalizeUrl != null) {
                final ImageSize targetSize = new ImageSize(width, height);
                final String memoryCacheKey = ImageKeyUtils.generateKey(normalizeUrl, targetSize);
                return ImageLoader.getInstance().getMemoryCache().get(memoryCacheKey);
            }
        }

        return null;
    }

    public Bitmap loadScaledBitmap(String imageUri, int width, int height, Options options, int degree) {
        if (ImageLoader.getInstance().isInited()) {
            final String normalizeUrl = normalizeUri(imageUri);
            if (normalizeUrl != null) {
                final ImageSize targetSize = new ImageSize(width, height);
                final String key = ImageKeyUtils.generateKey(normalizeUrl, targetSize);

                // Reads from JniBitmapCache under the same URL-and-size key, passing the caller's
                // Options and rotation degree through.
                return JniBitmapCache.getInstance().getAt(key, options, degree);
            }
        }

        return null;
    }

    /**
     * Returns null for a target without a file name. Otherwise the stream comes from a cached JNI
     * buffer, assets, a file or the downloader, and is then passed through wrapStream.
     */
    public static InputStream openStream(String target, Context context) throws IOException {
        InputStream in = null;

        final String normalizeTarget = normalizeUri(target);
        if (normalizeTarget != null) {

            JniByteBuffer jbuf = JniByteBufferCache.getInstance().get(normalizeTarget);
            // On a buffer hit nothing is opened, and in stays null; wrapStream then reads from
            // jbuf.
            if (jbuf == null) {
                switch (ImageDownloader.Scheme.ofUri(normalizeTarget)) {
                    case ASSETS:
                        // Removes the scheme prefix to get the asset-relative path that
                        // AssetManager.open expects.
                        final String filePath = ImageDownloader.Scheme.ASSETS.crop(normalizeTarget);
                        in = context.getAssets().open(filePath);
                        break;
                    case FILE:
                        final String realPath = ImageDownloader.Scheme.FILE.crop(normalizeTarget);
                        in = new FileInputStream(new File(realPath));
                        break;
                    default:
                        in = ImageLoader.getInstance().getDownloader().getStream(normalizeTarget, null);
                        break;
                }
            }
            
            in = wrapStream(normalizeTarget, in, jbuf);
        }

        return in;
    }

    /**
     * Can return null: when the input is null and nothing calls for buffering, or when a zip has
     * no entries.
     */
    public static InputStream wrapStream(String normalizeUrl, InputStream inputStream, JniByteBuffer jbuf) throws IOException {
        final boolean forceTagGifCache = com.nostra13.universalimageloader.yoyo.utils.ImagePathUtils.isPackagedResource(normalizeUrl);
        //确定是否是个Zip文件需要解压
        final boolean isZip = com.nostra13.universalimageloader.yoyo.utils.ImagePathUtils.isZipArchive(normalizeUrl);
        // With a buffer, its done state decides; without one, isPackagedResource decides.
        final boolean shouldJnicache = (jbuf != null ? jbuf.isDone() : forceTagGifCache);

        // The stream is wrapped in a ByteBufferInputStream when a buffer exists, when it should be
        // kept in the JNI cache, or when JniByteBufferCache accepts it; otherwise the raw stream
        // is used.
        if (shouldJnicache || jbuf != null || JniByteBufferCache.getInstance().canCache(inputStream)) {
            inputStream = new ByteBufferInputStream(normalizeUrl, inputStream, shouldJnicache, jbuf);
        }

        if (isZip && inputStream != null) {
            final ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            // getNextEntry positions the stream at the first entry's data, so only that entry's
            // bytes are read through the result.
            if (zipInputStream.getNextEntry() == null) {
                //zip中没有条目时返回null
                inputStream = null;
            } else {
                inputStream = new BufferedInputStream(zipInputStream);
            }
        }

        return inputStream;
    }
}
