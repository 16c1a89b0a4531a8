/*
 * Host activity for the wallet screens: the "title" extra of its starting intent picks which
 * fragment fills R.id.container.
 */
package com.melribex.bankindigo.ui.wallet;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.melribex.bankindigo.R;
import com.melribex.bankindigo.utils.ViewModelFactory;

import javax.inject.Inject;

public class PaysActivity extends FragmentActivity {

    @Inject
    ViewModelFactory viewModelFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pays);

        // Without a "title" extra nothing is placed in the container. When the activity is
        // recreated, onCreate runs again and replaces any restored fragment with a fresh one.
        if (getIntent().hasExtra("title")) {
            Fragment selectedFragment = null;

            // For example "getBalans" shows GetBalansFR and "addBalans" shows AddBalansFR;
            // matching is exact and case-sensitive.
            switch (getIntent().getStringExtra("title")) {
                case "pay":
                    selectedFragment = new categoryPaysFR();
                    break;
                case "money":
                    selectedFragment = new sendFriendFR();
                    break;
                case "history":
                    selectedFragment = new historiesFR();
                    break;
                case "exchange":
                    selectedFragment = new exchangeFR();
                    break;
                case "addBalans":
                    selectedFragment = new AddBalansFR();
                    break;
                case "getBalans":
                    selectedFragment = new GetBalansFR();
                    break;

            }

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.container, selectedFragment);
            // Not added to the back stack, so Back from this first screen leaves the activity.
            transaction.commit();
        }
    }

}
