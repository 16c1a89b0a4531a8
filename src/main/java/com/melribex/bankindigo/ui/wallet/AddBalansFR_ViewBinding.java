/*
 * Binds an AddBalansFR's view tree into its fields. Taps on the add button and the back image go
 * to onSaveClick, and both views are also kept here so unbind can detach them. Lookups fail in the
 * constructor if a view is missing or has the wrong type. unbind clears the fragment's fields and
 * both listeners, and throws if it is called a second time. The fragment later replaces the
 * imgBack listener with its own.
 */
package com.melribex.bankindigo.ui.wallet;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.bankindigo.R;

public class AddBalansFR_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, which makes any later unbind call throw.
     */
    private AddBalansFR target;

    /**
     * Needed by unbind once the fragment's btnAdd and imgBack fields have been nulled.
     */
    private View btnAddRef;
    private View imgBackRef;

    public AddBalansFR_ViewBinding(final AddBalansFR target, View source) {
        this.target = target;

        // editSumm must be an EditText, since the fragment reads the amount from its text.
        target.editSumm = Utils.findRequiredViewAsType(source, R.id.editSumm, "field 'editSumm'", EditText.class);
        View view;
        // A single lookup gives both the typed Button field and the view whose listener unbind
        // must clear.
        view = Utils.findRequiredView(source, R.id.btnAdd, "field 'btnAdd' and method 'onSaveClick'");
        target.btnAdd = Utils.castView(view, R.id.btnAdd, "field 'btnAdd'", Button.class);
        btnAddRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onSaveClick'");
        target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
        imgBackRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick(p0);
            }
        });
        // The four commission labels are display-only fields that renderSuccessResponse fills from
        // the config reply.
        target.tvComis = Utils.findRequiredViewAsType(source, R.id.tvComis, "field 'tvComis'", TextView.class);
        target.tvMinComis = Utils.findRequiredViewAsType(source, R.id.tvMinComis, "field 'tvMinComis'", TextView.class);
        target.tvMaxComis = Utils.findRequiredViewAsType(source, R.id.tvMaxComis, "field 'tvMaxComis'", TextView.class);
        target.tvMinAdd = Utils.findRequiredViewAsType(source, R.id.tvMinAdd, "field 'tvMinAdd'", TextView.class);
    }

    @Override
    public void unbind() {
        AddBalansFR target = this.target;
        // Fails on a second call, before anything is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every bound field lets the destroyed views be collected while the fragment lives
        // on.
        target.editSumm = null;
        target.btnAdd = null;
        target.imgBack = null;
        target.tvComis = null;
        target.tvMinComis = null;
        target.tvMaxComis = null;
        target.tvMinAdd = null;

        // Removes whatever listener each view holds at this point, including the one the fragment
        // set on imgBack.
        btnAddRef.setOnClickListener(null);
        btnAddRef = null;
        imgBackRef.setOnClickListener(null);
        imgBackRef = null;
    }
}
