/*
 * Decodes an image file, given by its path, into a bitmap sized to the target ImageView in the
 * background. It then shows that bitmap, or the placeholder when decoding gives nothing.
 */
package com.Cyderel.DJMixer.library;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.Cyderel.DJMixer.AppLog;

public class PathCoverTask extends AsyncTask<String, Void, AsyncResult> {
    private ContentResolver resolver;
    private ImageView imageView;
    private int width;
    private int height;
    private Drawable placeholder;

    public PathCoverTask(ContentResolver resolver, ImageView imageView, Drawable placeholder) {
        this.resolver = resolver;
        this.imageView = imageView;
        this.placeholder = placeholder;
    }

    @Override
    protected void onPreExecute() {
        if (imageView != null) {
            // Captured on the UI thread before the background work starts; a size of 0 before
            // layout selects the grid icon size.
            width = imageView.getWidth();
            height = imageView.getHeight();
        }
    }

    /**
     * Only paths[0] is decoded; an empty array or a decoding exception becomes an error result.
     */
    protected AsyncResult loadPath(String... paths) {
        try {
            return new AsyncResult(AlbumArtUtils.scaleBitmap(paths[0], width, height));
        } catch (Exception e) {
            return new AsyncResult(e);
        }
    }

    /**
     * On an error the view keeps its current image and the error is logged; otherwise a null
     * bitmap shows the placeholder.
     */
    protected void showCover(AsyncResult result) {
        try {
            if (result.getError() == null) {
                Bitmap bitmap = (Bitmap) result.getResult();

                if (imageView != null) {
                    imageView.setImageBitmap(null);
                    if (bitmap != null) {
                        imageView.setImageBitmap(bitmap);
                    } else {
                        imageView.setImageDrawable(placeholder);
                    }
                }
            } else {
                AppLog.logException("LoadAlbumCoverByPathTask", result.getError());
            }
        } catch (Exception e) {
            AppLog.logException("LoadAlbumCoverByPathTask", e);
        }
    }

    @Override
    protected AsyncResult doInBackground(String... params) {
        return loadPath(params);
    }

    @Override
    protected void onPostExecute(AsyncResult result) {
        showCover(result);
    }
}
