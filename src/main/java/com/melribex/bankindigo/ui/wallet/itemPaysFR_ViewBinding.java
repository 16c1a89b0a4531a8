/*
 * ButterKnife binding for itemPaysFR. The constructor looks up each annotated view by id in the
 * given root view and stores it in the matching fragment field, and unbind clears those fields
 * again. The target is kept so unbind knows which fragment to clear, and unbind may run only once
 * per binding.
 */
package com.melribex.bankindigo.ui.wallet;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.melribex.bankindigo.R;

public class itemPaysFR_ViewBinding implements Unbinder {
    private com.melribex.bankindigo.ui.wallet.itemPaysFR target;

    public itemPaysFR_ViewBinding(com.melribex.bankindigo.ui.wallet.itemPaysFR target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or its
        // view has another type. The layout must therefore contain all fifteen ids, each with
        // these types.
        target.editMaskedLogin = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'editMaskedLogin'", MaskedEditText.class);
        target.editParam2 = Utils.findRequiredViewAsType(source, R.id.editParam2, "field 'editParam2'", MaskedEditText.class);
        target.editLogin = Utils.findRequiredViewAsType(source, R.id.editPhone2, "field 'editLogin'", EditText.class);
        target.editParam3 = Utils.findRequiredViewAsType(source, R.id.editParam3, "field 'editParam3'", EditText.class);
        target.spinParam4 = Utils.findRequiredViewAsType(source, R.id.spinParam4, "field 'spinParam4'", Spinner.class);
        target.tvParam2 = Utils.findRequiredViewAsType(source, R.id.tvParam2, "field 'tvParam2'", TextView.class);
        target.tvCommission = Utils.findRequiredViewAsType(source, R.id.tvCommission, "field 'tvCommission'", TextView.class);
        target.tvParam3 = Utils.findRequiredViewAsType(source, R.id.tvParam3, "field 'tvParam3'", TextView.class);
        target.tvParam4 = Utils.findRequiredViewAsType(source, R.id.tvParam4, "field 'tvParam4'", TextView.class);
        target.editSumm = Utils.findRequiredViewAsType(source, R.id.editSumm, "field 'editSumm'", EditText.class);
        target.editBalans = Utils.findRequiredViewAsType(source, R.id.editBalans, "field 'editBalans'", EditText.class);
        target.editBalansBlock = Utils.findRequiredViewAsType(source, R.id.editBalansBlock, "field 'editBalansBlock'", EditText.class);
        target.tvPlaceholder = Utils.findRequiredViewAsType(source, R.id.tvPlaceholder, "field 'tvPlaceholder'", TextView.class);
        target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
        target.llParams = Utils.findRequiredViewAsType(source, R.id.llParams, "field 'llParams'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        com.melribex.bankindigo.ui.wallet.itemPaysFR target = this.target;
        // A second unbind throws, because the first one set the target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the fragment's references to the old view hierarchy. Fields
        // that onCreateView sets only through findViewById, such as btnPay and img, are not
        // touched here.
        target.editMaskedLogin = null;
        target.editParam2 = null;
        target.editLogin = null;
        target.editParam3 = null;
        target.spinParam4 = null;
        target.tvParam2 = null;
        target.tvCommission = null;
        target.tvParam3 = null;
        target.tvParam4 = null;
        target.editSumm = null;
        target.editBalans = null;
        target.editBalansBlock = null;
        target.tvPlaceholder = null;
        target.imgBack = null;
        target.llParams = null;
    }
}
