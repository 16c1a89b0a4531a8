/*
 * Binds a ProfileFragment's view tree into its fields and routes taps on the avatar, edit button
 * and exit button to the fragment's onSaveClick. Required views are looked up by id in the
 * constructor, so a missing or mistyped view fails at bind time. The three clickable views are
 * also held here so unbind can remove their listeners after it nulls the fragment's fields; unbind
 * may run only once.
 */
package com.melribex.bankindigo.ui.profile;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.bankindigo.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileFragment_ViewBinding implements Unbinder {
    /**
     * Doubles as the unbound flag: unbind nulls it and refuses to run when it is already null.
     */
    private ProfileFragment target;

    /**
     * Raw view handles used only by unbind to clear listeners.
     */
    private View imgAvatarRef;
    private View btnEditRef;
    private View btnExitRef;

    public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
        this.target = target;

        target.editName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", EditText.class);
        target.editMail = Utils.findRequiredViewAsType(source, R.id.editMail, "field 'editMail'", EditText.class);
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", EditText.class);
        View view;
        // One lookup serves both the typed imgAvatar field and the listener, which is why
        // findRequiredView and castView are separate calls.
        view = Utils.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'onSaveClick'");
        target.imgAvatar = Utils.castView(view, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
        imgAvatarRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick(p0);
            }
        });
        // Field only, with no click handling.
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'onSaveClick'");
        target.btnEdit = Utils.castView(view, R.id.btnEdit, "field 'btnEdit'", Button.class);
        btnEditRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick(p0);
            }
        });
        // btnExit has no field in the fragment; it is still required in the layout, but only its
        // click listener is attached, so nothing is cast.
        view = Utils.findRequiredView(source, R.id.btnExit, "method 'onSaveClick'");
        btnExitRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Every clickable view calls the same method, so onSaveClick has to branch on the
                // view id.
                target.onSaveClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProfileFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Marked unbound before any clearing happens.
        this.target = null;

        target.editName = null;
        target.editMail = null;
        target.editPhone = null;
        target.imgAvatar = null;
        target.swipe = null;
        // btnExit is absent here because the constructor never assigned a field for it.
        target.btnEdit = null;

        // Each listener holds the fragment, so removing it lets the fragment be released with its
        // views.
        imgAvatarRef.setOnClickListener(null);
        imgAvatarRef = null;
        btnEditRef.setOnClickListener(null);
        btnEditRef = null;
        btnExitRef.setOnClickListener(null);
        btnExitRef = null;
    }
}
