/*
 * Asks for a PIN and sends it to the server through RequestsViewModel, with MyApp.unique and
 * MyApp.userID as the session. Whether the screen creates or checks the PIN is fixed once, in
 * onCreateView, from the stored flag, and the button sends createPin or checkPin to match. Each
 * request state comes back through the view model's loginResponse LiveData. That LiveData drives
 * the progress dialog, an error toast or renderSuccessResponse.
 */
package com.melribex.bankindigo.ui.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.JsonElement;
import com.melribex.bankindigo.Main2Activity;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.login.RequestsViewModel;
import com.melribex.bankindigo.utils.ApiResponse;
import com.melribex.bankindigo.utils.Constant;
import com.melribex.bankindigo.utils.ViewModelFactory;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * PIN gate, shown in the container of SplashActivity or LoginActivity. Until "pinned" is stored
 * in "UserData" (the logout removes it) the PIN is created, afterwards it is checked. Success
 * opens Main2Activity and closes the host activity.
 */
public class pinCodeFR extends Fragment {
    EditText editPin;
    @Inject
    ViewModelFactory viewModelFactory;
    RequestsViewModel viewModel;
    ProgressDialog progressDialog;
    SharedPreferences sPref;
    boolean pinned;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_pin, container, false);
        editPin = root.findViewById(R.id.editPin);
        sPref = requireActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        // Read once per view creation. renderSuccessResponse sets the flag only just before the
        // host activity finishes.
        pinned = sPref.contains("pinned");
        ((TextView) root.findViewById(R.id.tvTitle)).setText(pinned ? "Введите PIN-код" : "Придумайте PIN-код");
        progressDialog = Constant.getProgressDialog(getContext(), "Загружается...");
        ((MyApp) requireActivity().getApplication()).getAppComponent().doInjectionCheckPin(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestsViewModel.class);
        // Bound to the view's lifecycle, so responses are delivered only while editPin and the
        // dialog's owner view exist.
        viewModel.loginResponse().observe(getViewLifecycleOwner(), this::consumeResponse);
        root.findViewById(R.id.btnPin).setOnClickListener(v -> {
            // The choice follows the flag read at view creation, not the prefs at the time of the
            // click.
            if (pinned)
                viewModel.checkPin(MyApp.unique, MyApp.userID, editPin.getText().toString());
            else
                viewModel.createPin(MyApp.unique, MyApp.userID, editPin.getText().toString());
        });
        return root;
    }

    private void consumeResponse(ApiResponse apiResponse) {
        // LOADING shows the non-cancelable dialog, and both SUCCESS and ERROR dismiss it, so a
        // request that ends leaves the dialog hidden.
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
                Toast.makeText(getContext(), getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void renderSuccessResponse(JsonElement data) throws JSONException {
        JSONObject js = new JSONObject(data.toString());
        // getString also turns a JSON boolean true into "true". A reply without "success" throws
        // JSONException, which consumeResponse catches and prints.
        if (js.getString("success").equals("true")) {
            // Only a created PIN sets the flag, so the next start of this screen checks the PIN
            // instead of creating one.
            if (!pinned)
                sPref.edit().putString("pinned", "1").apply();
            startActivity(new Intent(requireActivity(), Main2Activity.class));
            requireActivity().finish();
        } else if (js.has("message")) {
            Toast.makeText(getContext(), js.getString("message"), Toast.LENGTH_SHORT).show();
            editPin.setText("");
        }
    }
}
