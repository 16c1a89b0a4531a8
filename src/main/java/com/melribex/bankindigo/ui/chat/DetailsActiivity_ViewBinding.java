/*
 * Connects DetailsActiivity to its layout. It looks up each bound view by ID, assigns it to the
 * activity's field, and routes clicks on the back image to onSaveClick. unbind reverses this by
 * nulling those fields and removing the click listener.
 */
package com.melribex.bankindigo.ui.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.melribex.bankindigo.R;
import com.melribex.bankindigo.adapters.NonScrollListView;

public class DetailsActiivity_ViewBinding implements Unbinder {
  private DetailsActiivity target;

  /**
   * Kept so unbind can detach the listener from the same view it was set on.
   */
  private View imgBack;

  /**
   * Uses the window's decor view as the root, so the content view must already be set, as onCreate
   * does before calling ButterKnife.bind.
   */
  public DetailsActiivity_ViewBinding(DetailsActiivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DetailsActiivity_ViewBinding(final DetailsActiivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an error naming the field if the ID is absent or the view
    // has another type.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", NonScrollListView.class);
    target.imgAva = Utils.findRequiredViewAsType(source, R.id.imgAva, "field 'imgAva'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tvStatus, "field 'tvStatus'", TextView.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.llData, "field 'llData'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.imgBack, "method 'onSaveClick'");
    imgBack = view;
    // The debouncing listener drops rapid repeated clicks, so a quick double tap calls onSaveClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSaveClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DetailsActiivity target = this.target;
    // A second unbind throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.imgAva = null;
    target.tvName = null;
    target.tvStatus = null;
    target.llData = null;

    imgBack.setOnClickListener(null);
    imgBack = null;
  }
}
