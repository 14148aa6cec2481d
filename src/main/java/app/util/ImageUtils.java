/*
 * Provides standalone bitmap helpers: sample-size arithmetic, scaling to exact dimensions, saving
 * a JPEG to external storage, decoding a file at reduced size, shrinking JPEG output to about 100
 * KB, and wrapping PNG bytes in a stream. decodeSampledFile is the one chained path:
 * buildDecodeOptions first reads the file's bounds, then the file is opened again and decoded with
 * those options.
 */
package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ImageUtils {
    /**
     * Width takes priority: whenever the width exceeds reqWidth the truncated width ratio is used,
     * otherwise the height ratio if the height exceeds; ratios of 1 or less give 1. For example,
     * 1200x800 into 500x500 gives 2.4, truncated to 2. Results need not be powers of two.
     */
    public static int calculateSampleSize(int oriWidth, int oriHeight, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        if ((oriHeight > reqHeight && oriWidth > reqWidth) || (oriHeight <= reqHeight && oriWidth > reqWidth)) {
            int ratio = (int) ((float) oriWidth / reqWidth);
            if (ratio > 1) {
                sampleSize = ratio;
            }
        } else if (oriHeight > reqHeight && oriWidth <= reqWidth) {
            int ratio = (int) ((float) oriHeight / reqHeight);
            if (ratio > 1) {
                sampleSize = ratio;
            }
        }
        return sampleSize;
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Each axis is scaled separately, so the output is w x h and the aspect ratio follows the
        // request.
        matrix.postScale((float) w / width, (float) h / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    public static String saveTempBitmap(Bitmap bitmap) {
        String path = Environment.getExternalStorageDirectory().getPath();
        File filePath = new File(String.valueOf(path) + "/temps");
        if (!filePath.exists()) {
            // mkdir creates only the last directory level.
            filePath.mkdir();
        }
        // Names come from the current time in milliseconds, so two saves in the same millisecond
        // get the same name. The path is returned even when the file could not be opened.
        String currentTime = String.valueOf(System.currentTimeMillis());
        String fileName = String.valueOf(currentTime) + ".jpg";
        File imageFile = new File(filePath, fileName);
        String ABSPath = imageFile.getAbsolutePath();
        try {
            FileOutputStream fos = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
        } catch (FileNotFoundException e) {
            CommonUtils.logInfo(e.toString());
        }
        return ABSPath;
    }

    /**
     * Returns null when the file cannot be opened or decoded; errors are only logged.
     */
    public static Bitmap decodeSampledFile(String imgPath, int reqWidth, int reqHeight) {
        Bitmap bitmap = null;
        BufferedInputStream bis = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imgPath);
            bis = new BufferedInputStream(fis);
            bitmap = BitmapFactory.decodeStream(bis, null, buildDecodeOptions(imgPath, reqWidth, reqHeight));
        } catch (Exception e) {
            CommonUtils.logInfo(e.toString());
        } finally {
            // the streams are closed only when both were opened
            if (bis != null && fis != null) {
                try {
                    bis.close();
                    fis.close();
                } catch (Exception e) {
                    CommonUtils.logInfo(e.toString());
                }
            }
        }
        return bitmap;
    }

    private static BitmapFactory.Options buildDecodeOptions(String imgPath, int reqWidth, int reqHeight) {
        int sampleSize = 2;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Bounds-only decode: no pixels are allocated, and outWidth and outHeight stay 0 if the
        // file cannot be decoded.
        BitmapFactory.decodeFile(imgPath, opts);
        int oriWidth = opts.outWidth;
        int oriHeight = opts.outHeight;
        opts.inDither = false;
        // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, halving memory but dropping
        // alpha.
        opts.inPreferredConfig = Bitmap.Config.RGB_565;
        opts.inSampleSize = 2;
        // Any zero dimension keeps the default of 2, which also avoids dividing by zero. Otherwise
        // the sample size is the integer average of the two ratios: 4000x3000 into 1000x1000 gives
        // (4 + 3) / 2 = 3.
        if (!(oriWidth == 0 || oriHeight == 0 || reqWidth == 0 || reqHeight == 0)) {
            sampleSize = ((oriWidth / reqWidth) + (oriHeight / reqHeight)) / 2;
        }
        opts.inSampleSize = sampleSize;
        opts.inJustDecodeBounds = false;
        return opts;
    }

    public static Bitmap compressToLimit(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Size is measured in whole kilobytes by integer division, so up to 102,399 bytes passes.
        // The first loop pass repeats quality 100, then steps to 90, 80, down to 10; after 10 the
        // loop stops even if still too large.
        while (baos.toByteArray().length / 1024 > 100 && options > 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        // Decoding the chosen JPEG bytes gives a Bitmap with the input's pixel dimensions.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    public static InputStream toPngStream(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, and Android ignores the quality argument for it.
        bitmap.compress(Bitmap.CompressFormat.PNG, quality, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }
}
