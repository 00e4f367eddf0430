package com.a.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.a.a.l;
import com.a.a.n;
import com.a.a.t;

public class h extends l {
    private static final Object lock;
    private final Bitmap.Config config;
    private final n.b<Bitmap> listener;
    private final int maxHeight;
    private final int maxWidth;

    static {
        lock = new Object();
    }

    public h(String url, n.b<Bitmap> listener, int maxWidth, int maxHeight, Bitmap.Config config, n.a errorListener) {
        super(0, url, errorListener);
        a(new com.a.a.d(1000, 2, 2.0f));
        this.listener = listener;
        this.config = config;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    // Largest power of two that does not exceed the smaller scale ratio
    static int computeSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        double ratio = Math.min(((double) actualWidth) / ((double) desiredWidth), ((double) actualHeight) / ((double) desiredHeight));
        float n = 1.0f;
        while (2.0f * n <= ratio) {
            n *= 2.0f;
        }
        return (int) n;
    }

    private static int resolveTargetSize(int desired, int secondaryDesired, int actual, int secondaryActual) {
        if (desired == 0 && secondaryDesired == 0) {
            desired = actual;
        } else if (desired == 0) {
            desired = (int) ((((double) secondaryDesired) / ((double) secondaryActual)) * ((double) actual));
        } else if (!(secondaryDesired == 0 || ((double) desired) * (((double) secondaryActual) / ((double) actual)) <= ((double) secondaryDesired))) {
            desired = (int) (((double) secondaryDesired) / (((double) secondaryActual) / ((double) actual)));
        }
        return desired;
    }

    private n<Bitmap> decodeBitmap(com.a.a.i response) {
        byte[] data = response.b;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        Bitmap bitmap;
        if (this.maxWidth == 0 && this.maxHeight == 0) {
            decodeOptions.inPreferredConfig = this.config;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;
            int desiredWidth = resolveTargetSize(this.maxWidth, this.maxHeight, actualWidth, actualHeight);
            int desiredHeight = resolveTargetSize(this.maxHeight, this.maxWidth, actualHeight, actualWidth);
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = computeSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            if (tempBitmap == null || (tempBitmap.getWidth() <= desiredWidth && tempBitmap.getHeight() <= desiredHeight)) {
                bitmap = tempBitmap;
            } else {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            }
        }
        return bitmap == null ? n.a(new com.a.a.k(response)) : n.a(bitmap, e.a(response));
    }

    @Override
    protected n<Bitmap> a(com.a.a.i response) {
        n<Bitmap> async;
        synchronized (lock) {
            try {
                async = decodeBitmap(response);
            } catch (OutOfMemoryError e) {
                t.c("Caught OOM for %d byte image, url=%s", response.b.length, c());
                async = n.a(new com.a.a.k(e));
            }
        }
        return async;
    }

    protected void deliverBitmap(Bitmap bitmap) {
        this.listener.a(bitmap);
    }

    @Override
    protected void b(Object response) {
        deliverBitmap((Bitmap) response);
    }

    @Override
    public l.a q() {
        return l.a.LOW;
    }
}
