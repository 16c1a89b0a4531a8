/*
 * Binds WalletFragment's annotated fields to views found under a given root and sends clicks on
 * ten views to onSaveClick. The constructor looks up each view, stores it in the fragment, and
 * keeps every clickable view in a field of its own so its listener can be removed later. unbind
 * clears the fragment's view fields and detaches each click listener, and it can succeed only once
 * per binding.
 */
package com.melribex.bankindigo.ui.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.bankindigo.R;

public class WalletFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment while the binding is live; unbind sets it to null, which marks the binding
   * as cleared.
   */
  private WalletFragment target;

  /**
   * The clickable views are kept here because some of them, such as llPay, have no matching field
   * in the fragment, and unbind still needs them to remove their listeners.
   */
  private View view7f0800e0;

  private View view7f0800df;

  private View view7f0800dd;

  private View view7f0800de;

  private View view7f08011e;

  private View view7f080129;

  private View view7f08012e;

  private View view7f08012a;

  private View view7f080132;

  private View view7f080127;

  /**
   * Fails fast with ButterKnife's exception when a required view is missing from source or has the
   * wrong type, so a layout change shows up at bind time rather than as a null later.
   */
  public WalletFragment_ViewBinding(final WalletFragment target, View source) {
    this.target = target;

    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.editBalansBlock = Utils.findRequiredViewAsType(source, R.id.editBalansBlock, "field 'editBalansBlock'", EditText.class);
    target.editBalans = Utils.findRequiredViewAsType(source, R.id.editBalans, "field 'editBalans'", EditText.class);
    View view;
    // The error text names both the field and the method, because this one view serves both.
    view = Utils.findRequiredView(source, R.id.frTenge, "field 'frTenge' and method 'onSaveClick'");
    target.frTenge = Utils.castView(view, R.id.frTenge, "field 'frTenge'", FrameLayout.class);
    view7f0800e0 = view;
    // The debouncing listener drops a click that comes too soon after another, so a double tap
    // does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frRub, "field 'frRub' and method 'onSaveClick'");
    target.frRub = Utils.castView(view, R.id.frRub, "field 'frRub'", FrameLayout.class);
    view7f0800df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frDollar, "field 'frDollar' and method 'onSaveClick'");
    target.frDollar = Utils.castView(view, R.id.frDollar, "field 'frDollar'", FrameLayout.class);
    view7f0800dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.frEuro, "field 'frEuro' and method 'onSaveClick'");
    target.frEuro = Utils.castView(view, R.id.frEuro, "field 'frEuro'", FrameLayout.class);
    view7f0800de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llAddBalans, "field 'llAddBalans' and method 'onSaveClick'");
    target.llAddBalans = Utils.castView(view, R.id.llAddBalans, "field 'llAddBalans'", LinearLayout.class);
    view7f08011e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llGetBalans, "field 'llGetBalans' and method 'onSaveClick'");
    target.llGetBalans = Utils.castView(view, R.id.llGetBalans, "field 'llGetBalans'", LinearLayout.class);
    view7f080129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    // These image views are only looked up and stored; they get no click listener.
    target.imgDol = Utils.findRequiredViewAsType(source, R.id.imgDol, "field 'imgDol'", ImageView.class);
    target.imgTenge = Utils.findRequiredViewAsType(source, R.id.imgTenge, "field 'imgTenge'", ImageView.class);
    target.imgEuro = Utils.findRequiredViewAsType(source, R.id.imgEuro, "field 'imgEuro'", ImageView.class);
    target.imgRub = Utils.findRequiredViewAsType(source, R.id.imgRub, "field 'imgRub'", ImageView.class);
    // llPay, llHistory, llSendMoney and llExchange are found only to attach the listener, and
    // their views are kept only in this class.
    view = Utils.findRequiredView(source, R.id.llPay, "method 'onSaveClick'");
    view7f08012e = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llHistory, "method 'onSaveClick'");
    view7f08012a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llSendMoney, "method 'onSaveClick'");
    view7f080132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llExchange, "method 'onSaveClick'");
    view7f080127 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // The field is read into a local first so the fragment's fields can still be cleared after
    // this.target is set to null.
    WalletFragment target = this.target;
    // A second unbind call throws, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these stops the fragment from holding views after its view is gone; any later use
    // of them meets null.
    target.swipe = null;
    target.editBalansBlock = null;
    target.editBalans = null;
    target.frTenge = null;
    target.frRub = null;
    target.frDollar = null;
    target.frEuro = null;
    target.llAddBalans = null;
    target.llGetBalans = null;
    target.imgDol = null;
    target.imgTenge = null;
    target.imgEuro = null;
    target.imgRub = null;

    // Removing each listener drops its reference to the fragment, and the view field is then
    // cleared too.
    view7f0800e0.setOnClickListener(null);
    view7f0800e0 = null;
    view7f0800df.setOnClickListener(null);
    view7f0800df = null;
    view7f0800dd.setOnClickListener(null);
    view7f0800dd = null;
    view7f0800de.setOnClickListener(null);
    view7f0800de = null;
    view7f08011e.setOnClickListener(null);
    view7f08011e = null;
    view7f080129.setOnClickListener(null);
    view7f080129 = null;
    view7f08012e.setOnClickListener(null);
    view7f08012e = null;
    view7f08012a.setOnClickListener(null);
    view7f08012a = null;
    view7f080132.setOnClickListener(null);
    view7f080132 = null;
    view7f080127.setOnClickListener(null);
    view7f080127 = null;
  }
}
