/*
 * Shows the user's balance and blocked balance in tenge or converted to rubles, dollars or euros,
 * and opens PaysActivity with a "title" extra chosen by the tapped row. One RequestsViewModel
 * LiveData carries two kinds of reply. The exchange-rate reply is requested once when the view is
 * created, and the balance reply on every resume and pull-to-refresh. renderSuccessResponse tells
 * them apart by their JSON shape and fills the shared balance and rate fields. check() reads those
 * fields to convert the amounts and recolour the four currency icons, and a new balance reply
 * re-runs it when a currency other than tenge is selected.
 */
package com.melribex.bankindigo.ui.wallet;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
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

public class WalletFragment extends Fragment{
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;

    @BindView(R.id.editBalansBlock)
    EditText editBalansBlock;
    @BindView(R.id.editBalans)
    EditText editBalans;
    @BindView(R.id.frTenge)
    FrameLayout frTenge;
    @BindView(R.id.frRub)
    FrameLayout frRub;
    @BindView(R.id.frDollar)
    FrameLayout frDollar;
    @BindView(R.id.frEuro)
    FrameLayout frEuro;
    @BindView(R.id.llAddBalans)
    LinearLayout llAddBalans;
    @BindView(R.id.llGetBalans)
    LinearLayout llGetBalans;

