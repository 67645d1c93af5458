/*
 * Sorts the playlist off the main thread. Before the sort, the page is put into a loading state
 * and its scroll position is saved. Afterwards the adapter is told the data changed, the loading
 * state is cleared and the scroll position is restored.
 */
package com.Cyderel.DJMixer.pages;

import android.os.AsyncTask;
import android.widget.ArrayAdapter;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.playback.PlaylistManager;
import com.Cyderel.DJMixer.model.SortOrder;
import com.Cyderel.DJMixer.util.ListScrollUtils;
import com.Cyderel.DJMixer.library.AsyncResult;

class PlaylistSortTask extends AsyncTask<SortOrder, Void, AsyncResult> {
    final PagePlaylist page;

	public PlaylistSortTask(PagePlaylist page) {
        this.page = page;
	}

	@Override
	protected void onPreExecute() {
		this.page.setLoadingState(true, R.string.sorting);
        ListScrollUtils.saveScrollPosition(this.page.listView, "PagePlaylist");
	}

	@Override
	protected AsyncResult doInBackground(SortOrder... params) {
		try {
			// Only the first sort order is used. Calling execute with none throws here, and that
			// exception comes back as an error result.
			PlaylistManager.sortPlaylist(params[0]);
			return new AsyncResult(true);
		} catch (Exception e) {
			return new AsyncResult(e);
		}
	}

	@Override
	protected void onPostExecute(AsyncResult result) {
		try {
			if (this.page.listView != null && this.page.listView.getAdapter() != null) {
				((ArrayAdapter) this.page.listView.getAdapter()).notifyDataSetChanged();
			}

            // Loading is cleared before the error check, so the page leaves the loading state even
            // when the sort failed.
            this.page.setLoadingState(false, R.string.loading);
            ListScrollUtils.restoreScrollPosition(this.page.listView, "PagePlaylist");
			
			if (result.getError() != null) {
				AppLog.logException("PagePlaylist", result.getError());
			}
		} catch (Exception e) {
			AppLog.logException("PagePlaylist", e);
		}
	}

}
