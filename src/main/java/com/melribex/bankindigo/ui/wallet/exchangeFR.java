/*
 * Wallet screen that shows the balance and the blocked balance converted into one chosen currency.
 * onCreateView sends a balance request and a rate request, and both replies arrive on the same
 * LiveData. renderSuccessResponse tells the replies apart and stores the numbers in the Double
 * fields. onSaveClick then divides by the stored rate of the tapped currency. Pull to refresh
 * reloads only the balance and keeps the rates already received.
 */
package com.melribex.bankindigo.ui.wallet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.JsonElement;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.login.RequestsViewModel;
import com.melribex.bankindigo.utils.ApiResponse;
import com.melribex.bankindigo.utils.Urls;
import com.melribex.bankindigo.utils.ViewModelFactory;

import java.text.DecimalFormat;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Balance and blocked balance in tenge, dollars, euros or roubles, converted by the server's rates
 * (tenge per unit) the way WalletFragment.check does.
 */
public class exchangeFR extends Fragment {
    @BindView(R.id.tvEuro)
    TextView tvEuro;
    @BindView(R.id.tvKaz)
    TextView tvKaz;
    @BindView(R.id.tvDollar)
    TextView tvDollar;
    @BindView(R.id.tvRub)
    TextView tvRub;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.editBalans)
    EditText editBalans;
    @BindView(R.id.editBalansBlock)
    EditText editBalansBlock;
    @BindView(R.id.tvBalans)
    TextView tvBalans;
    @BindView(R.id.tvBalansBlock)
    TextView tvBalansBlock;

    @Inject
    ViewModelFactory viewModelFactory;
    RequestsViewModel viewModel;
    /**
     * Two fixed decimals; the decimal separator follows the device's default locale.
     */
    DecimalFormat precision = new DecimalFormat("0.00");
    /**
     * Null until the balance and exchange replies arrive.
     */
    Double balance, balanceInBlock, cursUSD, cursRUB, cursEURO;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_exchange, container, false);
        ButterKnife.bind(this, root);
        ((MyApp) requireActivity().getApplication()).getAppComponent().doInjectionExchangeFr(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestsViewModel.class);
        // Observing with the view lifecycle drops the observer when the view is destroyed, so
        // replies never touch unbound views.
        viewModel.loginResponse().observe(getViewLifecycleOwner(), this::consumeResponse);
        // Both requests go out together and may answer in either order; renderSuccessResponse
        // identifies each by its shape.
        viewModel.getBalance(MyApp.unique, MyApp.userID);
        viewModel.getExchange(MyApp.unique, MyApp.userID, Urls.tokenEXCHANGE);
        // Only the balance is fetched again; the rates fetched once in onCreateView stay in use.
        swipe.setOnRefreshListener(() -> viewModel.getBalance(MyApp.unique, MyApp.userID));
        return root;
    }

    @OnClick({R.id.tvKaz, R.id.tvDollar, R.id.tvEuro, R.id.tvRub})
    void onSaveClick(View view) {
        // As in WalletFragment.check: nothing to convert before the balance and exchange replies.
        if (balanceInBlock == null || (view.getId() != R.id.tvKaz && cursRUB == null)) {
            Toast.makeText(getContext(), "Загружается...", Toast.LENGTH_SHORT).show();
            return;
        }
        // Reaching here means balanceInBlock is set, and balance with it, since balance is
        // assigned first. For the foreign buttons cursRUB is also set, which implies cursUSD and
        // cursEURO because RUB is parsed last in the same block. That keeps the unboxing below
        // from meeting null.
        switch (view.getId()) {
            case R.id.tvKaz:
                check(1, "KZT");
                break;
            case R.id.tvDollar:
                check(cursUSD, "USD");
                break;
            case R.id.tvEuro:
                check(cursEURO, "EUR");
                break;
            case R.id.tvRub:
                check(cursRUB, "RUB");
                break;
        }
    }

    /**
     * Rates are tenge per unit, so dividing converts: a balance of 4500 at a rate of 450 gives
     * 10.00, or 10,00 where the locale uses a comma. The replace strips ",00", so whole amounts
     * show as 10 only in comma locales. A value like 1234.5 keeps both decimals, as 1234,50.
     */
    private void check(double curs, String currency) {
        editBalans.setText(precision.format(balance / curs).replace(",00", ""));
        editBalansBlock.setText(precision.format(balanceInBlock / curs).replace(",00", ""));
        tvBalans.setText("Баланс, " + currency);
        tvBalansBlock.setText("Заблокировано, " + currency);
    }

    private void consumeResponse(ApiResponse apiResponse) {
        switch (apiResponse.status) {
            case LOADING:
                // Each of the two requests posts LOADING, and the first SUCCESS or ERROR stops the
                // spinner even if the other is still pending.
                swipe.setRefreshing(true);
                break;
            case SUCCESS:
                swipe.setRefreshing(false);
                renderSuccessResponse(apiResponse.data);
                break;
            case ERROR:
                swipe.setRefreshing(false);
                // The toast does not say which request failed, so the fields that request fills
                // may stay null.
                Toast.makeText(getContext(), getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void renderSuccessResponse(JsonElement response) {
        try {
            JSONObject js = new JSONObject(response.toString());
            // A balance reply has "result.balance"; anything else is the exchange reply.
            if (js.has("result") && js.getJSONObject("result").has("balance")) {
                // balance is assigned before balanceInBlock, which is why onSaveClick tests only
                // balanceInBlock.
                balance = Double.parseDouble(js.getJSONObject("result").getString("balance"));
                balanceInBlock = Double.parseDouble(js.getJSONObject("result").getString("balanceInBlock"));
                // Every balance reply, including each refresh, resets the display to tenge,
                // whatever currency was last chosen.
                check(1, "KZT");
            } else if (js.getBoolean("success")) {
                JSONObject rates = js.getJSONObject("exchangeRates");
                cursUSD = Double.parseDouble(rates.getString("USD"));
                cursEURO = Double.parseDouble(rates.getString("EUR"));
                cursRUB = Double.parseDouble(rates.getString("RUB"));
            }
        } catch (JSONException e) {
            // A malformed reply is only logged, and the values already stored stay in place.
            e.printStackTrace();
        }
    }
}
