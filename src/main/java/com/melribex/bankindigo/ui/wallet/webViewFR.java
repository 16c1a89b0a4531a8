/*
 * Shows one web page in a WebView inflated from R.layout.activity_webview. The address is read
 * from the fragment's arguments under the key "link". Before loading, the code asks Google Play
 * services to update the device's security provider, then enables JavaScript and DOM storage and
 * loads the page.
 */
package com.melribex.bankindigo.ui.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.melribex.bankindigo.R;

public class webViewFR extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_webview, container, false);
        WebView web = v.findViewById(R.id.web);

        try {
            // If Google Play services is missing or needs repair, the exception is only printed
            // and the page still loads.
            ProviderInstaller.installIfNeeded(requireContext());
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

        String link = getArguments().getString("link");
        WebSettings settings = web.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of passing them to
        // another app.
        web.setWebViewClient(new WebViewClient());

        web.loadUrl(link);
        return  v;
    }
}
