/*
 * Binds exchangeFR's fields to views in the given root. The four currency text views also send
 * their clicks to onSaveClick, and the swipe layout, balance edit fields and balance labels are
 * only assigned. unbind clears every field and removes the four click listeners. The views are
 * kept in their own fields so the listeners can be removed even after the target's fields are
 * nulled.
 */
package com.melribex.bankindigo.ui.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.bankindigo.R;

public class exchangeFR_ViewBinding implements Unbinder {
  private exchangeFR target;

  /**
   * Held only so unbind can detach this view's listener.
   */
  private View euroView;

  private View kazView;

  private View dollarView;

  private View rubView;

  @UiThread
  public exchangeFR_ViewBinding(final exchangeFR target, View source) {
    this.target = target;

    View view;
    // The view is looked up once, then cast for the field and reused for the click listener. A
    // missing id throws with the message naming both uses.
    view = Utils.findRequiredView(source, R.id.tvEuro, "field 'tvEuro' and method 'onSaveClick'");
    target.tvEuro = Utils.castView(view, R.id.tvEuro, "field 'tvEuro'", TextView.class);
    euroView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier debounced
    // click is still pending, so a quick double tap runs onSaveClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four currency views call the same method with the clicked view, so exchangeFR must
        // tell them apart by that view.
        target.onSaveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvKaz, "field 'tvKaz' and method 'onSaveClick'");
    target.tvKaz = Utils.castView(view, R.id.tvKaz, "field 'tvKaz'", TextView.class);
    kazView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvDollar, "field 'tvDollar' and method 'onSaveClick'");
    target.tvDollar = Utils.castView(view, R.id.tvDollar, "field 'tvDollar'", TextView.class);
    dollarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRub, "field 'tvRub' and method 'onSaveClick'");
    target.tvRub = Utils.castView(view, R.id.tvRub, "field 'tvRub'", TextView.class);
    rubView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    // These views only get a field, with no listener, so unbind has nothing to detach for them.
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.editBalans = Utils.findRequiredViewAsType(source, R.id.editBalans, "field 'editBalans'", EditText.class);
    target.editBalansBlock = Utils.findRequiredViewAsType(source, R.id.editBalansBlock, "field 'editBalansBlock'", EditText.class);
    target.tvBalans = Utils.findRequiredViewAsType(source, R.id.tvBalans, "field 'tvBalans'", TextView.class);
    target.tvBalansBlock = Utils.findRequiredViewAsType(source, R.id.tvBalansBlock, "field 'tvBalansBlock'", TextView.class);
  }

  @Override
  public void unbind() {
    exchangeFR target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvEuro = null;
    target.tvKaz = null;
    target.tvDollar = null;
    target.tvRub = null;
    target.swipe = null;
    target.editBalans = null;
    target.editBalansBlock = null;
    target.tvBalans = null;
    target.tvBalansBlock = null;

    // Removing the listeners stops the views from calling into a fragment whose fields are already
    // null.
    euroView.setOnClickListener(null);
    euroView = null;
    kazView.setOnClickListener(null);
    kazView = null;
    dollarView.setOnClickListener(null);
    dollarView = null;
    rubView.setOnClickListener(null);
    rubView = null;
  }
}
