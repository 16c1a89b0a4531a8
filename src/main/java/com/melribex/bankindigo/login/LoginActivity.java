/*
 * Flow of the login screen: onCreate injects the factory, gets RequestsViewModel and binds three
 * click handlers. The login and restore buttons run isValid first and only then send a request.
 * Every reply returns through consumeResponse, which drives the progress dialog and passes success
 * bodies to renderSuccessResponse. The session that handler stores in the UserData preferences and
 * on MyApp is what later screens use.
 */
package com.melribex.bankindigo.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.JsonElement;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.ui.wallet.pinCodeFR;
import com.melribex.bankindigo.utils.ApiResponse;
import com.melribex.bankindigo.utils.Constant;
import com.melribex.bankindigo.utils.ViewModelFactory;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Login by phone and password. Login and password restore share one observer: a reply with "ID"
 * is a login, which stores the session and shows the PIN gate in this activity's container; any
 * other reply shows its message.
 */
public class LoginActivity extends AppCompatActivity {
    EditText editPhone, editPass;
    ProgressDialog progressDialog;
    RequestsViewModel viewModel;
    @Inject
    ViewModelFactory viewModelFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Built once and reused: consumeResponse shows it on LOADING and dismisses it on both
        // SUCCESS and ERROR.
        progressDialog = Constant.getProgressDialog(this, "Загружается...");
        editPhone = findViewById(R.id.editPhone);
        editPass = findViewById(R.id.editPass);
        ((MyApp) getApplication()).getAppComponent().doInjectionLogin(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestsViewModel.class);
        // The observer is tied to this activity's lifecycle, so replies arriving after the
        // activity is destroyed are not delivered.
        viewModel.loginResponse().observe(this, this::consumeResponse);
        findViewById(R.id.btnLogin).setOnClickListener(v -> {
            if (isValid(true))
                viewModel.login(phone(), editPass.getText().toString());
        });
        findViewById(R.id.tvForget).setOnClickListener(v -> {
            // Restore needs only the phone, so isValid skips the password check, and the stripped
            // number is what forgetPass sends.
            if (isValid(false))
                viewModel.forgetPass(phone());
        });
        findViewById(R.id.tvReg).setOnClickListener(v -> {
            startActivity(new Intent(this, RegisterActivity.class));
            // finish() removes this screen, so Back from registration does not return here.
            finish();
        });
    }

    /**
     * Stripped the way RegisterActivity strips it, so the number matches the registered one.
     */
    private String phone() {
        // For example, "+1 234-56" becomes "123456". Only plus signs, hyphens and spaces are
        // removed, so other characters such as parentheses pass through unchanged.
        return editPhone.getText().toString().replace("+", "").replace("-", "").replace(" ", "");
    }

    private boolean isValid(boolean withPass) {
        // Checks stop at the first failure, so at most one toast appears. A phone of only spaces
        // counts as empty because of trim().
        if (editPhone.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.enter_valid_mobile), Toast.LENGTH_SHORT).show();
            return false;
        } else if (withPass && editPass.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Заполните поле Пароль", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!Constant.checkInternetConnection(this)) {
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void consumeResponse(ApiResponse apiResponse) {
        switch (apiResponse.status) {
            case LOADING:
                progressDialog.show();
                break;
            case SUCCESS:
                progressDialog.dismiss();
                try {
                    renderSuccessResponse(apiResponse.data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case ERROR:
                progressDialog.dismiss();
                Toast.makeText(this, getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void renderSuccessResponse(JsonElement data) throws JSONException {
        JSONObject js = new JSONObject(data.toString());
        // success is read as a string and compared to "true". A body without success throws
        // JSONException, which consumeResponse catches.
        if (js.getString("success").equals("true") && js.has("ID")) {
            // Every getString for ID, unique, phone and name runs before apply(), so a missing key
            // throws before anything is saved and leaves both the preferences and MyApp unchanged.
            SharedPreferences.Editor mEditor = getSharedPreferences("UserData", MODE_PRIVATE).edit();
            mEditor.putString("id", js.getString("ID"));
            mEditor.putString("unique", js.getString("unique"));
            mEditor.putString("phone", js.getString("phone"));
            mEditor.putString("name", js.getString("name"));
            mEditor.apply();
            // The same values go to static MyApp fields that other screens read as the session;
            // exchangeFR, for example, passes MyApp.unique and MyApp.userID to its requests.
            MyApp.userID = js.getString("ID");
            MyApp.unique = js.getString("unique");
            MyApp.userName = js.getString("name");
            // A missing or JSON-null avatar leaves MyApp.avatar with whatever value it already
            // held.
            if (js.has("avatar") && !js.isNull("avatar"))
                MyApp.avatar = js.getString("avatar");
            // The PIN fragment goes into this activity's R.id.container; the activity is not
            // finished.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new pinCodeFR()).commit();
        } else if (js.has("message")) {
            // A reply that is neither a login nor carries a message gives no feedback at all.
            Toast.makeText(this, js.getString("message"), Toast.LENGTH_SHORT).show();
        }
    }
}
