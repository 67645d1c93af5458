/*
 * Holds the name, full-path and track-count labels and the action button of a folder row. The
 * views are found once by id, so a bound row can be refilled without searching again, and dispose
 * drops the references.
 */
package com.Cyderel.DJMixer.adapters;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.Cyderel.DJMixer.R;
import com.Cyderel.DJMixer.adapters2.Disposable;

public class FolderViewHolder implements Disposable {

    Button actionButton;
    TextView trackCountLabel;
    TextView nameLabel;
    TextView pathLabel;

    FolderViewHolder(View view) {
        nameLabel = (TextView) view.findViewById(R.id.labelName);
        pathLabel = (TextView) view.findViewById(R.id.labelFullPath);
        trackCountLabel = (TextView) view.findViewById(R.id.labelTrackCount);
        actionButton = (Button) view.findViewById(R.id.btn);
    }

    @Override
    public void dispose() {
        nameLabel = null;
        pathLabel = null;
        trackCountLabel = null;
        actionButton = null;
    }
}