    @BindView(R.id.imgDol)
    ImageView imgDol;
    @BindView(R.id.imgTenge)
    ImageView imgTenge;
    @BindView(R.id.imgEuro)
    ImageView imgEuro;
    @BindView(R.id.imgRub)
    ImageView imgRub;

    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * Copied from MyApp's static fields each time the view is created, then passed with every
     * request.
     */
    String userID , unique;
    RequestsViewModel viewModel;
    /**
     * Always gives two fraction digits and no grouping, with the default locale's decimal
     * separator.
     */
    DecimalFormat precision = new DecimalFormat("0.00");
    /**
     * These are boxed and start as null. check() unboxes them, so it needs a balance response and,
     * for foreign currencies, an exchange response first; until then it only shows a toast.
     */
    Double balance , balanceInBlock , cursUSD , cursRUB , cursEURO;
    /**
     * The currency last picked in check(). A balance reply is shown in it again.
     */
    String currency = "tenge";

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_wallet,container,false);
        // The views must be bound before anything below touches swipe or the image fields.
        ButterKnife.bind(this,root);
        userID = MyApp.userID;
        unique = MyApp.unique;
        ((MyApp)requireActivity().getApplication()).getAppComponent().doInjectionWalletFr(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestsViewModel.class);
        // The observer is tied to the view's lifecycle and is registered before the first request,
        // so replies to both the exchange and the balance calls arrive in consumeResponse.
        viewModel.loginResponse().observe(getViewLifecycleOwner(), this::consumeResponse);
        // Rates are fetched only here, so pull-to-refresh updates the balance but not the rates.
        viewModel.getExchange(unique,userID,Urls.tokenEXCHANGE);
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewModel.getBalance(unique , userID);
                // This hides the spinner at once; if the view model then emits LOADING,
                // consumeResponse shows it again.
                swipe.setRefreshing(false);

            }
        });
        // Tenge starts as the highlighted icon and the others grey, matching the initial value of
        // currency.
        Glide.with(this).load(getImage("tenge2")).into(imgTenge);
        Glide.with(this).load(getImage("ruble2_grey")).into(imgRub);
        Glide.with(this).load(getImage("dollar2_grey")).into(imgDol);
        Glide.with(this).load(getImage("euro2_grey")).into(imgEuro);
        return root;
    }

    /**
     * Looks up a drawable by its name at run time; getIdentifier returns 0 when no drawable has
     * that name.
     */
    public int getImage(String imageName) {
        return requireContext().getResources().getIdentifier(imageName,"drawable",requireContext().getPackageName());
    }

    /**
     * Shows a fixed notice built from the payment-status layout, with its image hidden so only the
     * text appears.
     */
    private void getDialog(){
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final AlertDialog dialog = builder.create();
        View view = getLayoutInflater().inflate(R.layout.dialog_status_payment,null);
        ImageView img = view.findViewById(R.id.img);
        TextView textView = view.findViewById(R.id.tvStatus);
        textView.setText("В мобильных телефонах с операционной системой версии Андроид 4.4 существуют проблемы с безопасностью, в связи с этим пополнение и вывод в мобильном приложении \"Indigo24\" для таких телефонов будет отключен. Для телефонов с операционной системой версии Андроид 5.0 и выше пополнение и вывод будет работать.");

        img.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.failure));
        img.setVisibility(View.GONE);
        dialog.setView(view);
        dialog.show();
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.frEuro,R.id.frDollar,R.id.llPay,R.id.frRub,R.id.llHistory,R.id.llSendMoney,R.id.llGetBalans,R.id.frTenge,R.id.llAddBalans,R.id.llExchange})
    void onSaveClick(View view) {
        switch (view.getId()) {
            case R.id.frEuro:
            check("euro");
            break;
            case R.id.frDollar:
                check("dollar");
                break;
            case R.id.frRub:
                check("ruble");
                break;
            case R.id.frTenge:
                check("tenge");
                break;
            case R.id.llHistory:
                startActivity(new Intent(getContext(), PaysActivity.class)
                        .putExtra("title", "history")
                );
                break;
            case R.id.llSendMoney:
                startActivity(new Intent(getContext(), PaysActivity.class)
                        .putExtra("title", "money")
                );
                break;
            case R.id.llPay:
                startActivity(new Intent(getContext(), PaysActivity.class)
                        .putExtra("title", "pay")
                );
                break;
            case R.id.llExchange:
                startActivity(new Intent(getContext(), PaysActivity.class)
                        .putExtra("title", "exchange")
                );
                break;
            case R.id.llGetBalans:
                // On API 19 and lower, the notice dialog is shown instead of the screen.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    getDialog();
                }else {
                    startActivity(new Intent(getContext(), PaysActivity.class)
                            .putExtra("title", "getBalans")
                    );
                }
                break;
            case R.id.llAddBalans:
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    getDialog();
                }else {
                    startActivity(new Intent(getContext(), PaysActivity.class)
                            .putExtra("title", "addBalans")
                    );
                }
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void check(String title){
        // Nothing to convert before the balance reply and, for another currency, the exchange
        // reply (balanceInBlock and cursRUB are the last fields they set).
        if (balanceInBlock == null || (!title.equals("tenge") && cursRUB == null)) {
            Toast.makeText(getContext(), "Загружается...", Toast.LENGTH_SHORT).show();
            return;
        }
        // This is set only after the guard passes, so an early tap does not change the selected
        // currency.
        currency = title;
        switch (title){
            case "tenge":
                Glide.with(this).load(getImage("tenge2")).into(imgTenge);
                Glide.with(this).load(getImage("ruble2_grey")).into(imgRub);
                Glide.with(this).load(getImage("dollar2_grey")).into(imgDol);
                Glide.with(this).load(getImage("euro2_grey")).into(imgEuro);
                // For a balance of 1500 the format gives "1500,00" in a locale that uses a comma
                // separator, which is then shown as "1500". A non-zero fraction such as ",50" is
                // kept.
                editBalans.setText((precision.format(balance)+"").replace(",00",""));
                editBalansBlock.setText((precision.format(balanceInBlock)+"").replace(",00",""));
                break;
            case "ruble":
                Glide.with(this).load(getImage("tenge2_grey")).into(imgTenge);
                Glide.with(this).load(getImage("ruble2")).into(imgRub);
                Glide.with(this).load(getImage("dollar2_grey")).into(imgDol);
                Glide.with(this).load(getImage("euro2_grey")).into(imgEuro);
                // Converts by dividing the tenge amount by the rate. For example, 1500 with
                // cursRUB 6 gives 250.0, which becomes "250,00" and is shown as "250". In a locale
                // with a dot separator, ",00" never matches and "250.00" stays.
                editBalans.setText((precision.format(balance/cursRUB)+"").replace(",00",""));
                editBalansBlock.setText((precision.format(balanceInBlock/cursRUB)+"").replace(",00",""));
                break;
            case "dollar":
                Glide.with(this).load(getImage("tenge2_grey")).into(imgTenge);
                Glide.with(this).load(getImage("ruble2_grey")).into(imgRub);
                Glide.with(this).load(getImage("dollar2")).into(imgDol);
                Glide.with(this).load(getImage("euro2_grey")).into(imgEuro);
                editBalans.setText((precision.format(balance/cursUSD)+"").replace(",00",""));
                editBalansBlock.setText((precision.format(balanceInBlock/cursUSD)+"").replace(",00",""));
                break;
            case "euro":
                Glide.with(this).load(getImage("tenge2_grey")).into(imgTenge);
                Glide.with(this).load(getImage("ruble2_grey")).into(imgRub);
                Glide.with(this).load(getImage("dollar2_grey")).into(imgDol);
                Glide.with(this).load(getImage("euro2")).into(imgEuro);
                editBalans.setText((precision.format(balance/cursEURO)+"").replace(",00",""));
                editBalansBlock.setText((precision.format(balanceInBlock/cursEURO)+"").replace(",00",""));
                break;
        }

    }

    /**
     * The swipe spinner follows the reply status, and only a SUCCESS reply is parsed.
     */
    private void consumeResponse(ApiResponse apiResponse) {
        switch (apiResponse.status) {
            case LOADING:
                swipe.setRefreshing(true);
                break;
            case SUCCESS:
                swipe.setRefreshing(false);
                renderSuccessResponse(apiResponse.data);
                break;
            case ERROR:
                swipe.setRefreshing(false);
                Toast.makeText(getContext(),getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                break;
            default:
                swipe.setRefreshing(false);
                break;
        }
    }

    @Override
    public void onResume() {
        // Each return to the fragment fetches the balance again.
        viewModel.getBalance(unique,userID);
        super.onResume();
    }

    /**
     * Tells the two reply kinds apart: a "result" object holding "balance" is a balance reply, and
     * anything else with "success" true is read as rates.
     */
    private void renderSuccessResponse(JsonElement response) {

        try {
            JSONObject js = new JSONObject(response.toString());
            if (js.has("result") && js.getJSONObject("result").has("balance")) {
                // In tenge the text fields show the server's raw strings, not the
                // precision-formatted ones check() produces; another currency is converted again.
                editBalansBlock.setText(js.getJSONObject("result").getString("balanceInBlock"));
                editBalans.setText(js.getJSONObject("result").getString("balance"));
                // These parse the same strings just shown, so that check() can convert them later.
                balance = Double.parseDouble(js.getJSONObject("result").getString("balance"));
                balanceInBlock = Double.parseDouble(js.getJSONObject("result").getString("balanceInBlock"));
                // Tenge is already on screen as the raw strings, so only another currency is
                // recomputed, using the new balance and the current rates.
                if (!currency.equals("tenge")) check(currency);
            } else if (js.getBoolean("success")) {
                // The rates are assigned in a task posted to the main looper, so they are set
                // after this method returns. Until then, check() shows its loading toast.
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject rates = js.getJSONObject("exchangeRates");
                            // If one lookup fails, the later ones are skipped, so a non-null
                            // cursRUB means USD and EUR were parsed as well.
                            cursUSD = Double.parseDouble(rates.getString("USD"));
                            cursEURO = Double.parseDouble(rates.getString("EUR"));
                            cursRUB = Double.parseDouble(rates.getString("RUB"));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                swipe.setRefreshing(false);
            }
            swipe.setRefreshing(false);
        } catch (JSONException e){
            // A reply that is not valid JSON, or lacks a key read above, is only printed, and the
            // fields keep their old values.
            e.printStackTrace();
        }

        // Every successful reply is logged at error level, including one that failed to parse.
        Log.e("data", response.toString());
    }
}
