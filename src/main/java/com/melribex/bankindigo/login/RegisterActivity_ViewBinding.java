/*
 * Connects RegisterActivity's annotated fields to views in its layout and sends the next button's
 * clicks to onLoginClicked. The constructor finds each id under the source view, checks its type
 * and writes it into the activity. unbind later sets all those fields to null and detaches the
 * click listener. Bindings can be cleared only once, and the stored target serves as the marker
 * for that.
 */
package com.melribex.bankindigo.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.bankindigo.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  private View btnNext;

  /**
   * Uses the activity's decor view as the search root, so any view in its window can be found.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type; the string names
    // the field in that error.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editPhone'", MaskedEditText.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.editName, "field 'editName'", EditText.class);
    target.editPass = Utils.findRequiredViewAsType(source, R.id.editPass, "field 'editPass'", EditText.class);
    target.editMail = Utils.findRequiredViewAsType(source, R.id.editMail, "field 'editMail'", EditText.class);
    target.imgCountry = Utils.findRequiredViewAsType(source, R.id.imgCountry, "field 'imgCountry'", ImageView.class);
    target.editRePass = Utils.findRequiredViewAsType(source, R.id.editRePass, "field 'editRePass'", EditText.class);
    target.editSms = Utils.findRequiredViewAsType(source, R.id.editSms, "field 'editSms'", EditText.class);
    target.llCodeSMS = Utils.findRequiredViewAsType(source, R.id.llCodeSMS, "field 'llCodeSMS'", LinearLayout.class);
    target.llCountry = Utils.findRequiredViewAsType(source, R.id.llCountry, "field 'llCountry'", LinearLayout.class);
    target.llRegData = Utils.findRequiredViewAsType(source, R.id.llRegData, "field 'llRegData'", LinearLayout.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.spinCountries = Utils.findRequiredViewAsType(source, R.id.spin, "field 'spinCountries'", Spinner.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btnNext, "method 'onLoginClicked'");
    btnNext = view;
    // The debouncing listener drops a click that arrives right after another, which limits double
    // submissions of the same step.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLoginClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPhone = null;
    target.editName = null;
    target.editPass = null;
    target.editMail = null;
    target.imgCountry = null;
    target.editRePass = null;
    target.editSms = null;
    target.llCodeSMS = null;
    target.llCountry = null;
    target.llRegData = null;
    target.imgBack = null;
    target.spinCountries = null;

    // Removing the listener releases the anonymous listener's reference to the activity.
    btnNext.setOnClickListener(null);
    btnNext = null;
  }
}
