/*
 * Runs a three-step phone registration screen: it loads a country list that sets the phone mask
 * and flag, sends an SMS to the entered number, checks the code the user types, then submits name,
 * e-mail, password and a device string. The next button's click handler picks which request to
 * send from the step field. A single observer on the view model's response stream handles every
 * reply. renderSuccessResponse tells the replies apart by their JSON keys and message text, moves
 * step from 0 to 1 to 2, and shows or hides the matching layout sections. A reply that carries ID
 * and unique ends the flow by opening LoginActivity.
 */
package com.melribex.bankindigo.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProviders;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.utils.ApiResponse;
import com.melribex.bankindigo.utils.Constant;
import com.melribex.bankindigo.utils.Urls;
import com.melribex.bankindigo.utils.ViewModelFactory;
import com.squareup.picasso.Picasso;

import java.util.Objects;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends AppCompatActivity {
    @BindView(R.id.editPhone)
    MaskedEditText editPhone;
    @BindView(R.id.editName)
    EditText editName;
    @BindView(R.id.editPass)
    EditText editPass;
    @BindView(R.id.editMail)
    EditText editMail;
    @BindView(R.id.imgCountry)
    ImageView imgCountry;
    @BindView(R.id.editRePass)
    EditText editRePass;
    @BindView(R.id.editSms)
    EditText editSms;
    @BindView(R.id.llCodeSMS)
    LinearLayout llCodeSMS;
    @BindView(R.id.llCountry)
    LinearLayout llCountry;
    @BindView(R.id.llRegData)
    LinearLayout llRegData;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    ProgressDialog progressDialog;
    RequestsViewModel viewModel;
    @Inject
    ViewModelFactory viewModelFactory;
    @BindView(R.id.spin)
    Spinner spinCountries;

    /**
     * Country entries from the server, each read for title, icon and mask; an entry's index here
     * equals its spinner position, which the selection listener relies on.
     */
    JSONArray jsCountries;
    String flagURL, myMask;
    /**
     * Registration stage: 0 is phone entry, 1 is SMS code entry, 2 is personal data. Only
     * renderSuccessResponse raises it, and only from server replies.
     */
    int step = 0;
    /**
     * Device description sent with registration; it stays empty until getDeviceName runs on
     * entering step 2.
     */
    String device = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_activity);
        progressDialog = Constant.getProgressDialog(this, "Загружается...");
        step = 0;
        ButterKnife.bind(this);
        ((MyApp) getApplication()).getAppComponent().doInjectionReg2(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestsViewModel.class);
        // The observer is registered before the first request so that the country reply, and every
        // later reply, reaches consumeResponse; LiveData ties it to this activity's lifecycle.
        viewModel.loginResponse().observe(this, this::consumeResponse);
        viewModel.getCountries(Urls.TOKEN_FLAGS);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                RegisterActivity.this.finish();
            }
        });
    }


    /**
     * Runs only after a non-empty phone check and a connectivity check. Each step sends the phone
     * with '+', '-' and spaces removed, e.g. "+996 555-12-34" becomes "9965551234".
     */
    @OnClick(R.id.btnNext)
    void onLoginClicked() {
        if (!isValid())
            return;
        if (!Constant.checkInternetConnection(this))
            Toast.makeText(this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
        else {
            hideKeyboard(this);
            if (step == 0) {
                viewModel.sendSMS(editPhone.getText().toString().replace("+", "").replace("-", "").replace(" ", ""), Urls.tokenSMS);
            } else if (step == 1) {
                // A blank code sends nothing and shows no message, so step stays at 1.
                if (!editSms.getText().toString().trim().isEmpty()) {
                    viewModel.checkSMS(editPhone.getText().toString().replace("+", "").replace("-", "").replace(" ", ""), editSms.getText().toString());
                }
            } else if (step == 2) {
                if (isValidData()) {
                    viewModel.register(
                            editPhone.getText().toString().replace("+", "").replace("-", "").replace(" ", ""),
                            editPass.getText().toString(),
                            editName.getText().toString(),
                            device,
                            Urls.tokenREG,
                            editMail.getText().toString()
                    );
                }
            }
        }
    }

    /**
     * Checks only that the phone field has non-whitespace text, not that the mask is fully filled.
     */
    private boolean isValid() {
        if (editPhone.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, getResources().getString(R.string.enter_valid_mobile), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Checks fields in screen order and stops at the first failure with a toast; the empty and
     * e-mail cases also move focus to that field, while the length and match cases do not.
     */
    private boolean isValidData() {
        if (editName.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Заполните поле Имя", Toast.LENGTH_SHORT).show();
            editName.requestFocus();
            return false;
        } else if (editMail.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Заполните поле Эл. почта", Toast.LENGTH_SHORT).show();
            editMail.requestFocus();
            return false;
        } else if (!editMail.getText().toString().matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+")) {
            Toast.makeText(this, "Заполните поле e-mail корректно!", Toast.LENGTH_SHORT).show();
            editMail.requestFocus();
            return false;
        } else if (editPass.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Заполните поле Пароль", Toast.LENGTH_SHORT).show();
            editPass.requestFocus();
            return false;
        } else if (editRePass.getText().toString().trim().isEmpty()) {
            Toast.makeText(this, "Заполните поле Повторите Пароль", Toast.LENGTH_SHORT).show();
            editRePass.requestFocus();
            return false;
        } else if (editPass.getText().toString().length() < 6) {
            Toast.makeText(this, "Вы указали слишком короткий пароль", Toast.LENGTH_SHORT).show();
            return false;
        } else if (!editPass.getText().toString().equals(editRePass.getText().toString())) {
            Toast.makeText(this, "Указанные пароли не совпадают!", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Shows the progress dialog while a request runs and dismisses it on success or error. A
     * JSONException thrown while reading a successful reply is only printed, and the screen and
     * step stay unchanged.
     */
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

    /**
     * Fills the spinner with each country's title. On selection it loads that country's flag,
     * applies its mask and moves the cursor to the end of the phone text.
     */
    private void setSpinElements() {
        String items[] = new String[jsCountries.length()];
        for (int i = 0; i < jsCountries.length(); i++) {
            try {
                JSONObject js = jsCountries.getJSONObject(i);
                items[i] = jsCountries.getJSONObject(i).getString("title");
                ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                        android.R.layout.simple_spinner_item, items);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinCountries.setAdapter(adapter);
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
        spinCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    JSONObject js = jsCountries.getJSONObject(position);
                    Picasso.get().load(Urls.BASE_FLAGS + js.getString("icon")).into(imgCountry);
                    // Each '*' in the server mask becomes '#', the placeholder character
                    // MaskedEditText fills, e.g. "+7 ***" becomes "+7 ###".
                    editPhone.setMask(js.getString("mask").replace("*", "#"));
                    myMask = js.getString("mask").replace("*", "#");
                    editPhone.setSelection(editPhone.getText().toString().length());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The countries block runs on its own. The message branches after it are tried in order and
     * the first match wins: a sendSMS success moves to step 1, a successful message containing the
     * Russian word for confirmed moves to step 2, ID plus unique finishes registration, and any
     * other message with success false is only shown.
     */
    private void renderSuccessResponse(JsonElement response) throws JSONException {
        if (!response.isJsonNull()) {
            JSONObject js = new JSONObject(response.toString());
            if (js.has("countries")) {
                jsCountries = new JSONArray(js.getString("countries"));
                // The first country is the default until the spinner reports a selection; an empty
                // list makes getJSONObject(0) throw JSONException.
                Picasso.get().load(Urls.BASE_FLAGS + jsCountries.getJSONObject(0).getString("icon")).into(imgCountry);
                editPhone.setMask(jsCountries.getJSONObject(0).getString("mask").replace("*", "#"));
                editPhone.setSelection(editPhone.getText().toString().length());
                setSpinElements();
            }
            if (js.has("message") && !js.getString("message").contains("подтвержден") && js.getString("response").equals("sendSMS") && js.has("success") && js.getBoolean("success")) {
                Toast.makeText(this, js.getString("message"), Toast.LENGTH_SHORT).show();
                step = 1;
                llCodeSMS.setVisibility(View.VISIBLE);
                    // Locks the phone field so the number checked in step 1 is the same one the
                    // SMS went to.
                    editPhone.setClickable(false);
                    editPhone.setFocusable(false);
                    editPhone.setEnabled(false);
            } else if (js.has("message") && js.getString("message").contains("подтвержден") && js.getBoolean("success")) {
                Toast.makeText(this, js.getString("message"), Toast.LENGTH_SHORT).show();
                step = 2;
                llCodeSMS.setVisibility(View.GONE);
                llCountry.setVisibility(View.GONE);
                llRegData.setVisibility(View.VISIBLE);
                // Sets device now so that step 2's register call has it.
                getDeviceName();
            } else if (js.has("ID") && js.has("unique")) {
                Toast.makeText(this, "Вы успешно зарегистрированы! Теперь пройдите авторизацию", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
                RegisterActivity.this.finish();
            } else if (js.has("message") && !js.getBoolean("success")) {
                Toast.makeText(this, js.getString("message"), Toast.LENGTH_SHORT).show();
            }
            Log.e("response=", response.toString());
        } else {
            Toast.makeText(this, getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds, for example, "Android 13(33)" from release "13" and SDK level 33, stores it in
     * device and returns it.
     */
    public String getDeviceName() {
        int SDK_INT = 0;
        String os = null;
        try {
            SDK_INT = Build.VERSION.SDK_INT;
            os = Build.VERSION.RELEASE;
            this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return device = "Android " + os + "(" + SDK_INT + ")";
    }

    /**
     * Hides the soft keyboard using the window token of this activity's root view.
     */
    private void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) Objects.requireNonNull(getSystemService(Activity.INPUT_METHOD_SERVICE));
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);
    }
}
