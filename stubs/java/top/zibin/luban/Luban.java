// Stand-in for Luban (top.zibin.luban): shrinks image files to JPEGs in a target folder.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Luban.with(context).load(path).ignoreBy(kb).setTargetDir(dir).setCompressListener(l).launch():
 * each file is decoded at a reduced sample size and written as a JPEG on a worker thread; the
 * listener hears onStart, then onSuccess(file) or onError(e), on the main thread. A file no
 * larger than ignoreBy kilobytes is handed back unchanged.
 */
public class Luban {

    private static final int LONG_SIDE = 1280;
    private static final int QUALITY = 60;

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {

        private final Context context;
        private final List<File> sources = new ArrayList<>();
        private int ignoreKb = 100;
        private String targetDir;
        private OnCompressListener listener;

        private Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder load(String path) {
            sources.add(new File(path));
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            ignoreKb = sizeKb;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            for (final File source : sources) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onStart();
                        }
                    }
                });
                // Each file gets its own thread, so with several files the results can arrive in
                // any order. Luban runs its tasks one after another on a serial executor.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final File out = compress(source);
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onSuccess(out);
                                    }
                                }
                            });
                        } catch (final Exception e) {
                            main.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onError(e);
                                    }
                                }
                            });
                        }
                    }
                }, "luban").start();
            }
        }

        private File compress(File source) throws IOException {
            if (source == null || !source.isFile()) {
                throw new IOException("No image file: " + source);
            }
            if (ignoreKb > 0 && source.length() <= ignoreKb * 1024L) {
                return source;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("Not an image: " + source);
            }
            int longSide = Math.max(bounds.outWidth, bounds.outHeight);
            int sample = 1;
            // Halving stops once the long side would drop below 1280 pixels: a 4000 px side gives
            // sample 2 (2000 px), while Luban picks its sample from its own size bands. The JPEG
            // is also written without being turned by its EXIF orientation, which Luban applies.
            while (longSide / (sample * 2) >= LONG_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options decode = new BitmapFactory.Options();
            decode.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), decode);
            if (bitmap == null) {
                throw new IOException("Cannot decode " + source);
            }
            if (sample > 1 && Math.max(bitmap.getWidth(), bitmap.getHeight()) > longSide / sample) {
                // The decoder ignored the sample size: scale down here.
                Bitmap scaled = Bitmap.createScaledBitmap(bitmap, bounds.outWidth / sample,
                        bounds.outHeight / sample, true);
                bitmap.recycle();
                bitmap = scaled;
            }
            File dir = targetDir != null ? new File(targetDir) : defaultDir();
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + (int) (Math.random() * 1000) + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream)) {
                    throw new IOException("Cannot write " + out);
                }
            } finally {
                bitmap.recycle();
            }
            return out;
        }

        private File defaultDir() {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            return new File(base, "luban_disk_cache");
        }
    }
}
