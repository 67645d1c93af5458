package com.Cyderel.DJMixer.pages;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.Activities.ShowcaseActivity;
import com.Cyderel.DJMixer.adapters.TurntableInfoAdapter;
import com.Cyderel.DJMixer.adapters2.ToggleListener;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.model.SoundProfile;
import com.Cyderel.DJMixer.playback.TurntableRegistry;
import com.Cyderel.DJMixer.playback.PresetFactory;
import com.Cyderel.DJMixer.state.TurntableState;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.util.ThemeColors;

/**
 * The turntables fragment displays the turntable presets by category and allows to select one.
 */
public class TurntablesPage extends Fragment implements AdapterView.OnItemClickListener, ToggleListener
{
    View rootView;
    Activity activity;
    ScrollView scrollView;

    /**
     * The single highlighted cell across all three grids, so selecting in one grid clears the
     * highlight in another.
     */
    private View selectedView;
    private AbsListView vintageGrid;
    private AbsListView modernGrid;
    private AbsListView audiophileGrid;

    /**
     * Assigns new highlight to selected view, removes previous highlight
     */
    private void selectView(View newView)
    {
        //clear previously selected view
        if (selectedView != null && selectedView != newView)
            clearSelection(selectedView);

        //mark new view as being selected
        selectedView = newView;
        // Highlighting runs even when the same view is tapped again; the earlier check only skips
        // clearing it.
        highlightView(selectedView);
    }

    /**
     * Inspects view layout from XML file, defines GUI controls and click listeners.
     */
    private void setupViews()
    {
        try
        {
            //register this page
            LibraryIndex.setTurntablesPage(this);

            //find scroll view to restore its saved position later
            scrollView = (ScrollView)rootView.findViewById(R.id.scroll_view);

            //prepare grid for different turntables and configure its selection
            vintageGrid = (AbsListView)rootView.findViewById(R.id.grid_vintage);
            vintageGrid.setOnItemClickListener(this);

            modernGrid = (AbsListView)rootView.findViewById(R.id.grid_modern);
            modernGrid.setOnItemClickListener(this);

            audiophileGrid = (AbsListView)rootView.findViewById(R.id.grid_audiophile);
            audiophileGrid.setOnItemClickListener(this);
        }
        catch (Exception ex)
        {
            AppLog.logException("PageTurntables", ex);
        }
    }

    /**
     * Removes highlight and text color from selected view.
     */
    private void clearSelection(View view)
    {
        view.setBackgroundColor(Color.TRANSPARENT);
        ((TextView)view.findViewById(R.id.labelName)).setTextColor(ThemeColors.colorFontDetails);
        ((TextView)view.findViewById(R.id.labelDescription)).setTextColor(ThemeColors.colorFontDetails);
    }

