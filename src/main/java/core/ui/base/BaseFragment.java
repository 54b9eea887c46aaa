package core.ui.base;

import android.view.View;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/** Base of the app's fragments: binds the @BindView fields of a subclass to its view. */
public class BaseFragment extends Fragment {

    protected void bindViews(View view) {
        ButterKnife.bind(this, view);
    }
}
