/*
 * Decodes a drawable resource into a bitmap in the background and sets it on an ImageView. Unlike
 * the cover tasks, it reads no view size and has no placeholder.
 */
package com.Cyderel.DJMixer.library;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.Cyderel.DJMixer.App;
import com.Cyderel.DJMixer.AppLog;

public class ResourceBitmapTask extends AsyncTask<Integer, Void, AsyncResult> {
    ContentResolver resolver;
    ImageView imageView;

    public ResourceBitmapTask(ContentResolver resolver, ImageView imageView) {
        this.resolver = resolver;
        this.imageView = imageView;
    }

    protected AsyncResult loadResource(Integer[] ids) {
        try {
            // Only ids[0] is decoded, with no scaling to the view. An empty array or a decode
            // exception becomes an error result.
            Bitmap bitmap = BitmapFactory.decodeResource(App.getInstance().getResources(), ids[0]);
            return new AsyncResult(bitmap);
        } catch (Exception e) {
            return new AsyncResult(e);
        }
    }

    protected void showBitmap(AsyncResult result) {
        try {
            if (result.getError() == null) {
                Bitmap bitmap = (Bitmap) result.getResult();
                // A null bitmap leaves whatever image the view already shows.
                if (imageView != null && bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            } else {
                AppLog.logException("LoadDrawableTask", result.getError());
            }
        } catch (Exception e) {
            AppLog.logException("LoadDrawableTask", e);
        }
    }

    @Override
    protected AsyncResult doInBackground(Integer[] params) {
        return loadResource(params);
    }

    @Override
    protected void onPostExecute(AsyncResult result) {
        showBitmap(result);
    }
}
