/*
 * Connects the annotated view fields of sendFriendFR to the views of an inflated layout, and
 * clears them again. The constructor finds each id under the given root and casts it to the
 * field's type; findRequiredViewAsType throws when a view is missing or has another type, and
 * names the field in its message. The editPhone id fills the field editLogin.
 */
package com.melribex.bankindigo.ui.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melribex.bankindigo.R;

public class sendFriendFR_ViewBinding implements Unbinder {
  private sendFriendFR target;

  public sendFriendFR_ViewBinding(sendFriendFR target, View source) {
    this.target = target;

    target.editLogin = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editLogin'", EditText.class);
    target.editSumm = Utils.findRequiredViewAsType(source, R.id.editSumm, "field 'editSumm'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvContacts = Utils.findRequiredViewAsType(source, R.id.tvContacts, "field 'tvContacts'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.editBalans = Utils.findRequiredViewAsType(source, R.id.editBalans, "field 'editBalans'", EditText.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.editBalansBlock = Utils.findRequiredViewAsType(source, R.id.editBalansBlock, "field 'editBalansBlock'", EditText.class);
    target.tvPlaceholder = Utils.findRequiredViewAsType(source, R.id.tvPlaceholder, "field 'tvPlaceholder'", TextView.class);
  }

  @Override
  public void unbind() {
    sendFriendFR target = this.target;
    // unbind works only once: target is set to null first, so a second call throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Afterwards every bound field of the fragment is null, so any later use of these views fails.
    target.editLogin = null;
    target.editSumm = null;
    target.tvTitle = null;
    target.tvContacts = null;
    target.tvName = null;
    target.editBalans = null;
    target.imgBack = null;
    target.editBalansBlock = null;
    target.tvPlaceholder = null;
  }
}
