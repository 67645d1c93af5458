/*
 * Shows vinyl disc presets in two grids split by color type, vinyl labels in a third grid, and
 * three toggles for the randomize and prefer-ordinary settings. onCreateView binds the views and
 * registers the fragment with LibraryIndex. onViewCreated fills the grids through
 * onToggled(false), then restores the scroll offset. onDestroyView unregisters the fragment and
 * releases the grids. Tapping a disc or label highlights its cell, hands a copy of its state to
 * the LibraryIndex controller, moves the matching source's position to it, and advances the
 * ShowcaseActivity to its next page. Toggle taps write straight to UserSettings.
 */
package com.Cyderel.DJMixer.pages;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.Cyderel.DJMixer.Activities.ShowcaseActivity;
import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters.VinylDiscInfoAdapter;
import com.Cyderel.DJMixer.adapters.VinylLabelInfoAdapter;
import com.Cyderel.DJMixer.library.LibraryIndex;
import com.Cyderel.DJMixer.playback.LabelResolver;
import com.Cyderel.DJMixer.playback.PresetFactory;
import com.Cyderel.DJMixer.playback.DiscResolver;
import com.Cyderel.DJMixer.playback.UserSettings;
import com.Cyderel.DJMixer.model.RecordColor;
import com.Cyderel.DJMixer.adapters2.ToggleListener;
import com.Cyderel.DJMixer.state.DeckState;
import com.Cyderel.DJMixer.state.RecordState;
import com.Cyderel.DJMixer.util.CoverImageUtils;
import com.Cyderel.DJMixer.util.ThemeColors;

import java.util.ArrayList;

/**
 * It is the click listener for its rows and toggles and the item listener for all three grids. It
 * is also a ToggleListener, so refresh requests reach onToggled.
 */
public class VinylPageFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener, ToggleListener {

    Activity activity;
    View rootView;
    /**
     * Package-visible so ScrollRestoreRunnable can scroll it.
     */
    ScrollView scrollView;
    private GridView classicVinylGrid;
    private GridView multicoloredVinylGrid;
    private GridView labelsGrid;

    private ToggleButton randomizeVinylToggle;
    private ToggleButton randomizeLabelsToggle;
    private ToggleButton preferOrdinaryToggle;

    private View randomizeVinylLayout;
    private View randomizeLabelsLayout;
    private View preferOrdinaryLayout;

    /**
     * Because select un-highlights the previous cell, at most one cell across the three grids is
     * drawn highlighted.
     */
    private View selectedItemView;

    /**
     * Re-selecting the same view skips the unhighlight and highlights it again. The view must
     * contain labelName and labelDescription text views, or highlight throws.
     */
    private void select(View view) {
        if (selectedItemView != null && selectedItemView != view) {
            unhighlight(selectedItemView);
        }
        selectedItemView = view;
        highlight(selectedItemView);
    }

    private void bindViews() {
        try {
            // Registered before any lookup, so the page is reachable through LibraryIndex even if
            // a later lookup throws; onDestroyView clears it.
            LibraryIndex.setVinylPage(this);

            // If any lookup here throws, the catch logs it and the fields after it stay null.
            scrollView = (ScrollView)rootView.findViewById(R.id.scroll_view);

            classicVinylGrid = (GridView)rootView.findViewById(R.id.grid_vinyl_classic);
            // All three grids report to this fragment, and onItemClick tells them apart by adapter
            // type.
            classicVinylGrid.setOnItemClickListener(this);
            multicoloredVinylGrid = (GridView)rootView.findViewById(R.id.grid_vinyl_multicolored);
            multicoloredVinylGrid.setOnItemClickListener(this);
            labelsGrid = (GridView)rootView.findViewById(R.id.grid_labels);
            labelsGrid.setOnItemClickListener(this);

            randomizeVinylLayout = rootView.findViewById(R.id.lay_randomize_vinyl);
            // Both the row layout and the toggle inside it report to onClick, where the row case
            // flips the toggle first.
            randomizeVinylLayout.setOnClickListener(this);
            randomizeVinylToggle = (ToggleButton)rootView.findViewById(R.id.tgl_randomize_vinyl);
            randomizeVinylToggle.setOnClickListener(this);

            randomizeLabelsLayout = rootView.findViewById(R.id.lay_randomize_labels);
            randomizeLabelsLayout.setOnClickListener(this);
            randomizeLabelsToggle = (ToggleButton)rootView.findViewById(R.id.tgl_randomize_labels);
            randomizeLabelsToggle.setOnClickListener(this);

            preferOrdinaryLayout = rootView.findViewById(R.id.lay_prefer_ordinary_vinyl);
            preferOrdinaryLayout.setOnClickListener(this);
            preferOrdinaryToggle = (ToggleButton)rootView.findViewById(R.id.tgl_prefer_ordinary_vinyl);
            preferOrdinaryToggle.setOnClickListener(this);

        } catch (Exception ex) {
            AppLog.logException("PageVinyl", ex);
        }
    }

