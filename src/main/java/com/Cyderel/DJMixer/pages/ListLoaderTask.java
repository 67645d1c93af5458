/*
 * Turns a list into a LetterSectionAdapter on a background thread and attaches it to the owning
 * page's list view on the UI thread. The adapter, or any exception thrown while building it,
 * travels in an AsyncResult. applyResult sets the adapter only when there is no error and listView
 * is non-null; otherwise it logs.
 */
package com.Cyderel.DJMixer.pages;

import android.content.ContentResolver;
import android.content.Context;
import android.os.AsyncTask;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.adapters.LetterSectionAdapter;
import com.Cyderel.DJMixer.library.AsyncResult;

import java.util.ArrayList;

class ListLoaderTask extends AsyncTask {

    final ListedPage page;

    private ContentResolver resolver;
    private Context context;

    public ListLoaderTask(ListedPage owner, ContentResolver resolver, Context context) {
        this.page = owner;
        this.resolver = resolver;
        this.context = context;
    }

    protected void onPreExecute () {
    }

    protected AsyncResult loadItems(ArrayList... args) {
        AsyncResult result;
        try
        {
            LetterSectionAdapter adapter = new LetterSectionAdapter(context, 0, args[0]);
            result = new AsyncResult(adapter);
        } catch (Exception ex) {
            // The failure is carried to onPostExecute instead of escaping the worker thread.
            result = new AsyncResult(ex);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Object resultAndError){
        applyResult((AsyncResult) resultAndError);
    }

    protected void applyResult(AsyncResult resultAndError) {

        try {

            if (resultAndError.getError() == null) {
                LetterSectionAdapter adapter = (LetterSectionAdapter) resultAndError.getResult();
                // The page may have dropped its list view before the task finished; the result is
                // then discarded.
                if (page.listView != null) {
                    page.listView.setAdapter(adapter);
                }
            } else {
                AppLog.logException("ABCListedPage", resultAndError.getError());
            }

        } catch (Exception ex) {
            AppLog.logException("ABCListedPage", ex);
        }
    }

    protected Object doInBackground(Object[] args) {
        // Only the first execute argument is used, and it becomes args[0] inside loadItems.
        return loadItems((ArrayList) args[0]);
    }
}
