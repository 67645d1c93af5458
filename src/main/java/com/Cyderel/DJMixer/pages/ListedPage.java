package com.Cyderel.DJMixer.pages;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters.LetterSectionAdapter;
import com.Cyderel.DJMixer.adapters2.ToggleListener;

import java.util.ArrayList;

/**
 * Base class for pages with an index ListView (R.id.abc) whose clicks are mapped
 * through the adapter's section positions and passed to onRowSelected().
 */
public abstract class ListedPage extends Fragment implements AdapterView.OnItemClickListener, ToggleListener {
	protected ListView listView;
	protected View breakerView;
	/**
	 * Starts true, so the list is shown and loads until setListVisible(false) is called.
	 */
	private boolean listVisible = true;

	/**
	 * Called with the position resolved from the clicked section.
	 */
	public abstract void onRowSelected(int index);

	/**
	 * Show or hide the index list and the breaker view.
	 */
	private void applyVisibility(boolean visible) {
		if (listView != null)
			listView.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (breakerView != null)
			breakerView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Starts an async load of the list when it is visible.
	 */
	public void startLoad(ContentResolver resolver, Context context, ArrayList models) {
		// While the list is hidden no loader task starts, so its data stays at whatever was last
		// loaded.
		if (listVisible) {
			new ListLoaderTask(this, resolver, context).execute(new ArrayList[]{models});
		}
	}

	/**
	 * Wire a freshly inflated content view's index widgets.
	 */
	public void bindViews(View v) {
		// Exceptions are logged rather than thrown, so a layout missing these ids leaves the
		// fields unset.
		try {
			listView = (ListView) v.findViewById(R.id.abc);
			if (listView != null)
				listView.setOnItemClickListener(this);
			breakerView = v.findViewById(R.id.abc_breaker);
			// Reapplies the stored flag, because a view inflated after setListVisible would
			// otherwise show its default visibility.
			applyVisibility(listVisible);
		} catch (Exception e) {
			AppLog.logException("ABCListedPage", e);
		}
	}

	/**
	 * The arguments the page reads when its views are created; set before it is added.
	 */
	public void setPageArguments(Bundle args) {
		setArguments(args);
	}

	/**
	 * Toggle visibility of the index list.
	 */
	public void setListVisible(boolean visible) {
		listVisible = visible;
		// The views may still be null before bindViews runs; the flag is kept and applied once
		// bindViews runs.
		applyVisibility(listVisible);
	}

	/**
	 * Maps the clicked row through the adapter's section positions
	 * so subclasses just override onRowSelected().
	 */
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long rowId) {
		try {
			// Clicks from any other adapter type are ignored.
			if (adapter == null || !(adapter.getAdapter() instanceof LetterSectionAdapter))
				return;
			// The clicked position is treated as a section index and turned into the list position
			// that subclasses receive.
			onRowSelected(((LetterSectionAdapter) adapter.getAdapter()).getPositionForSection(position));
		} catch (Exception e) {
			AppLog.logException("ABCListedPage", e);
		}
	}

	/**
	 * Releases the list's scroll state before the fragment's own handling.
	 */
	@Override
	public void onDestroyView() {
		try {
			ListPageHelper.clearScrollPosition(listView);
		} catch (Exception e) {
			AppLog.logException("ABCListedPage", e);
		}
		// Runs after the clear step, and runs even if clearing threw, because the exception is
		// caught first.
		super.onDestroyView();
	}
}