    private void unhighlight(View view) {
        // Restores the theme colors, undoing what highlight sets.
        view.setBackgroundColor(Color.TRANSPARENT);
        ((TextView)view.findViewById(R.id.labelName)).setTextColor(ThemeColors.colorFontDetails);
        ((TextView)view.findViewById(R.id.labelDescription)).setTextColor(ThemeColors.colorFontDescription);
    }

    private void restoreScroll(Bundle savedInstanceState) {
        try {
            // There is nothing to restore on a first creation, or when bindViews failed before
            // finding the scroll view.
            if (savedInstanceState != null && scrollView != null) {
                int scrollY = savedInstanceState.getInt("ScrollViewY");
                // Posting delays the scroll until after layout, when the content height is known
                // and scrollTo is not clamped to zero.
                scrollView.post(new ScrollRestoreRunnable(this, scrollY));
            }
        } catch (Exception ignored) {}
    }

    private void highlight(View view) {
        view.setBackgroundColor(getResources().getColor(R.color.gray));
        ((TextView)view.findViewById(R.id.labelName)).setTextColor(Color.WHITE);
        ((TextView)view.findViewById(R.id.labelDescription)).setTextColor(Color.WHITE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated outside the try, so a view is returned even if binding fails.
        rootView = inflater.inflate(R.layout.page_vinyl, container, false);
        try {

            // Cached for onItemClick, which casts it to ShowcaseActivity.
            activity = getActivity();
            bindViews();

        } catch (Exception ex) {
            AppLog.logException("PageVinyl", ex);
        }
        return rootView;
    }

    public void refresh() {
        // Passing false fills only grids that have no adapter yet, so repeat refreshes keep
        // existing adapters but still re-read the toggle settings.
        onToggled(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The grids get adapters before the scroll restore is posted.
        refresh();
        restoreScroll(savedInstanceState);
    }

    /**
     * When force is true all three adapters are rebuilt from current sources; otherwise each
     * is created only if the grid has none yet.
     */
    @Override
    public void onToggled(boolean force) {
        try {

            // The cast assumes only this method sets this grid's adapter.
            VinylDiscInfoAdapter classicVinylGridAdapter = (VinylDiscInfoAdapter) classicVinylGrid.getAdapter();
            if (classicVinylGridAdapter == null || force) {
                // Each disc grid filters a fresh DiscResolver list: SingleColored discs land here
                // and MultiColored discs in the grid below.
                classicVinylGridAdapter = new VinylDiscInfoAdapter(
                        rootView.getContext(),
                        0,
                        PresetFactory.filterDiscsByColorType(DiscResolver.getDiscs(), RecordColor.SingleColored));
                classicVinylGrid.setAdapter(classicVinylGridAdapter);
            }

            VinylDiscInfoAdapter multicoloredVinylGridAdapter = (VinylDiscInfoAdapter) multicoloredVinylGrid.getAdapter();
            if (multicoloredVinylGridAdapter == null || force) {
                multicoloredVinylGridAdapter = new VinylDiscInfoAdapter(
                        rootView.getContext(),
                        0,
                        PresetFactory.filterDiscsByColorType(DiscResolver.getDiscs(), RecordColor.MultiColored));
                multicoloredVinylGrid.setAdapter(multicoloredVinylGridAdapter);
            }

            // Toggle states are re-read from UserSettings on every call, whether forced or not.
            randomizeVinylToggle.setChecked(UserSettings.getRandomizeVinyl());
            randomizeLabelsToggle.setChecked(UserSettings.getRandomizeLabels());

            preferOrdinaryToggle.setChecked(UserSettings.getPreferOrdinaryVinyl());
            // The prefer-ordinary row is shown only while vinyl randomizing is on, the same rule
            // onClick applies when that toggle changes.
            preferOrdinaryLayout.setVisibility(randomizeVinylToggle.isChecked() ? View.VISIBLE : View.GONE);

            VinylLabelInfoAdapter labelsGridAdapter = (VinylLabelInfoAdapter) labelsGrid.getAdapter();
            if (labelsGridAdapter == null || force) {
                // Labels are fetched only when an adapter is being built.
                ArrayList labels = LabelResolver.getLabels();
                labelsGridAdapter = new VinylLabelInfoAdapter(
                        rootView.getContext(),
                        0,
                        labels);
                labelsGrid.setAdapter(labelsGridAdapter);
            }

        } catch (Exception ex) {
            AppLog.logException("PageVinyl", ex);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that restoreScroll reads.
        super.onSaveInstanceState(outState);
        try {
            if (scrollView != null) {
                outState.putInt("ScrollViewY", scrollView.getScrollY());
            }
        } catch (Exception ignored) {}
    }

    @Override
    public void onClick(View buttonView) {
        try {

            // tapping a row layout flips its toggle, then falls through to save the new state
            switch (buttonView.getId()) {

                case R.id.lay_randomize_vinyl: {
                    // On a direct toggle tap the ToggleButton has already flipped itself, so that
                    // case only saves; the row case flips it by hand to match.
                    randomizeVinylToggle.setChecked(!randomizeVinylToggle.isChecked());
                }
                case R.id.tgl_randomize_vinyl: {
                    UserSettings.setRandomizeVinyl(randomizeVinylToggle.isChecked());
                    // Example: turning randomize vinyl off hides the prefer-ordinary row but
                    // leaves its stored setting unchanged.
                    preferOrdinaryLayout.setVisibility(randomizeVinylToggle.isChecked() ? View.VISIBLE : View.GONE);
                }
                                               break;

                case R.id.lay_randomize_labels: {
                    randomizeLabelsToggle.setChecked(!randomizeLabelsToggle.isChecked());
                }
                case R.id.tgl_randomize_labels: {
                    UserSettings.setRandomizeLabels(randomizeLabelsToggle.isChecked());
                }
                                                break;

                case R.id.lay_prefer_ordinary_vinyl: {
                    preferOrdinaryToggle.setChecked(!preferOrdinaryToggle.isChecked());
                }
                case R.id.tgl_prefer_ordinary_vinyl: {
                    UserSettings.setPreferOrdinaryVinyl(preferOrdinaryToggle.isChecked());
                }
                break;

            }

        } catch (Exception ex) {
            AppLog.logException("PageVinyl", ex);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {

            // The adapter type, not the grid reference, decides between disc and label, so both
            // disc grids share this branch.
            if (parent != null && parent.getAdapter() instanceof VinylDiscInfoAdapter) {

                // Disc adapters hold RecordState items and label adapters hold DeckState items.
                RecordState state = (RecordState) parent.getItemAtPosition(position);
                if (state != null) {
                    select(view);

                    // Without a controller, the controller and source updates are skipped, but the
                    // page still advances.
                    if (LibraryIndex.getController() != null) {
                        LibraryIndex.getController().setVinylDiscInfo(state.duplicate());
                        DiscResolver.getSource().setPosition(state.getValue());
                    }

                    ((ShowcaseActivity)activity).nextPage();
                }
            }  else if (parent != null && parent.getAdapter() instanceof VinylLabelInfoAdapter) {

                // Same steps as the disc branch, for labels positioned by their label id.
                DeckState state = (DeckState) parent.getItemAtPosition(position);
                if (state != null) {
                    select(view);

                    if (LibraryIndex.getController() != null) {
                        LibraryIndex.getController().setVinylLabelInfo(state.copy());
                        LabelResolver.getSource().setPosition(state.getLabelId());
                    }

                    ((ShowcaseActivity)activity).nextPage();
                }
            }

        } catch (Exception ex) {
            AppLog.logException("PageVinyl", ex);
        }
    }

    @Override
    public void onDestroyView() {
        try {

            // Cleared first, so LibraryIndex no longer reaches this page while its views are torn
            // down.
            LibraryIndex.setVinylPage((VinylPageFragment) null);
            // The grids are cleared before recycleViewTree walks them.
            ViewCleaner.clear(classicVinylGrid);
            ViewCleaner.clear(multicoloredVinylGrid);
            ViewCleaner.clear(labelsGrid);

            CoverImageUtils.recycleViewTree(classicVinylGrid);
            CoverImageUtils.recycleViewTree(multicoloredVinylGrid);
            CoverImageUtils.recycleViewTree(labelsGrid);

        } catch (Exception ex) {
            AppLog.logException("PageVinyl", ex);
        }
        // Runs last and even when cleanup throws, since the catch swallows the error.
        super.onDestroyView();
    }

}