    /**
     * Restores scroll bar position.
     */
    private void restoreScroll(Bundle savedInstanceState)
    {
        //restore scroll bar position
        try
        {
            // A saved state exists only after recreation; the first creation keeps the default top
            // position.
            if (savedInstanceState != null && scrollView != null)
            {
                //read vertical scroll bar position
                int y = savedInstanceState.getInt("ScrollViewY");

                //slide scroll view to priorly saved position
                scrollView.post(new ScrollRestorer(this, y));
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Marks view as being currently selected.
     */
    private void highlightView(View view)
    {
        // The selected cell's background comes from the gray resource, and its labels turn white
        // for contrast against it.
        view.setBackgroundColor(getResources().getColor(R.color.gray));
        ((TextView)view.findViewById(R.id.labelName)).setTextColor(Color.WHITE);
        ((TextView)view.findViewById(R.id.labelDescription)).setTextColor(Color.WHITE);
    }

    /**
     * Creates new view of turntables list page.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        //load XML page
        rootView = inflater.inflate(R.layout.page_turntables, container, false);

        try
        {
            //remember context
            activity = getActivity();

            //find views and set listeners
            setupViews();
        }
        catch (Exception ex)
        {
            AppLog.logException("PageTurntables", ex);
        }

        return rootView;
    }

    /**
     * Simply updates the displayed view.
     */
    public void reload()
    {
        onToggled(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        reload();
        // Grids are filled before the scroll is restored so the content height is known when the
        // posted scroll runs.
        restoreScroll(savedInstanceState);
    }

    /**
     * Initializes turntables grid's adapter data source.
     *
     * @param force True if adapter should be force-initialized.
     */
    @Override
    public void onToggled(boolean force)
    {
        try
        {
            //running row offset across the grids
            int offset = 0;
            TurntableInfoAdapter adapter;

            //load turntables if adapter is not set yet
            adapter = (TurntableInfoAdapter)vintageGrid.getAdapter();
            // An existing adapter is kept unless forced. Its count is then not added, so later
            // grids rebuilt in the same call start from a smaller offset.
            if (adapter == null || force)
            {
                //apply specific class parameters to turntables adapter
                adapter = new TurntableInfoAdapter(rootView.getContext(), 0, PresetFactory.filterTurntablesByCategory(TurntableRegistry.getTurntables(), SoundProfile.Vintage));
                adapter.setRowOffset(offset);
                offset += adapter.getCount();

                //assign adapter of turntables to specified grid view
                vintageGrid.setAdapter(adapter);
            }

            adapter = (TurntableInfoAdapter)modernGrid.getAdapter();
            if (adapter == null || force)
            {
                //all below follows same logic as first row
                adapter = new TurntableInfoAdapter(rootView.getContext(), 0, PresetFactory.filterTurntablesByCategory(TurntableRegistry.getTurntables(), SoundProfile.Modern));
                adapter.setRowOffset(offset);
                offset += adapter.getCount();
                modernGrid.setAdapter(adapter);
            }

            adapter = (TurntableInfoAdapter)audiophileGrid.getAdapter();
            if (adapter == null || force)
            {
                adapter = new TurntableInfoAdapter(rootView.getContext(), 0, PresetFactory.filterTurntablesByCategory(TurntableRegistry.getTurntables(), SoundProfile.Audiophile));
                adapter.setRowOffset(offset);
                offset += adapter.getCount();
                audiophileGrid.setAdapter(adapter);
            }
        }
        catch (Exception ex)
        {
            AppLog.logException("PageTurntables", ex);
        }
    }

    /**
     * Stores the scroll position into bundle to restore it on re-entry.
     *
     * @param outState Receives all necessary data on current saved state.
     */
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        //alway need to call superclass's implementation
        super.onSaveInstanceState(outState);
        // The scroll position is saved under the same key restoreScroll reads.
        try
        {
            //store scroll bar state
            if (scrollView != null)
                outState.putInt("ScrollViewY", scrollView.getScrollY());
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * Invoked when user taps on one of the grid view's cells.
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        try
        {
            //check if current adapter is TurntableInfoAdapter
            if (parent != null && parent.getAdapter() instanceof TurntableInfoAdapter)
            {
                //get turntable from list by its position
                TurntableState selectedPreset = (TurntableState)parent.getItemAtPosition(position);

                //verify whether turntable is valid
                if (selectedPreset != null)
                {
                    //change background and text color of selected view
                    selectView(view);

                    //remember selected turntable
                    if (LibraryIndex.getController() != null) {
                        // The listener is looked up each time because it can be unset; the page
                        // still advances without it.
                        LibraryIndex.getController().setTurntableState(selectedPreset);
                    }

                    //call method to change turntables
                    ((ShowcaseActivity)activity).nextPage();
                }
            }
        }
        catch (Exception ex)
        {
            AppLog.logException("PageTurntables", ex);
        }
    }

    @Override
    public void onDestroyView()
    {
        //release all items referenced from adapter to avoid memory leak
        try
        {
            //remove listener and release items
            LibraryIndex.setTurntablesPage(null);
            AdapterReleaser.releaseAdapter(vintageGrid);
            AdapterReleaser.releaseAdapter(modernGrid);
            AdapterReleaser.releaseAdapter(audiophileGrid);

            //recycle all graphic buffers used by views
            CoverImageUtils.recycleViewTree(vintageGrid);
            CoverImageUtils.recycleViewTree(modernGrid);
            CoverImageUtils.recycleViewTree(audiophileGrid);
        }
        catch (Exception ex)
        {
            AppLog.logException("PageTurntables", ex);
        }
        super.onDestroyView();
    }
}
