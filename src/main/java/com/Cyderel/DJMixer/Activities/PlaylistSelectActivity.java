/*
 * Dialog-themed picker that lists the user's playlists from PlaylistDatabaseHelper. Tapping a row
 * returns that playlist's id under "result" with RESULT_OK, and the negative button returns
 * RESULT_CANCELED. A button inside each row reaches onItemButtonClick through ItemClickListener
 * and opens a yes/no delete question whose positive answer goes to PlaylistDeleteListener.
 * onCreate runs initViews, populateFromIntent and loadPlaylists in that order, because the list
 * view must be found before an adapter is set on it.
 */
package com.Cyderel.DJMixer.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.MediaPlayer.Entities.PlaylistInfo;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters.PlaylistDatabaseHelper;
import com.Cyderel.DJMixer.adapters.PlaylistSelectAdapter;
import com.Cyderel.DJMixer.adapters2.ItemClickListener;
import com.Cyderel.DJMixer.dialog.MessageBoxDialog;
import com.Cyderel.DJMixer.model.DialogButtons;
import com.Cyderel.DJMixer.playback.UserSettings;

import java.util.ArrayList;

public class PlaylistSelectActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ItemClickListener
{
    /**
     * Tag used for every exception logged in this class.
     */
    static String logTag = "PlaylistSelectActivity";

    private TextView titleView;
    private TextView messageView;
    private Button negativeButton;
    private ListView playlistList;

    private void showDeleteDialog(PlaylistInfo playlistInfo)
    {
        // Only the id is captured, so the listener holds an int rather than the PlaylistInfo.
        final int playlistId = playlistInfo.getId();
        // Title and question are string resources, shown with yes and no buttons.
        MessageBoxDialog question = MessageBoxDialog.newFromResources(R.string.msgbox_header_delete, R.string.msgbox_do_delete, DialogButtons.YesNo);
        // PlaylistDeleteListener receives this activity and the id to act on once the question is
        // answered.
        question.setPositiveListener(new PlaylistDeleteListener(this, playlistId));
        // The dialog is added to the support fragment manager under the tag "deletePlaylist".
        question.show(getSupportFragmentManager(), "deletePlaylist");
    }
    
    private void initViews()
    {
        try
        {
            titleView = (TextView) findViewById(R.id.txt_title);
            messageView = (TextView) findViewById(R.id.txt_message);
            negativeButton = (Button) findViewById(R.id.negative_button);
            negativeButton.setOnClickListener(this);
            playlistList = (ListView) findViewById(R.id.list);
            playlistList.setOnItemClickListener(this);
        } catch (Exception e) { AppLog.logException(logTag, e); }
    }

    private void populateFromIntent()
    {
        try
        {
            Intent intent = getIntent();
            if (intent != null)
            {
                String value;
                value = (String) intent.getSerializableExtra("title");
                titleView.setText(value);
                value = (String) intent.getSerializableExtra("message");
                messageView.setText(value);
                value = (String) intent.getSerializableExtra("negative_button");
                negativeButton.setText(value);
            }
        } catch (Exception e) { AppLog.logException(logTag, e); }
    }

    /**
     * Queries the playlists again on each call and replaces the list's adapter with a new one.
     */
    final void loadPlaylists()
    {
        try
        {
            PlaylistDatabaseHelper playlistDatabaseHelper = new PlaylistDatabaseHelper(getApplicationContext());
            ArrayList<PlaylistInfo> playlist = playlistDatabaseHelper.getUserPlaylists();
            PlaylistSelectAdapter playlistAdapter = new PlaylistSelectAdapter(getBaseContext(), 0, playlist);
            // Routes the adapter's onItemButtonClick back to this activity.
            playlistAdapter.setListener(this);
            playlistList.setAdapter(playlistAdapter);
        } catch (Exception e) { AppLog.logException(logTag, e); }
    }

    @Override
    public void onItemButtonClick(View view, int id)
    {
        try
        {
            // The id from the row button is used as a list position, so id 2 selects the third
            // playlist.
            PlaylistInfo playlistInfo = (PlaylistInfo) playlistList.getAdapter().getItem(id);
            showDeleteDialog(playlistInfo);
        } catch (Exception e) { AppLog.logException(logTag, e); }

    }

    @Override
    public void onClick(View v)
    {
        try
        {
            // Only the negative button is handled; other clicks do nothing.
            switch (v.getId())
            {
                case R.id.negative_button:
                    setResult(Activity.RESULT_CANCELED, null);
                    finish();
                    break;
            }
        } catch (Exception e) { AppLog.logException(logTag, e); }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTheme(UserSettings.getDialogThemeResId());
        setContentView(R.layout.activity_playlist_select);
        initViews();
        populateFromIntent();
        loadPlaylists();
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id)
    {
        try
        {
            // The tapped row's PlaylistInfo is looked up by position, not by the row id argument.
            PlaylistInfo playlistInfo = (PlaylistInfo)adapterView.getItemAtPosition(position);
            Intent intent = new Intent();
            // The playlist's own id, not the row position, is returned to the caller.
            intent.putExtra("result", playlistInfo.getId());
            setResult(Activity.RESULT_OK, intent);
            finish();
        } catch (Exception e) { AppLog.logException(logTag, e); }
    }
}
