/*
 * Decides at launch between the login screen and the PIN gate. onCreate reads the "UserData"
 * preferences. Only when both id and unique are stored does it inject the ViewModelFactory,
 * observe RequestsViewModel's login response and call checkToken. consumeResponse then sends a
 * SUCCESS to renderSuccessResponse and an ERROR to a toast. The MyApp statics must be set before
 * checkToken, since that call sends them.
 */
package com.melribex.bankindigo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.JsonElement;
import com.melribex.bankindigo.login.LoginActivity;
import com.melribex.bankindigo.login.RequestsViewModel;
import com.melribex.bankindigo.ui.wallet.pinCodeFR;
import com.melribex.bankindigo.utils.ApiResponse;
import com.melribex.bankindigo.utils.ViewModelFactory;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher. Without a stored session it opens LoginActivity; with one it restores the session
 * into the MyApp statics and asks the server whether the token is still valid. An accepted token
 * shows the PIN gate in this activity's container, a refused one clears the session as the
 * profile's logout does and opens LoginActivity.
 */
public class SplashActivity extends AppCompatActivity {
    @Inject
    ViewModelFactory viewModelFactory;
    RequestsViewModel viewModel;
    SharedPreferences sPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        sPref = getSharedPreferences("UserData", MODE_PRIVATE);
        // Both keys are needed because checkToken sends the pair; with either one missing there is
        // nothing to check.
        if (!sPref.contains("id") || !sPref.contains("unique")) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        MyApp.userID = sPref.getString("id", "");
        MyApp.unique = sPref.getString("unique", "");
        // The avatar is not restored here, so MyApp.avatar keeps its empty default.
        MyApp.userName = sPref.getString("name", "");
        ((MyApp) getApplication()).getAppComponent().doInjectionSplash(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestsViewModel.class);
        // Observing with this activity as owner stops deliveries once it is destroyed.
        viewModel.loginResponse().observe(this, this::consumeResponse);
        viewModel.checkToken(MyApp.unique, MyApp.userID);
    }

    private void consumeResponse(ApiResponse apiResponse) {
        // Statuses other than SUCCESS and ERROR are ignored, so the splash stays as it is until
        // one of those two arrives.
        switch (apiResponse.status) {
            case SUCCESS:
                try {
                    renderSuccessResponse(apiResponse.data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ERROR:
                // A failed check leaves the stored session in place and the user on the splash
                // screen.
                Toast.makeText(this, getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void renderSuccessResponse(JsonElement data) throws JSONException {
        JSONObject js = new JSONObject(data.toString());
        // "success" is read with getString and compared to "true". Both the JSON boolean true and
        // the string "true" pass, and any other value counts as refused. A missing key throws
        // JSONException, which consumeResponse only logs.
        if (js.getString("success").equals("true")) {
            // The PIN fragment takes over R.id.container while this activity stays alive as its
            // host.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new pinCodeFR()).commit();
            return;
        }
        // Same keys as the logout in ProfileFragment2.
        SharedPreferences.Editor mEditor = sPref.edit();
        mEditor.remove("id");
        mEditor.remove("phone");
        mEditor.remove("name");
        mEditor.remove("unique");
        mEditor.remove("pin");
        mEditor.remove("UserData");
        mEditor.remove("click");
        mEditor.remove("date");
        mEditor.remove("pinned");
        mEditor.apply();
        // The statics are cleared too, so nothing later in this process sends the refused token.
        MyApp.unique = "";
        MyApp.userID = "";
        // The server's message is optional; without it the user is sent to login silently.
        if (js.has("message"))
            Toast.makeText(this, js.getString("message"), Toast.LENGTH_LONG).show();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }
}
