package com.belviza.mediaTransfer.ab;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.belviza.mediaTransfer.util.Prefs;
import com.belviza.mobile.connector.R;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.net.ftp.FTPClient;

public class ABApplication extends Application {

    public static final String TAG = "VolleyPatterns";

    /**
     * A singleton instance of the application class for easy access in other places
     */
    private static ABApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // initialize the singleton
        sInstance = this;
        // The loader must be initialized before any displayImage call, which is why this runs
        // first in onCreate.
        initImageLoader(this.getApplicationContext());
        animateFirstListener = new AnimateFirstDisplayListener();
        // Prefs must be initialized before putString can store anything.
        Prefs.initPrefs(this);
        // This runs on every launch, so the stored folder is reset to /Download/ each time the
        // process starts.
        Prefs.putString("IMAGE_PATH_WANT_TO_SHOW","/Download/");

    }

    /**
     * Thread priority works out to NORM_PRIORITY (5) - 2 = 3, below normal UI work. The disk cache
     * is capped at 50 * 1024 * 1024 = 52,428,800 bytes. LIFO queueing loads the most recently
     * requested image first, and the weak memory cache lets the garbage collector reclaim bitmaps
     * under memory pressure.
     */
    public static void initImageLoader(Context context) {
        // For Universal Image Loader
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context) // Builder 如同參數
                .threadPriority(Thread.NORM_PRIORITY - 2) // 指定搜尋thread 優先順序
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()) // 指定圖片key為什麼
                .diskCacheSize(50 * 1024 * 1024)    //50mb // 指定儲存區間
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs() // Remove for release app
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory();
        ImageLoader.getInstance().init(config.build());
    }

    /**
     * Rebuilds the display options on every call and overwrites the shared static field. The stub,
     * empty and error drawables cover loading, a null or empty URI, and a failed load. Results are
     * cached in memory and on disk, and EXIF orientation is applied.
     */
    public static void setImageToView(String imageUri, ImageView imageView){
        // initImageOption
        BitmapFactory.Options bfOption = new BitmapFactory.Options();
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_stub) // resource or drawable
                .showImageForEmptyUri(R.drawable.ic_empty) // resource or drawable
                .showImageOnFail(R.drawable.ic_error) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .decodingOptions(bfOption)
                .build();

        // The load runs asynchronously, and the shared listener receives the completion callback.
        ImageLoader.getInstance().displayImage(imageUri, imageView, options, animateFirstListener);

    }

    private static DisplayImageOptions options;
    private static ImageLoadingListener animateFirstListener;

    /**
     * @return ABApplication singleton instance
     */
    public static synchronized ABApplication getInstance() {
        return sInstance;
    }

    /**
     * Records each URI the first time its bitmap finishes loading. The list is synchronized so
     * completions on different threads can add to it, and it grows for the life of the process.
     */
    private static class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is ignored, so failed loads are never recorded.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The contains check keeps each URI in the list only once, even when the same
                // image loads again.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    displayedImages.add(imageUri);
                }
            }
        }


    }

    /**
     * Opens a new FTP connection for every image request. The public host, port and login fields
     * must be set before getStream is called.
     */
    public static class FTPImageDownloader implements ImageDownloader {
        public String FTP_SERVER_HOST = "192.168.11.169";
        public int FTP_SERVER_PORT = 2121;
        public String FTP_LOGIN = "ftp";
        public String FTP_PASSWORD = "ftp";

        @Override
        public InputStream getStream(String imageUri, Object extra) throws IOException {
            Log.d("imgdebug", "getStream imageUri=" + imageUri + ", extra=" + extra);
            return getFTPStream(imageUri);
        }

        /**
         * Returns null when login fails, when the server refuses the transfer, or when any
         * exception is thrown, so a null result means no image.
         */
        public InputStream getFTPStream(String imageUri) throws IOException {
            FTPClient mFtpClient = null;
            InputStream inputStream = null;
            try {
                mFtpClient = new FTPClient();
                mFtpClient.connect(FTP_SERVER_HOST, FTP_SERVER_PORT);
                if (mFtpClient.login(FTP_LOGIN, FTP_PASSWORD)) {
                    // Passive mode makes the client open the data connection. Binary type keeps
                    // image bytes from being changed by ASCII line-ending conversion.
                    mFtpClient.enterLocalPassiveMode();
                    mFtpClient.setFileType(FTPClient.BINARY_FILE_TYPE);
                    // retrieveFileStream returns null when the server does not start the transfer,
                    // and the finally block then closes the session.
                    inputStream = mFtpClient.retrieveFileStream(imageUri);
                    final FTPClient ftpClient = mFtpClient;
                    // The session stays open while the caller reads; closing the stream ends the
                    // transfer and then the session.
                    return inputStream == null ? null : new FilterInputStream(inputStream) {
                        @Override
                        public void close() throws IOException {
                            super.close();
                            // completePendingCommand reads the server's transfer-complete reply.
                            // It must come after the data stream is closed and before logout.
                            ftpClient.completePendingCommand();
                            ftpClient.logout();
                            ftpClient.disconnect();
                        }
                    };
                } else {
                    return null;
                }
            } catch (Exception e) {
                Log.v("download result", "failed");
                e.printStackTrace();
                return null;
            } finally {
                // Runs on every exit path; a returned stream closes the session itself.
                if (mFtpClient != null && inputStream == null) {
                    mFtpClient.logout();
                    mFtpClient.disconnect();
                }
            }
        }
    }

    public static class StreamImageDownloader extends BaseImageDownloader {
        private static final String STREAM_URI_PREFIX = "stream://";
        private static final String SCHEME_STREAM = "stream";

        public StreamImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
            Log.d("imgdebug", "getStreamFromOtherSource imageUri=" + imageUri + ", extra:" + extra);
            if (imageUri.startsWith(STREAM_URI_PREFIX)) {
                return new ByteArrayInputStream(((String) extra).getBytes("UTF-8"));
            }

            return super.getStreamFromOtherSource(imageUri, extra);
        }
    }

    /**
     * Used when decoding, it wraps each stream the configured downloader returns in the
     * end-of-image wrapper below.
     */
    public static class NutraBaseImageDecoder extends BaseImageDecoder {

        public NutraBaseImageDecoder(boolean loggingEnabled) {
            super(loggingEnabled);
        }

        @Override
        protected InputStream getImageStream(ImageDecodingInfo imageDecodingInfo) throws IOException {
            if (imageDecodingInfo.getDownloader() instanceof StreamImageDownloader) {
                Log.d("imgdebug", "getImageStream decodingInfo.getDownloader is StreamImageDownloader");
                Log.d("imgdebug", "getImageStream decodingInfo.getImageUri()=" + imageDecodingInfo.getImageUri());
            }
            // The downloader receives the request's extra object, which StreamImageDownloader uses
            // as the image content.
            InputStream stream = imageDecodingInfo.getDownloader().getStream(imageDecodingInfo.getImageUri(), imageDecodingInfo.getExtraForDownloader());
            if (stream == null) {
                Log.d("imgdebug", "getImageStream stream is null...");
            } else {
                Log.d("imgdebug", "getImageStream stream is not null...");
            }
            // A null stream is returned as null rather than wrapped, so the load fails instead of
            // decoding only the two appended marker bytes.
            return (stream != null)? new JpegClosedInputStream(stream):null;
        }

        // Appends a JPEG end-of-image marker after the wrapped stream ends
        private class JpegClosedInputStream extends InputStream {

            private static final int JPEG_EOI_1 = 0xFF;
            private static final int JPEG_EOI_2 = 0xD9;

            private final InputStream inputStream;
            /**
             * Counts the synthetic bytes already returned after the source ended: 0 means none, 1
             * means 0xFF has been returned, and 2 means 0xD9 has also been returned.
             */
            private int bytesPastEnd;

            private JpegClosedInputStream(InputStream inputStream) {
                this.inputStream = inputStream;
                this.bytesPastEnd = 0;
            }

            @Override
            public int read() throws IOException {
                // Example: a source holding bytes A and B yields A, B, 0xFF, 0xD9 and then -1.
                // Only the single-byte read is overridden, so InputStream's inherited bulk reads
                // also see the marker because they call read() repeatedly. A source that already
                // ends in FF D9 still gets another pair appended.
                int i = inputStream.read();
                if (i == -1) {
                    if (bytesPastEnd > 1) {
                        return -1;
                    } else if (bytesPastEnd > 0) {
                        i = JPEG_EOI_2;
                    } else {
                        i = JPEG_EOI_1;
                    }
                    bytesPastEnd++;
                }
                return i;
            }

            /**
             * Closing only the wrapped stream lets an FTP stream's own close end the transfer and
             * its session.
             */
            @Override
            public void close() throws IOException {
                inputStream.close();
            }
        }
    }

}
