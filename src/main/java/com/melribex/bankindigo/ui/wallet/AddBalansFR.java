/*
 * Balance top-up screen. onCreateView binds the views, injects the ViewModel factory, obtains a
 * RequestsViewModel, observes its single response stream and asks for the commission settings.
 * Tapping Add checks the entered amount and sends an add-balance request. Both the settings reply
 * and the add-balance reply arrive through the same LiveData, so renderSuccessResponse tells them
 * apart by the "response" key. A successful top-up that carries a redirect URL opens webViewFR
 * with it.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class AddBalansFR extends Fragment {
    /**
     * Held so the keyboard can be hidden using this view's window token.
     */
    View rootView;
    @BindView(R.id.editSumm)
    EditText editSumm;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.tvComis)
    TextView tvComis;
    @BindView(R.id.tvMinComis)
    TextView tvMinComis;
    @BindView(R.id.tvMaxComis)
    TextView tvMaxComis;
    @BindView(R.id.tvMinAdd)
    TextView tvMinAdd;
    RequestsViewModel viewModel;

    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * balans holds the text of the most recent Add tap; userID and unique are copied from MyApp
     * when the view is created.
     */
    String userID, unique, redirectUrl, balans;
    ProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_balans, container, false);
        rootView = view;
        ButterKnife.bind(this, view);

        userID = MyApp.userID;
        unique = MyApp.unique;

        // The dialog is created before any request is sent, because consumeResponse shows it on
        // the first LOADING state.
        progressDialog = Constant.getProgressDialog(getContext(), "Загружается...");
        ((MyApp) requireActivity().getApplication()).getAppComponent().doInjectionAddBalansFR(AddBalansFR.this);
        // The injection call just above has to run first: viewModelFactory stays null until the
        // component sets it.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestsViewModel.class);
        // Bound to the view lifecycle, so replies stop reaching this fragment once its view is
        // destroyed.
        viewModel.loginResponse().observe(getViewLifecycleOwner(), response -> consumeResponse(response));
        // The reply to this request fills the four commission labels in renderSuccessResponse.
        viewModel.getCommissions(MyApp.unique, MyApp.userID, Urls.tokenConfig);
        // Runs after ButterKnife.bind, so this listener replaces the one bound to onSaveClick; a
        // tap on imgBack finishes the host activity.
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        return view;
    }

    @OnClick({R.id.btnAdd, R.id.imgBack})
    void onSaveClick(View view) {
        // Shared handler for the bound ids, so it dispatches on the tapped view's id.
        switch (view.getId()) {
            case R.id.btnAdd:
                InputMethodManager imm = (InputMethodManager)
                        requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden on every Add tap, whatever the validation outcome.
                Objects.requireNonNull(imm).hideSoftInputFromWindow(rootView.getWindowToken(), 0); // hide
                balans = editSumm.getText().toString();

                // Checks run in order and the first failure shows its toast. Both limits are
                // inclusive: "500" fails the under-1000 check, "1000" and "486000" are accepted,
                // and "486001" is refused.
                if (balans.isEmpty()) {
                    Toast.makeText(getContext(), "Введиту сумму пополнения", Toast.LENGTH_SHORT).show();
                } else if (Long.parseLong(balans) == 0) {
                    Toast.makeText(getContext(), "Введиту сумму пополнения больше 0 KZT", Toast.LENGTH_SHORT).show();
                } else if (Long.parseLong(balans) < 1000) {
                    Toast.makeText(getContext(), "Введиту сумму пополнения не меньше 1000 KZT", Toast.LENGTH_SHORT).show();
                } else if (Long.parseLong(balans) > 486000) {
                    Toast.makeText(getContext(), "Введиту сумму пополнения не больше 486000 KZT", Toast.LENGTH_SHORT).show();
                } else {
                    // The button stays disabled until a SUCCESS or ERROR state from
                    // consumeResponse enables it again.
                    btnAdd.setClickable(false);
                    viewModel.addBalance(MyApp.unique, balans, MyApp.userID, Urls.tokenAddBalans);
                }
                break;
            case R.id.imgBack:
                requireActivity().getSupportFragmentManager().popBackStack();
                break;
        }
    }

    private void consumeResponse(ApiResponse apiResponse) {
        // LOADING only shows the dialog. Both SUCCESS and ERROR dismiss it and enable the Add
        // button again.
        switch (apiResponse.status) {

            case LOADING:
                progressDialog.show();
                break;
            case SUCCESS:
                progressDialog.dismiss();
                btnAdd.setClickable(true);
                // Only successful replies are parsed; an ERROR shows the generic error string
                // instead.
                renderSuccessResponse(apiResponse.data);
                break;

            case ERROR:
                progressDialog.dismiss();
                btnAdd.setClickable(true);
                Toast.makeText(getContext(),
                        getResources().getString(R.string.errorString),
                        Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void renderSuccessResponse(JsonElement response) {
        try {
            JSONObject data = new JSONObject(response.toString());
            // A reply whose "response" is "getConfig" is the commission settings. Any other reply,
            // including one with no "response" key, is handled as an add-balance result.
            if (data.has("response") && data.getString("response").equals("getConfig")) {
                // All four values come from commissions.refill. If a key is missing, a
                // JSONException skips the remaining labels and lands in the catch below.
                tvComis.setText("Комиссия: " + data.getJSONObject("commissions").getJSONObject("refill").getString("commission") + "%");
                tvMinAdd.setText("Мин.пополнение: " + data.getJSONObject("commissions").getJSONObject("refill").getString("min") + " KZT");
                tvMinComis.setText("Мин.комиссия: " + data.getJSONObject("commissions").getJSONObject("refill").getString("minCommission") + " KZT");
                tvMaxComis.setText("Макс.пополнение: " + data.getJSONObject("commissions").getJSONObject("refill").getString("max") + " KZT");
            } else {
                // A successful reply without redirectURL changes nothing on screen; the button was
                // already enabled in consumeResponse.
                if (data.getBoolean("success")) {
                    if (data.has("redirectURL")) {
                        Bundle bundle = new Bundle();
                        bundle.putString("link", data.getString("redirectURL"));
                        // The redirect URL goes to webViewFR under the "link" argument. The
                        // transaction replaces R.id.container and is added to the back stack, so
                        // Back returns to this screen.
                        Fragment fragment = new webViewFR();
                        fragment.setArguments(bundle);
                        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.container, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                        btnAdd.setClickable(true);
                        // The amount is cleared only after a redirect, so the next visit starts
                        // empty.
                        editSumm.setText("");
                    }
                } else {
                    // A failure with no "message" shows nothing and only enables the button again.
                    if (data.has("message")) {
                        Toast.makeText(getContext(), data.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                    btnAdd.setClickable(true);
                }
            }

        } catch (JSONException e) {
            // Parse failures are only printed; the log line after the try still runs.
            e.printStackTrace();
        }
        // Every successful reply is logged, whichever branch handled it.
        Log.e("data", response.toString());


    }

}
