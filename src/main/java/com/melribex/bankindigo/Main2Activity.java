/*
 * Hosts the four main tabs in one container. Each bottom-navigation selection builds a fresh
 * fragment and replaces whatever was shown, so a tab's state is not kept between switches. The
 * wallet tab is shown first on a fresh start.
 */
package com.melribex.bankindigo;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.melribex.bankindigo.ui.chat.ChatsFragment;
import com.melribex.bankindigo.ui.lenta.LentaFragment2;
import com.melribex.bankindigo.ui.profile.ProfileFragment2;
import com.melribex.bankindigo.ui.wallet.WalletFragment;

/**
 * Main screen: the bottom navigation swaps the tabs in R.id.nav_host_fragment, the container
 * AdapterListLents also opens a tape in.
 */
public class Main2Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        BottomNavigationView navView = findViewById(R.id.nav_view);
        navView.setOnNavigationItemSelectedListener(item -> {
            Fragment fragment;
            switch (item.getItemId()) {
                case R.id.navigation_lenta:
                    fragment = new LentaFragment2();
                    break;
                case R.id.navigation_chats:
                    fragment = new ChatsFragment();
                    break;
                case R.id.navigation_profile:
                    fragment = new ProfileFragment2();
                    break;
                // Any item id not matched above, including the wallet item, falls to the wallet
                // tab.
                default:
                    fragment = new WalletFragment();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, fragment).commit();
            // Returning true lets the bar mark the tapped item as selected.
            return true;
        });
        // On recreation the fragment manager restores the last tab itself; adding the wallet here
        // again would replace it.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.nav_host_fragment, new WalletFragment()).commit();
    }
}
