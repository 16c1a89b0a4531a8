/*
 * Binds a ProfileFragment2's inflated view tree into the fragment's fields and wires its click
 * handling. The constructor looks up each view by id; a missing view or one of the wrong type
 * fails here rather than on first use. Four of the views also keep a raw View reference in this
 * object so that unbind can later detach their listeners. unbind must be called at most once per
 * binding: it clears the fragment's fields and every listener, and a second call throws.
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

/**
 * Binds a ProfileFragment2 view tree into its fields. Taps on imgAvatar, btnExit, btnTech and
 * btnEdit all go to onSaveClick, which must tell them apart by view id.
 */
public class ProfileFragment2_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so it also serves as the "already unbound" flag checked there.
     */
    private ProfileFragment2 target;

    /**
     * Kept apart from the fragment's fields because unbind nulls those fields first and still
     * needs these views to remove their listeners.
     */
    private View imgAvatarRef;
    private View btnExitRef;
    private View btnTechRef;
    private View btnEditRef;

    public ProfileFragment2_ViewBinding(final ProfileFragment2 target, View source) {
        this.target = target;

        // Each lookup requires the view to exist under this id and to be an EditText; the quoted
        // text only labels the error message.
        target.editName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", EditText.class);
        target.editMail = Utils.findRequiredViewAsType(source, R.id.editMail, "field 'editMail'", EditText.class);
        target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", EditText.class);
        View view;
        // The view is looked up once and then cast, because the same instance is needed both as
        // the typed field and as the listener holder kept in imgAvatarRef.
        view = Utils.findRequiredView(source, R.id.imgAvatar, "field 'imgAvatar' and method 'onSaveClick'");
        target.imgAvatar = Utils.castView(view, R.id.imgAvatar, "field 'imgAvatar'", CircleImageView.class);
        imgAvatarRef = view;
        // ButterKnife's debouncing listener drops a rapid second tap instead of dispatching it
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Uses the constructor's final parameter, not this.target, so this call is not
                // affected by unbind nulling the field; unbind removes the listener instead.
                target.onSaveClick(p0);
            }
        });
        // The refresh layout is bound as a field only; it gets no click listener and needs no Ref.
        target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.btnExit, "field 'btnExit' and method 'onSaveClick'");
        target.btnExit = Utils.castView(view, R.id.btnExit, "field 'btnExit'", Button.class);
        btnExitRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick(p0);
            }
        });
        // btnEdit is bound before btnTech, unlike the field order above; the order of these
        // independent lookups has no effect.
        view = Utils.findRequiredView(source, R.id.btnEdit, "field 'btnEdit' and method 'onSaveClick'");
        target.btnEdit = Utils.castView(view, R.id.btnEdit, "field 'btnEdit'", Button.class);
        btnEditRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnTech, "field 'btnTech' and method 'onSaveClick'");
        target.btnTech = Utils.castView(view, R.id.btnTech, "field 'btnTech'", Button.class);
        btnTechRef = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSaveClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        ProfileFragment2 target = this.target;
        // Guards against a double unbind, which would otherwise hit the already-null Ref fields
        // below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so a failure part-way leaves the binding marked as unbound.
        this.target = null;

        // Dropping these references keeps the fragment from holding on to the destroyed view
        // hierarchy.
        target.editName = null;
        target.editMail = null;
        target.editPhone = null;
        target.imgAvatar = null;
        target.swipe = null;
        target.btnExit = null;
        target.btnTech = null;
        target.btnEdit = null;

        // Listeners capture the fragment, so they are removed from the views as well as the fields
        // nulled.
        imgAvatarRef.setOnClickListener(null);
        imgAvatarRef = null;
        btnExitRef.setOnClickListener(null);
        btnExitRef = null;
        btnTechRef.setOnClickListener(null);
        btnTechRef = null;
        btnEditRef.setOnClickListener(null);
        btnEditRef = null;
    }
}
