/*
 * Connects a ChangePasswordActivity to the views in its layout. The constructor looks up the old,
 * new and confirm password EditTexts and the toolbar by id under the given source view and stores
 * them on the activity. Clicks on the change-password button go through a debouncing listener to
 * the activity's onClick. unbind undoes all of this only once: it clears the fields and detaches
 * the listener, and a second call throws IllegalStateException.
 */
package com.zalrofen.ui;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalrofen.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
    private ChangePasswordActivity target;
    /**
     * Keeps the button so unbind can remove its click listener after the activity's fields are
     * cleared.
     */
    private View viewChangePwd;

    public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
        this.target = target;

        View view;
        target.mEdtOldPwd = Utils.findRequiredViewAsType(source, R.id.edtOldPwd, "field 'mEdtOldPwd'", EditText.class);
        target.mEdtNewPwd = Utils.findRequiredViewAsType(source, R.id.edtNewPwd, "field 'mEdtNewPwd'", EditText.class);
        target.mEdtConfirmPwd = Utils.findRequiredViewAsType(source, R.id.edtConfirmPwd, "field 'mEdtConfirmPwd'", EditText.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.btnChangePwd, "method 'onClick'");
        viewChangePwd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ChangePasswordActivity target = this.target;
        // Clearing this.target first makes any later unbind call fail here, before it can touch
        // the nulled fields or the released button.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEdtOldPwd = null;
        target.mEdtNewPwd = null;
        target.mEdtConfirmPwd = null;
        target.toolbar = null;

        viewChangePwd.setOnClickListener(null);
        viewChangePwd = null;
    }
}
