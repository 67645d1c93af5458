/*
 * Dialog-themed activity that asks the user for one line of text and returns it to the caller. Its
 * title, message, button labels and starting value come from the intent extras "title", "message",
 * "positive_button", "negative_button" and "value". The positive button returns the typed text
 * under "result" with RESULT_OK unless it is blank; the negative button returns RESULT_CANCELED
 * with no data, and both hide the soft keyboard before finishing. initViews must run before
 * populateFromIntent, which writes into the views it finds.
 */
package com.Cyderel.DJMixer.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.Cyderel.DJMixer.AppLog;
import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.playback.UserSettings;

public class EditBoxActivity extends Activity implements View.OnClickListener
{

    EditText inputField;
    TextView titleView;
    TextView messageView;
    Button positiveButton;
    Button negativeButton;

    /**
     * Registers this activity as the click handler for both buttons; an exception is logged and
     * leaves any later fields unset.
     */
    private void initViews()
    {
        try
        {
            inputField = (EditText) findViewById(R.id.ed_value);
            titleView = (TextView) findViewById(R.id.txt_title);
            messageView = (TextView) findViewById(R.id.txt_message);
            positiveButton = (Button) findViewById(R.id.positive_button);
            positiveButton.setOnClickListener(this);
            negativeButton = (Button) findViewById(R.id.negative_button);
            negativeButton.setOnClickListener(this);
        } catch (Exception e)
        {
            AppLog.logException("EditBoxActivity", e);
        }
    }

    /**
     * Resolves a string resource and shows it through showToast.
     */
    private void showMessage(int resourceIdentifier)
    {
        showToast(getResources().getString(resourceIdentifier));
    }

    private void showToast(String text)
    {
        Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }

    private void populateFromIntent()
    {
        try
        {
            Intent intent = getIntent();
            if (intent != null)
            {
                String value;
                // Each extra is read as Serializable and cast to String; a non-String extra throws
                // ClassCastException, logged by the catch below.
                value = (String) intent.getSerializableExtra("title");
                titleView.setText(value);
                value = (String) intent.getSerializableExtra("message");
                messageView.setText(value);
                value = (String) intent.getSerializableExtra("positive_button");
                positiveButton.setText(value);
                value = (String) intent.getSerializableExtra("negative_button");
                negativeButton.setText(value);
                value = (String) intent.getSerializableExtra("value");
                inputField.setText(value);
                // Puts the cursor after the prefilled text, so "Mix 1" places it at index 5.
                inputField.setSelection(value.length());
            }
        } catch (Exception e)
        {
            AppLog.logException("EditBoxActivity", e);
        }
    }

    private void hideKeyboard()
    {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's token works regardless of which view holds focus.
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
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
                    String result = inputField.getText().toString();
                    // Whitespace-only input such as "   " counts as empty: a toast is shown and
                    // the dialog stays open; otherwise the text is returned untrimmed.
                    if (result.trim().isEmpty())
                    {
                        showMessage(R.string.msgbox_value_not_entered);
                        return;
                    }
                    intent = new Intent();
                    intent.putExtra("result", result);
                    setResult(Activity.RESULT_OK, intent);
                    // Keyboard is hidden before finish on both exits.
                    hideKeyboard();
                    finish();
                    break;
                case R.id.negative_button:
                    // Cancel sends no result intent.
                    setResult(Activity.RESULT_CANCELED, null);
                    hideKeyboard();
                    finish();
                    break;
            }
        } catch (Exception e)
        {
            AppLog.logException("EditBoxActivity", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Dialog theme is set before the layout is inflated.
        setTheme(UserSettings.getDialogThemeResId());
        setContentView(R.layout.activity_edit_box);
        initViews();
        populateFromIntent();
    }


}
