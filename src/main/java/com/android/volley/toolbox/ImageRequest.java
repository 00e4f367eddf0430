/*
 * Fetches an image with a GET request and turns the response bytes into a Bitmap no larger than
 * the given maximum width and height, keeping the aspect ratio. Parsing first reads only the image
 * bounds, then works out the target size and a power-of-two sample size, decodes with that sample,
 * and scales the result down only if it is still too big. Decoding in every instance goes through
 * one shared lock, and an out-of-memory failure becomes a parse error. The decoded bitmap reaches
 * the listener through deliverResponse.
 */
package com.android.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;

public class ImageRequest extends Request<Bitmap> {
    /**
     * Static, so all instances share it and only one image is decoded at a time across requests.
     */
    private static final Object lock;
    private final Bitmap.Config config;
    private final Response.Listener<Bitmap> listener;
    private final int maxHeight;
    private final int maxWidth;

    static {
        lock = new Object();
    }

    public ImageRequest(String url, Response.Listener<Bitmap> listener, int maxWidth, int maxHeight, Bitmap.Config config, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        // Volley retry policy: a 1000 ms first timeout, up to 2 retries, and each timeout doubled.
        setRetryPolicy(new DefaultRetryPolicy(1000, 2, 2.0f));
        this.listener = listener;
        this.config = config;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    // Largest power of two that does not exceed the smaller scale ratio
    static int computeSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        double ratio = Math.min(((double) actualWidth) / ((double) desiredWidth), ((double) actualHeight) / ((double) desiredHeight));
        float n = 1.0f;
        // For a 4000x3000 image and a 1000x750 target the ratio is 4; n goes 1, 2, 4 and stops
        // because 8 exceeds 4, so the sample size is 4.
        while (2.0f * n <= ratio) {
            n *= 2.0f;
        }
        return (int) n;
    }

    /**
     * Gives the size on one side, where desired is the max on that side and secondaryDesired the
     * max on the other, and zero means no limit. With only the other side limited, this side
     * scales by the same factor: width 0 and height 100 on a 400x200 image give 100/200*400 = 200.
     * With both limited, this side shrinks if keeping the ratio would push the other side over its
     * max: width 300 and height 100 on 400x200 would give height 150, so width becomes
     * 100/(200/400) = 200.
     */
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

    private Response<Bitmap> decodeBitmap(NetworkResponse response) {
        byte[] data = response.data;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
        Bitmap bitmap;
        // With no limits the image is decoded once at full size in the requested config.
        if (this.maxWidth == 0 && this.maxHeight == 0) {
            decodeOptions.inPreferredConfig = this.config;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } else {
            // This pass only fills outWidth and outHeight and allocates no pixels.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;
            int desiredWidth = resolveTargetSize(this.maxWidth, this.maxHeight, actualWidth, actualHeight);
            // Arguments are swapped so the same rule serves the height. A 4000x3000 image with
            // maxes 1000x1000 gets a 1000x750 target.
            int desiredHeight = resolveTargetSize(this.maxHeight, this.maxWidth, actualHeight, actualWidth);
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = computeSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);
            Bitmap tempBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
            // Because the sample is a power of two, the decoded image can still exceed the target;
            // only then is a scaled copy made and the intermediate bitmap freed. A null decode
            // passes through and becomes a parse error below.
            if (tempBitmap == null || (tempBitmap.getWidth() <= desiredWidth && tempBitmap.getHeight() <= desiredHeight)) {
                bitmap = tempBitmap;
            } else {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            }
        }
        // The response's cache headers set how Volley may cache the result.
        return bitmap == null ? Response.error(new ParseError(response)) : Response.success(bitmap, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Response<Bitmap> parseNetworkResponse(NetworkResponse response) {
        Response<Bitmap> async;
        synchronized (lock) {
            try {
                async = decodeBitmap(response);
            } catch (OutOfMemoryError e) {
                VolleyLog.e("Caught OOM for %d byte image, url=%s", response.data.length, getUrl());
                async = Response.error(new ParseError(e));
            }
        }
        return async;
    }

    protected void deliverBitmap(Bitmap bitmap) {
        this.listener.onResponse(bitmap);
    }

    @Override
    protected void deliverResponse(Bitmap response) {
        deliverBitmap(response);
    }

    @Override
    public Priority getPriority() {
        // Low priority lets other queued requests go ahead of image loads.
        return Priority.LOW;
    }
}
