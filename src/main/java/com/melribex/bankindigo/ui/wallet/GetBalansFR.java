/*
 * Screen for withdrawing money from the wallet: on creation it requests the commission settings
 * and shows them, then sends an entered amount once it passes local range checks. Both requests go
 * through one RequestsViewModel whose LiveData is observed by consumeResponse, which toggles the
 * progress dialog and the button and hands successful JSON to renderSuccessResponse. That method
 * tells the replies apart by the "response" field: a "getConfig" reply fills the commission
 * labels, and any other is read as a withdrawal result that may open a web page.
 */
package com.melribex.bankindigo.ui.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.login.RequestsViewModel;
import com.melribex.bankindigo.utils.ApiResponse;
import com.melribex.bankindigo.utils.Constant;
import com.melribex.bankindigo.utils.Urls;
import com.melribex.bankindigo.utils.ViewModelFactory;

import java.util.Objects;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBalansFR extends Fragment {

    String unique, userID;
    View v;

    @BindView(R.id.tvComis)
    TextView tvComis;

    @BindView(R.id.tvMinComis)
    TextView tvMinComis;

    @BindView(R.id.tvMaxComis)
    TextView tvMaxComis;

    @BindView(R.id.tvMinAdd)
    TextView tvMinAdd;

    @BindView(R.id.btnGet)
    Button btnGet;

    @BindView(R.id.editSumm)
    EditText editSumm;

    @BindView(R.id.imgBack)
    ImageView imgBack;

    @Inject
    ViewModelFactory viewModelFactory;

    RequestsViewModel viewModel;
    ProgressDialog progressDialog;

    String balans = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_get_balans, container, false);
        // Fills the @BindView fields and wires btnGet and imgBack to onSaveClick; every later line
        // that touches a view needs this first.
        ButterKnife.bind(this, v);

        userID = MyApp.userID;
        unique = MyApp.unique;

        progressDialog = Constant.getProgressDialog(getContext(), "Загружается...");
        ((MyApp) requireActivity().getApplication()).getAppComponent().doInjectionGetBalansFR(this);

        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestsViewModel.class);
        // Tied to the view's lifecycle, so replies arriving after the view is destroyed are not
        // delivered to consumeResponse.
        viewModel.loginResponse().observe(getViewLifecycleOwner(), this::consumeResponse);

        // Fetches the commission settings; renderSuccessResponse expects this reply to carry
        // "response": "getConfig".
        viewModel.getCommissions(MyApp.unique, MyApp.userID, Urls.tokenConfig);

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The back arrow closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        return v;
    }

    @OnClick({R.id.btnGet, R.id.imgBack})
    void onSaveClick(View view) {
        switch (view.getId()) {
            case R.id.btnGet:

                InputMethodManager inputMethodManager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                Objects.requireNonNull(inputMethodManager).hideSoftInputFromWindow(v.getWindowToken(), 0);

                balans = editSumm.getText().toString();

                // Checks run in order, so the first failing one wins: "" and "0" are rejected
                // outright, "999" is below the 1000 floor, "1000000" passes since only values
                // above it fail, and "1500" is sent.
                if (balans.isEmpty()) {
                    Toast.makeText(getContext(), "Введиту сумму пополнения", Toast.LENGTH_SHORT).show();
                } else if (Long.parseLong(balans) == 0) {
                    Toast.makeText(getContext(), "Введиту сумму снятия больше 0 KZT", Toast.LENGTH_SHORT).show();
                } else if (Long.parseLong(balans) < 1000) {
                    Toast.makeText(getContext(), "Введиту сумму снятия не меньше 1000 KZT", Toast.LENGTH_SHORT).show();
                } else if (Long.parseLong(balans) > 1000000) {
                    Toast.makeText(getContext(), "Введиту сумму пополнения не больше 1 000 000 KZT", Toast.LENGTH_SHORT).show();
                } else {
                    // Off while the request runs; its reply turns it on again.
                    btnGet.setClickable(false);
                    // The amount is sent as the text the user typed, while the user id stored as
                    // text is parsed into an int here.
                    viewModel.getMoney(balans, MyApp.unique, Integer.parseInt(userID), Urls.tokenGetBalans);
                }
                break;
            case R.id.imgBack:
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    private void consumeResponse(ApiResponse response) {
        // LOADING shows the dialog; SUCCESS and ERROR both close it and re-enable btnGet, which
        // onSaveClick turned off before sending.
        switch (response.status) {
            case LOADING:
                progressDialog.show();
                break;
            case SUCCESS:
                progressDialog.dismiss();
                btnGet.setClickable(true);
                renderSuccessResponse(response.data);
                break;
            case ERROR:
                progressDialog.dismiss();
                // A failed request may be tried again.
                btnGet.setClickable(true);
                Toast.makeText(getContext(), getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void renderSuccessResponse(JsonElement response) {
        try {
            // The Gson element is reserialised and parsed with org.json so its fields can be read
            // by key.
            JSONObject jsonObject = new JSONObject(response.toString());
            if (jsonObject.has("response") && jsonObject.getString("response").equals("getConfig")) {
                // Each label reads one field of commissions.withdraw; a missing key throws at that
                // line and leaves the later labels unchanged.
                tvComis.setText("Комиссия: " + jsonObject.getJSONObject("commissions").getJSONObject("withdraw").getString("commission") + "%");
                tvMinAdd.setText("Мин.снятие: " + jsonObject.getJSONObject("commissions").getJSONObject("withdraw").getString("min") + " KZT");
                tvMinComis.setText("Мин.комиссия: " + jsonObject.getJSONObject("commissions").getJSONObject("withdraw").getString("minCommission") + " KZT");
                tvMaxComis.setText("Макс.снятие: " + jsonObject.getJSONObject("commissions").getJSONObject("withdraw").getString("max") + " KZT");
            } else if (jsonObject.getBoolean("success")) {
                // Opens the returned page in webViewFR as the "link" argument and puts it on the
                // back stack so Back returns here; the field is cleared for the next amount.
                if (jsonObject.has("redirectURL")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("link", jsonObject.getString("redirectURL"));

                    Fragment selectedFragment = new webViewFR();
                    selectedFragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.container, selectedFragment);
                    transaction.addToBackStack(null);
                    transaction.commit();

                    btnGet.setClickable(true);
                    editSumm.setText("");
                }
            } else {
                // The server's message is shown when present; otherwise nothing is shown.
                if (jsonObject.has("message")) {
                    Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
                btnGet.setClickable(true);
            }
        } catch (JSONException e) {
            // JSON errors are only printed; the screen stays as it was, and the log line below
            // still runs.
            e.printStackTrace();
        }
        Log.e("data", response.toString());
    }
}
