/*
 * Payment screen for one service. It loads the user's balance and the service's form description
 * through RequestsViewModel, builds the input fields from that description, checks the entered
 * amount against the service limits, and sends the payment after a confirmation dialog. Every
 * server answer reaches consumeResponse through one observer, and renderSuccessResponse tells the
 * answers apart by their JSON keys rather than by which request was sent. The limits, masks and
 * status text are filled in by those answers and read later by the pay button and the result
 * dialog, so the form must load before any payment can pass the checks.
 */
package com.melribex.bankindigo.ui.wallet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.JsonElement;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.adapters.objectModel;
import com.melribex.bankindigo.login.RequestsViewModel;
import com.melribex.bankindigo.utils.ApiResponse;
import com.melribex.bankindigo.utils.Constant;
import com.melribex.bankindigo.utils.Urls;
import com.melribex.bankindigo.utils.ViewModelFactory;

import java.util.ArrayList;
import java.util.Objects;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class itemPaysFR extends Fragment {

    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * summ and phone hold the values captured on the last pay tap, and the confirm button sends
     * them. txtStatus holds the server message that getDialog shows. myMask is kept so the masked
     * field can be reset after a successful payment.
     */
    String unique, userID, summ, phone, serviceID, myMask, myMask2, txtStatus, urlPhoto;
    /**
     * Payment limits taken from the service description. Both stay 0 until it arrives, so until
     * then no positive amount passes the upper-limit check.
     */
    int min = 0, max = 0;
    SharedPreferences sPref;
    RequestsViewModel viewModel;
    ProgressDialog progressDialog;
    /**
     * Number of entries in the form description. setForm reacts only to 2 and 5.
     */
    int typeCount = 0;
    ImageView img;

    @BindView(R.id.editPhone)
    MaskedEditText editMaskedLogin;
    @BindView(R.id.editParam2)
    MaskedEditText editParam2;
    @BindView(R.id.editPhone2)
    EditText editLogin;
    @BindView(R.id.editParam3)
    EditText editParam3;

    ArrayList<objectModel> arrServices = new ArrayList<>();
    Button btnPay;
    @BindView(R.id.spinParam4)
    Spinner spinParam4;
    @BindView(R.id.tvParam2)
    TextView tvParam2;
    @BindView(R.id.tvCommission)
    TextView tvCommission;
    @BindView(R.id.tvParam3)
    TextView tvParam3;
    @BindView(R.id.tvParam4)
    TextView tvParam4;
    @BindView(R.id.editSumm)
    EditText editSumm;
    @BindView(R.id.editBalans)
    EditText editBalans;
    @BindView(R.id.editBalansBlock)
    EditText editBalansBlock;
    @BindView(R.id.tvPlaceholder)
    TextView tvPlaceholder;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.llParams)
    LinearLayout llParams;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.item_pays, container, false);
        ButterKnife.bind(this, view);

        arrServices = new ArrayList<>();
        userID = MyApp.userID;
        unique = MyApp.unique;

        ((MyApp) requireActivity().getApplication()).getAppComponent().doInjectionItemPay(this);

        // Needs viewModelFactory, which the injection call just above fills in. If the two steps
        // were swapped, a null factory would be passed here.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestsViewModel.class);
        // One observer serves the balance, form and payment requests, so consumeResponse has to
        // tell their answers apart itself.
        viewModel.loginResponse().observe(getViewLifecycleOwner(), this::consumeResponse);

        // The balance is requested on every view creation, whether or not service arguments are
        // present.
        viewModel.getBalance(unique, userID);

        progressDialog = Constant.getProgressDialog(getContext(), "Загружается...");

        btnPay = view.findViewById(R.id.btnSend);
        tvPlaceholder = view.findViewById(R.id.tvPlaceholder);
        img = view.findViewById(R.id.img);

        Bundle bundle = this.getArguments();
        // Without arguments no service is known, so the form and its limits are never loaded and
        // no image is requested.
        if (bundle != null) {
            serviceID = bundle.getString("serviceID");
            urlPhoto = bundle.getString("urlPhoto");
            viewModel.getPaymentInfo(unique, userID, serviceID);
            Glide.with(this)
                    .load(Urls.baseIMG + urlPhoto)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(img);
        }


        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The phone value comes from whichever login field is visible, with dashes
                // stripped. If neither field is shown, phone keeps its previous value.
                if (editLogin.isShown()) {
                    phone = editLogin.getText().toString().replace("-", "");
                } else if (editMaskedLogin.isShown()) {
                    phone = editMaskedLogin.getText().toString().replace("-", "");
                }

                summ = editSumm.getText().toString();

                if (!summ.isEmpty()) {
                    // Example with min 100 and max 5000: "50" fails here and shows the minimum
                    // toast. "6000" passes here but fails the next check and shows the maximum
                    // toast. "700" goes on to the confirmation dialog.
                    if (Integer.parseInt(summ) > 0 && Integer.parseInt(summ) >= min) {
                        if (Integer.parseInt(summ) <= max) {


                            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                            Objects.requireNonNull(imm).hideSoftInputFromWindow(v.getWindowToken(), 0);

                            // Off until the question is declined or the payment's outcome arrives,
                            // so a second tap cannot send the same payment again.
                            btnPay.setClickable(false);
                            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

                            builder.setMessage("Вы подтверждаете данную оплату?");
                            builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Sends summ, serviceID and phone as captured at tap time. The
                                    // button stays unclickable until a payment outcome or an error
                                    // re-enables it.
                                    viewModel.setPay(unique, userID, summ, serviceID, phone);
                                }
                            });

                            builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    btnPay.setClickable(true);
                                }
                            });

                            // Dismissing the dialog with back or an outside tap re-enables the
                            // button, just as choosing No does.
                            builder.setOnCancelListener(dialog -> btnPay.setClickable(true));
                            builder.show();

                        } else
                            Toast.makeText(getContext(), "Введите сумму не больше " + max, Toast.LENGTH_LONG).show();
                    } else
                        Toast.makeText(getContext(), "Введите сумму не меньше " + min, Toast.LENGTH_LONG).show();


                } else
                    Toast.makeText(getContext(), "Поле сумма не может быть пустым", Toast.LENGTH_LONG).show();

            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requireActivity().getSupportFragmentManager().popBackStack();
            }
        });

        return view;
    }

    /**
     * Shows a payment result in a custom dialog. The text always comes from txtStatus, which the
     * caller sets first; success only chooses the success or failure icon.
     */
    private void getDialog(boolean success) {
        AlertDialog.Builder aBuilder = new AlertDialog.Builder(getContext());

        AlertDialog alertDialog;

        //Задаём специфические данные
        alertDialog = aBuilder.create();
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.dialog_status_payment, null);
        final ImageView img = dialoglayout.findViewById(R.id.img);
        final TextView tvStatus = dialoglayout.findViewById(R.id.tvStatus);


        if (success) {
            tvStatus.setText(txtStatus);
            img.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.success));
        } else {
            tvStatus.setText(txtStatus);
            img.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.failure));
        }

        alertDialog.setView(dialoglayout);
        alertDialog.show();

    }

    /**
     * Handles the shared LiveData states: LOADING shows the progress dialog, while SUCCESS and
     * ERROR hide it after a 400 ms timer.
     */
    private void consumeResponse(ApiResponse apiResponse) {
        switch (apiResponse.status) {
            case LOADING:
                progressDialog.show();
                break;

            case SUCCESS:
                // The dismiss waits 400 ms while the response is rendered at once, so the progress
                // dialog stays briefly over the updated screen.
                new CountDownTimer(400, 400) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }
                }.start();
                renderSuccessResponse(apiResponse.data);
                break;

            case ERROR:
                new CountDownTimer(400, 400) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }
                }.start();
                // An error can be the answer to a payment, so the button is re-enabled here as
                // well.
                btnPay.setClickable(true);
                Toast.makeText(getContext(), getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Identifies the answer by its keys, checked in this order. A "response" of "getPayments" is
     * the form description, and a "result" object with "balance" is the balance. A "message" with
     * "success" of "false" or "true" is a payment outcome. Anything else is only logged.
     */
    private void renderSuccessResponse(JsonElement response) {

        try {
            JSONObject jsonObject = new JSONObject(response.toString());

            // min and max are read as ints here, so the pay button compares whole numbers against
            // them.
            if (jsonObject.has("response") && jsonObject.getString("response").equals("getPayments")) {

                if (jsonObject.has("service")) {
                    String commission = jsonObject.getJSONObject("service").getString("commission");
                    min = jsonObject.getJSONObject("service").getInt("min");
                    max = jsonObject.getJSONObject("service").getInt("max");

                    tvCommission.setText("Комиссия " + commission + "%");
                    if (commission.equals("0"))
                        tvCommission.setTextColor(requireContext().getResources().getColor(R.color.colorGrey));
                    else
                        tvCommission.setTextColor(requireContext().getResources().getColor(R.color.colorRed));
                }

                setForm(jsonObject);
            } else if (jsonObject.has("result") && jsonObject.getJSONObject("result").has("balance")) {

                editBalansBlock.setText(jsonObject.getJSONObject("result").getString("balanceInBlock"));
                editBalans.setText(jsonObject.getJSONObject("result").getString("balance"));

            } else if (jsonObject.has("message") && jsonObject.has("success") && jsonObject.getString("success").equals("false")) {

                txtStatus = jsonObject.getString("message");
                getDialog(false);
                btnPay.setClickable(true);
                // The balance is reloaded after every payment outcome, and its answer returns
                // through this method to the balance branch.
                viewModel.getBalance(unique, userID);
            } else if (jsonObject.has("message") && jsonObject.has("success") && jsonObject.getString("success").equals("true")) {

                txtStatus = jsonObject.getString("message");
                getDialog(true);
                btnPay.setClickable(true);
                phone = "";
                summ = "";
                // Only the visible login field is cleared directly. The masked field is reset by
                // applying myMask again.
                if (editLogin.isShown())
                    editLogin.setText("");
                else
                    editMaskedLogin.setMask(myMask);

                editSumm.setText("");

                viewModel.getBalance(unique, userID);
            }

        } catch (JSONException e) {
            // A missing key or a wrong type stops the branch at the point of failure, and the log
            // below still runs.
            e.printStackTrace();
        }
        Log.e("dataPayMents", response.toString());
    }

    /**
     * Builds the inputs from the "result" array. With 2 entries, one is the amount and the other
     * configures the single login field. With 5 entries, positions 0 to 3 are matched by name to
     * the extra parameter views. Any other count leaves the layout as it is.
     */
    private void setForm(JSONObject jsonObject) {
        try {

            JSONArray jsonArraySource = jsonObject.getJSONArray("result");

            typeCount = jsonArraySource.length();

            if (typeCount == 2) {
                //Это только сумма

                llParams.setVisibility(View.GONE);
                // Finds the amount entry by its name and one of the listed placeholders. If none
                // matches, place stays 0.
                int place = 0;
                for (int i = 0; i < jsonArraySource.length(); i++) {
                    if (jsonArraySource.getJSONObject(i).getString("name").equals("amount")) {
                        if (jsonArraySource.getJSONObject(i).getString("placeholder").equals("Сумма")
                                || jsonArraySource.getJSONObject(i).getString("placeholder").equals("Ввдите сумму")
                                || jsonArraySource.getJSONObject(i).getString("placeholder").equals("Введите сумму"))
                            place = i;
                    }
                }

                // The login entry is the other of the two. Amount at index 1 gives 0; amount at
                // index 0 gives -1, which becomes 1.
                int myPlace = place - 1;
                if (myPlace < 0)
                    myPlace = place + 1;

                tvPlaceholder.setText(jsonArraySource.getJSONObject(myPlace).getString("placeholder"));
                // An empty mask shows the plain field and hides the masked one. A non-empty mask
                // is applied without changing visibility.
                if (jsonArraySource.getJSONObject(myPlace).getString("mask").isEmpty()) {
                    editLogin.setVisibility(View.VISIBLE);
                    editMaskedLogin.setVisibility(View.GONE);
                } else {
                    // Every * and every +7 become #. For example, "+7(***)***-**-**" becomes
                    // "#(###)###-##-##".
                    myMask = jsonArraySource.getJSONObject(myPlace).getString("mask").replace("*", "#").replace("+7", "#");
                    editMaskedLogin.setMask(myMask);
                }

                // The "number" and "phone" types give both fields a numeric keyboard; any other
                // type gives them a text keyboard.
                if (jsonArraySource.getJSONObject(myPlace).getString("type").equals("number")
                        || jsonArraySource.getJSONObject(myPlace).getString("type").equals("phone")) {
                    editLogin.setInputType(InputType.TYPE_CLASS_NUMBER);
                    editMaskedLogin.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    editLogin.setInputType(InputType.TYPE_CLASS_TEXT);
                    editMaskedLogin.setInputType(InputType.TYPE_CLASS_TEXT);
                }

            } else if (typeCount == 5) {
                llParams.setVisibility(View.VISIBLE);
                // Each position is applied only when its name matches; on a mismatch that view is
                // left unchanged. The fifth entry is not read.
                if (jsonArraySource.getJSONObject(0).getString("name").equals("numberID")) {

                    tvPlaceholder.setText(jsonArraySource.getJSONObject(0).getString("placeholder"));
                    myMask = jsonArraySource.getJSONObject(0).getString("mask").replace("*", "#").replace("+7", "#");
                    editMaskedLogin.setMask(myMask);
                }

                if (jsonArraySource.getJSONObject(1).getString("name").equals("iin")) {
                    tvParam2.setText(jsonArraySource.getJSONObject(1).getString("placeholder"));
                    myMask2 = jsonArraySource.getJSONObject(1).getString("mask").replace("*", "#").replace("+7", "#");
                    editParam2.setMask(myMask2);
                }


                if (jsonArraySource.getJSONObject(2).getString("name").equals("fio")) {
                    tvParam3.setText(jsonArraySource.getJSONObject(2).getString("placeholder"));
                }


                if (jsonArraySource.getJSONObject(3).getString("name").equals("product")) {
                    tvParam4.setText(jsonArraySource.getJSONObject(3).getString("placeholder"));

                    // The spinner choices are the strings in the product entry's data.options, in
                    // array order.
                    JSONArray options = jsonArraySource.getJSONObject(3).getJSONObject("data").getJSONArray("options");
                    String[] items = new String[options.length()];
                    for (int i = 0; i < options.length(); i++) items[i] = options.getString(i);
                    spinParam4.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_item, items));

                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
