/*
 * Dialog-themed yes/no box whose title, message and button labels come from the intent extras
 * "title", "message", "positive_button" and "negative_button". An optional Parcelable "result"
 * extra is held and handed back unchanged with RESULT_OK when the positive button is pressed,
 * letting the caller tell which item was confirmed. The negative button ends with RESULT_CANCELED
 * and no data.
 */
package com.Cyderel.DJMixer.Activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.playback.UserSettings;

public class MessageBoxActivity extends Activity implements View.OnClickListener
{
    /**
     * Tag passed to AppLog for every exception logged in this class.
     */
    private static String logTag = "MessageBoxActivity";

    TextView titleView;
    TextView messageView;
    Button positiveButton;
    Button negativeButton;

    /**
     * Null when the intent lacks the extra, in which case a positive answer returns RESULT_OK with
     * a null "result".
     */
    Parcelable result;

    private void initViews()
    {
        try
        {
            titleView = (TextView) findViewById(R.id.txt_title);
            messageView = (TextView) findViewById(R.id.txt_message);
            positiveButton = (Button) findViewById(R.id.positive_button);
            positiveButton.setOnClickListener(this);
            negativeButton = (Button) findViewById(R.id.negative_button);
            negativeButton.setOnClickListener(this);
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
                // A non-String extra makes the cast throw, and the catch logs it.
                value = (String) intent.getSerializableExtra("title");
                titleView.setText(value);
                value = (String) intent.getSerializableExtra("message");
                messageView.setText(value);
                value = (String) intent.getSerializableExtra("positive_button");
                positiveButton.setText(value);
                value = (String) intent.getSerializableExtra("negative_button");
                negativeButton.setText(value);
                // Read last, so a failure on an earlier label leaves result null.
                result = intent.getParcelableExtra("result");
            }
        } catch (Exception e) { AppLog.logException(logTag, e); }
    }

    @Override
    public void onClick(View v)
    {
        try
        {
            Intent intent;
            switch (v.getId())
            {
                case R.id.positive_button:
                    intent = new Intent();
                    // Echoes the caller's Parcelable back unchanged.
                    intent.putExtra("result", this.result);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                    break;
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
        // Theme first, then the layout, then views, then their text: each step needs the one
        // before.
        setTheme(UserSettings.getDialogThemeResId());
        setContentView(R.layout.activity_message_box);
        initViews();
        populateFromIntent();
    }

}
