/*
 * Inflates one TextView layout and fills it with the text from describe(). Subclasses override
 * describe() to format their arguments differently, and the default passes them to
 * PlainActivity.describe.
 */
package com.zalrofen.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalrofen.R;
import com.zalrofen.ui.PlainActivity;

/** Base of the fragments that, for now, only show their arguments, one per line. */
public abstract class PlainFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast needs fragment_plain's root to be a TextView; attachToRoot is false because the
        // fragment manager adds the view itself.
        TextView view = (TextView) inflater.inflate(R.layout.fragment_plain, container, false);
        view.setText(describe(getArguments()));
        return view;
    }

    /** The text shown for the arguments, which may be null. */
    protected CharSequence describe(Bundle args) {
        return PlainActivity.describe(args);
    }
}
