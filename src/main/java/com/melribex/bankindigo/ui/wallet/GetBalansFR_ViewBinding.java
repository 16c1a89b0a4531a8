/*
 * Binds GetBalansFR's views from its inflated layout and routes clicks on btnGet and imgBack to
 * onSaveClick, then undoes all of it in unbind. The constructor looks up every bound id; a
 * required view that is missing or of the wrong type throws with the quoted field description.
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

public class GetBalansFR_ViewBinding implements Unbinder {
  private GetBalansFR target;

  /**
   * Kept so unbind can detach the listener after the target's fields have been cleared.
   */
  private View btnGetClickView;

  private View imgBackClickView;

  public GetBalansFR_ViewBinding(final GetBalansFR target, View source) {
    this.target = target;

    View view;
    target.editSumm = Utils.findRequiredViewAsType(source, R.id.editSumm, "field 'editSumm'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btnGet, "field 'btnGet' and method 'onSaveClick'");
    target.btnGet = Utils.castView(view, R.id.btnGet, "field 'btnGet'", Button.class);
    btnGetClickView = view;
    // The debouncing listener drops further clicks until the main thread has moved on, so a quick
    // double tap calls onSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgBack, "field 'imgBack' and method 'onSaveClick'");
    target.imgBack = Utils.castView(view, R.id.imgBack, "field 'imgBack'", ImageView.class);
    imgBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClick(clickedView);
      }
    });
    target.tvComis = Utils.findRequiredViewAsType(source, R.id.tvComis, "field 'tvComis'", TextView.class);
    target.tvMinComis = Utils.findRequiredViewAsType(source, R.id.tvMinComis, "field 'tvMinComis'", TextView.class);
    target.tvMaxComis = Utils.findRequiredViewAsType(source, R.id.tvMaxComis, "field 'tvMaxComis'", TextView.class);
    target.tvMinAdd = Utils.findRequiredViewAsType(source, R.id.tvMinAdd, "field 'tvMinAdd'", TextView.class);
  }

  @Override
  public void unbind() {
    GetBalansFR target = this.target;
    // A second call throws; target is cleared first so that check holds on later calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editSumm = null;
    target.btnGet = null;
    target.imgBack = null;
    target.tvComis = null;
    target.tvMinComis = null;
    target.tvMaxComis = null;
    target.tvMinAdd = null;

    // Removing the listeners stops the views from keeping a reference to this binding and, through
    // it, to the fragment.
    btnGetClickView.setOnClickListener(null);
    btnGetClickView = null;
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
  }
}
