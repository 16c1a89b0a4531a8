/*
 * Builds a three-tab history screen. Each tab click creates a new child fragment for that history
 * and swaps it into historyContainer, and the tab alphas show which tab is active. onCreateView
 * and onClick share the three TextView fields, so onClick works only after onCreateView has bound
 * them.
 */
package com.melribex.bankindigo.ui.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.melribex.bankindigo.R;

/**
 * History screen opened by PaysActivity for "history": tabs for transfers, payments and balance,
 * each history shown as a child fragment in historyContainer. Transfers come first.
 */
public class historiesFR extends Fragment implements View.OnClickListener {
    TextView tabTrans, tabPays, tabBalance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_histories, container, false);
        tabTrans = root.findViewById(R.id.tabTrans);
        tabPays = root.findViewById(R.id.tabPays);
        tabBalance = root.findViewById(R.id.tabBalance);
        tabTrans.setOnClickListener(this);
        tabPays.setOnClickListener(this);
        tabBalance.setOnClickListener(this);
        root.findViewById(R.id.imgBack).setOnClickListener(v -> requireActivity().finish());
        // Only on a first creation is the transfers tab selected. After a restore the child
        // fragment manager already brings back the shown history, and calling onClick here would
        // replace it with a new transfers history.
        if (savedInstanceState == null) onClick(tabTrans);
        return root;
    }

    @Override
    public void onClick(View tab) {
        Fragment fragment;
        // Any id other than tabPays or tabBalance falls to the transfers history, tabTrans
        // included.
        switch (tab.getId()) {
            case R.id.tabPays:
                fragment = new historyPaymentsFR();
                break;
            case R.id.tabBalance:
                fragment = new historyBalancesFR();
                break;
            default:
                fragment = new historyTransFR();
                break;
        }
        // The chosen tab is shown brighter than the other two.
        tabTrans.setAlpha(tab == tabTrans ? 1f : 0.5f);
        tabPays.setAlpha(tab == tabPays ? 1f : 0.5f);
        tabBalance.setAlpha(tab == tabBalance ? 1f : 0.5f);
        // replace removes whatever history was in the container, so one shows at a time. No back
        // stack entry is added, so Back does not step through tabs.
        getChildFragmentManager().beginTransaction().replace(R.id.historyContainer, fragment).commit();
    }
}
