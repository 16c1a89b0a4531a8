/*
 * Binds categoryPaysFR's list, title and back-button fields to views found in the given root, and
 * clears them again in unbind.
 */
package com.melribex.bankindigo.ui.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melribex.bankindigo.R;

public class categoryPaysFR_ViewBinding implements Unbinder {
  private categoryPaysFR target;

  @UiThread
  public categoryPaysFR_ViewBinding(categoryPaysFR target, View source) {
    this.target = target;

    // Throws if the id is absent from the layout or the view has another type, so the fragment
    // never runs with these fields null after binding.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    categoryPaysFR target = this.target;
    // A second unbind throws, because the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.tvTitle = null;
    target.imgBack = null;
  }
}
