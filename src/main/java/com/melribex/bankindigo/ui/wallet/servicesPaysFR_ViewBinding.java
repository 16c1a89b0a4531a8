/*
 * Looks up three views by id inside source and stores them in the fields of a servicesPaysFR.
 * unbind later sets those fields and the stored target to null.
 */
package com.melribex.bankindigo.ui.wallet;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melribex.bankindigo.R;

public class servicesPaysFR_ViewBinding implements Unbinder {
  private servicesPaysFR target;

  public servicesPaysFR_ViewBinding(servicesPaysFR target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with that id or the view is of another
    // type, so the layout must contain all three ids.
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", ListView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    servicesPaysFR target = this.target;
    // A second unbind call throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.tvTitle = null;
    target.imgBack = null;
  }
}
