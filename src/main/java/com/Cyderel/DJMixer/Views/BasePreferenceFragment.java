/*
 * Hosts a PreferenceScreen in a plain ListView inside a support-library fragment. onCreate builds
 * the PreferenceManager, addPreferencesFromResource inflates XML into the screen, and onCreateView
 * supplies the list. bindPreferences attaches the screen to the list once both exist, whichever of
 * them arrives last. Reflection failures are logged rather than thrown, which leaves the screen
 * empty.
 */
package com.Cyderel.DJMixer.Views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.Cyderel.DJMixer.AppLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

/**
 * A support fragment that lists the preferences of an XML resource. The platform keeps the
 * PreferenceManager constructor and its inflating method for its own PreferenceFragment, so they
 * are reached by reflection.
 */
public class BasePreferenceFragment extends Fragment {
    private static final int FIRST_REQUEST_CODE = 100;

    private PreferenceManager preferenceManager;
    private PreferenceScreen preferenceScreen;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Looks the constructor up by its parameter types; if that fails, the exception is
            // logged and preferenceManager stays null.
            Constructor<PreferenceManager> constructor = PreferenceManager.class.getDeclaredConstructor(Activity.class, int.class);
            constructor.setAccessible(true);
            preferenceManager = constructor.newInstance(getActivity(), FIRST_REQUEST_CODE);
        } catch (Exception e) {
            AppLog.logException("BasePreferenceFragment", e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        // Uses the standard android list id, so code that looks up android.R.id.list finds this
        // view.
        listView.setId(android.R.id.list);
        bindPreferences();
        return listView;
    }

    @Override
    public void onDestroyView() {
        // Dropped so that a later addPreferencesFromResource does not bind to a view that is no
        // longer shown.
        listView = null;
        super.onDestroyView();
    }

    /**
     * Adds the preferences of the XML resource to those already shown.
     */
    public void addPreferencesFromResource(int preferencesResId) {
        try {
            Method inflate = PreferenceManager.class.getDeclaredMethod("inflateFromResource", Context.class, int.class, PreferenceScreen.class);
            inflate.setAccessible(true);
            // Passing the current screen makes the inflater add to it; on the first call it is
            // null and a new screen is returned.
            preferenceScreen = (PreferenceScreen) inflate.invoke(preferenceManager, getActivity(), preferencesResId, preferenceScreen);
            bindPreferences();
        } catch (Exception e) {
            AppLog.logException("BasePreferenceFragment", e);
        }
    }

    public Preference findPreference(CharSequence key) {
        return preferenceScreen != null ? preferenceScreen.findPreference(key) : null;
    }

    private void bindPreferences() {
        if (listView != null && preferenceScreen != null)
            preferenceScreen.bind(listView);
    }
}
