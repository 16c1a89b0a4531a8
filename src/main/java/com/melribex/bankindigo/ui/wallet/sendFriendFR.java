/*
 * Lets the user send money to another account holder found by phone number, and shows their own
 * balance and blocked balance. On creation the screen builds its view model through the injected
 * factory, observes its reply stream and asks for the balance. A number typed into the phone field
 * (checked when the field loses focus) or picked from the device contacts is normalized and looked
 * up with checkPhone. Each reply passes through consumeResponse to renderSuccessResponse, which
 * tells balance, lookup and transfer replies apart by their JSON keys. The lookup sets toID, and
 * only then does the pay button's confirmation call sendMoney.
 */
package com.melribex.bankindigo.ui.wallet;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.JsonElement;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.adapters.AdapterAddFriend;
import com.melribex.bankindigo.adapters.User;
import com.melribex.bankindigo.adapters.objectModel;
import com.melribex.bankindigo.login.RequestsViewModel;
import com.melribex.bankindigo.utils.ApiResponse;
import com.melribex.bankindigo.utils.Constant;
import com.melribex.bankindigo.utils.ViewModelFactory;

import java.util.ArrayList;
import java.util.Objects;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class sendFriendFR extends Fragment {
    @BindView(R.id.editSumm)
    EditText editSumm;
    /**
     * Has no binding annotation, so onCreateView assigns it with findViewById, as it does img.
     */
    Button btnPay;
    @BindView(R.id.tvPlaceholder)
    TextView tvPlaceholder;
    ImageView img;
    @BindView(R.id.editBalansBlock)
    EditText editBalansBlock;
    /**
     * userID and unique are copied from MyApp when the view is created and passed with every
     * request.
     */
    String userID;
    String unique;
    SharedPreferences sPref;
    @BindView(R.id.editBalans)
    EditText editBalans;
    ProgressDialog progressDialog;
    @Inject
    ViewModelFactory viewModelFactory;
    RequestsViewModel viewModel;
    @BindView(R.id.editPhone)
    EditText editLogin;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    /**
     * Set to the normalized number by the focus listener and the contact pick, and to the raw
     * field text by the pay button; the transfer request sends summ and toID, not this value.
     */
    String phone;
    String summ;
    String serviceID;
    @BindView(R.id.tvName)
    TextView tvName;
    ArrayList<objectModel> arrServices = new ArrayList<>();
    /**
     * Stays empty until a lookup reply with "toID" arrives, and is emptied again whenever the phone
     * field changes. The confirmation dialog is offered only when it is non-empty.
     */
    String toID = "";
    @BindView(R.id.tvContacts)
    TextView tvContacts;
    ArrayList<User> arrContacts;
    ArrayList<User> arrContactsSearched;
    /**
     * True while the contacts dialog shows a filtered list, so a tapped position is read from
     * arrContactsSearched instead of arrContacts.
     */
    boolean isSearch = false;
    /**
     * Set when a lookup starts from a picked contact; the lookup reply then writes the normalized
     * number into the phone field and clears the flag.
     */
    boolean fromContact = false;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    /**
     * Message from the last transfer reply, shown by getDialog.
     */
    String txtStatus;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.item_send_money, container, false);
        ButterKnife.bind(this, root);
        arrServices = new ArrayList<>();

        userID = MyApp.userID;
        unique = MyApp.unique;
        ((MyApp) requireActivity().getApplication()).getAppComponent().doInjectionItemMoney(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestsViewModel.class);
        // Every reply this screen handles arrives here; the observer follows the view's lifecycle,
        // so it receives values only while the view is started and is removed when the view is
        // destroyed.
        viewModel.loginResponse().observe(getViewLifecycleOwner(), this::consumeResponse);
        viewModel.getBalance(unique, userID);
        progressDialog = Constant.getProgressDialog(getContext(), "Загружается...");
        // btnPay and img carry no binding annotation, so they are found here; tvPlaceholder is
        // already bound and is fetched again.
        btnPay = root.findViewById(R.id.btnSend);
        tvPlaceholder = root.findViewById(R.id.tvPlaceholder);
        img = root.findViewById(R.id.img);
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phone = editLogin.getText().toString();
                summ = editSumm.getText().toString();

                //hide softkeyboard
                InputMethodManager inputMethodManager = Objects.requireNonNull((InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE));
                inputMethodManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                phone = editLogin.getText().toString();
                summ = editSumm.getText().toString();
                if (phone.isEmpty()) {
                    Toast.makeText(getContext(), "Введите номер телефона правильно", Toast.LENGTH_SHORT).show();
                }

                if (summ.isEmpty()) {
                    Toast.makeText(getContext(), "Введите сумму", Toast.LENGTH_SHORT).show();
                }

                // Only the exact text "0" is refused here. The confirmation is offered only after
                // a lookup has set toID and both fields hold text; if any is missing, the toasts
                // above are the only response.
                if (summ.equals("0")) {
                    Toast.makeText(getContext(), "Сумма должен быть больше 0", Toast.LENGTH_SHORT).show();
                } else if (!toID.isEmpty() && !summ.isEmpty() && !phone.isEmpty()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                    builder.setMessage("Вы подтверждаете данный перевод?");
                    builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Blocks repeat taps until a reply reaches the end of
                            // renderSuccessResponse, or fails, which makes the button clickable
                            // again.
                            btnPay.setClickable(false);
                            viewModel.sendMoney(unique, userID, summ, toID);
                        }
                    });
                    builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            btnPay.setClickable(true);
                        }
                    });
                    builder.create().show();
                }
            }


        });
        // Looks up the typed number when the field loses focus. Example: "8 (912) 345-67-89" loses
        // its spaces, dashes and parentheses to become "89123456789"; its first digit is 8 and its
        // second is 9, so the leading 8 becomes 7, giving "79123456789". Numbers of seven digits
        // or fewer are not looked up. The field text itself is left as typed.
        editLogin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    phone = editLogin.getText().toString().replace("+", "");
                    phone = phone.replace(" ", "");
                    phone = phone.replace("-", "");
                    phone = phone.replace("(", "");
                    phone = phone.replace(")", "");

                    // Needing more than seven characters also keeps charAt(1) below in range.
                    if (!phone.isEmpty() && phone.length() > 7) {
                        char firstChar = phone.charAt(0);
                        char sec = phone.charAt(1);
                        if (firstChar == '8') {
                            if (sec == '7' || sec == '3' || sec == '9') {
                                // replaceFirst changes the first 8, which is the leading one
                                // because firstChar is 8.
                                phone = phone.replaceFirst("8", "7");
                            }
                        }
                        viewModel.checkPhone(unique, userID, phone);
                    }
                } else {
                    Log.d("focus", "focused");
                }
            }
        });
        editLogin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The recipient found belongs to the number looked up; another number needs its
                // own lookup before a transfer is offered.
                toID = "";
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });
        tvContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectContact();
            }
        });
        return root;
    }

    /**
     * Shows a dialog listing every phone row in the device contacts, with a search field that
     * filters it; tapping an entry looks up that number, normalized the same way as in the focus
     * listener. A contact with several numbers appears once per number.
     */
    private void selectContact() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        final AlertDialog alertDialog = builder.create();

        View dialogView = getLayoutInflater().inflate(R.layout.dialog_contacts, null, false);
        ListView list = dialogView.findViewById(R.id.list);
        EditText editSearch = dialogView.findViewById(R.id.editSearch);

        arrContacts = new ArrayList<>();

        // Rows come sorted by display name, ignoring case. Reading this provider needs the
        // contacts permission; without it the query throws SecurityException.
        Cursor phones = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC");
        while (phones.moveToNext()) {
            String name = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            User contact = new User();
            contact.setName(name);
            contact.setPhone(phoneNumber);
            arrContacts.add(contact);
            phoneNumber = phoneNumber.replaceAll("[()\\s-]+", "");
            list.setAdapter(new AdapterAddFriend(getContext(), arrContacts, 0));
        }
        phones.close();
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Keeps contacts whose phone or name contains the search text, ignoring case; for
            // example "ann" keeps both "Anna" and "Joanna". Empty text shows the full list again
            // and clears isSearch.
            @Override
            public void afterTextChanged(Editable s) {
                if (!editSearch.getText().toString().isEmpty()) {
                    isSearch = true;
                    arrContactsSearched = new ArrayList<>();
                    list.setAdapter(new AdapterAddFriend(getContext(), arrContactsSearched, 0));
                    for (int i = 0; i < arrContacts.size(); i++) {
                        // A contact with a null name or phone throws here; the error is printed,
                        // the contact is left out and the loop goes on.
                        try {
                            String phone = arrContacts.get(i).getPhone().toLowerCase();
                            String name = arrContacts.get(i).getName().toLowerCase();
                            if (phone.contains(editSearch.getText().toString().toLowerCase()) || name.contains(editSearch.getText().toString().toLowerCase())) {
                                arrContactsSearched.add(arrContacts.get(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        list.setAdapter(new AdapterAddFriend(getContext(), arrContactsSearched, 0));
                    }

                } else {
                    isSearch = false;
                    list.setAdapter(new AdapterAddFriend(getContext(), arrContacts, 0));
                }

            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions follow the list currently shown, so isSearch decides which array they
                // index.
                if (!isSearch) {
                    phone = arrContacts.get(position).getPhone().replace("+", "");
                    phone = phone.replace(" ", "");
                    phone = phone.replace("-", "");
                    phone = phone.replace("(", "");
                    phone = phone.replace(")", "");
                } else {
                    phone = arrContactsSearched.get(position).getPhone().replace("+", "");
                    phone = phone.replace(" ", "");
                    phone = phone.replace("-", "");
                    phone = phone.replace("(", "");
                    phone = phone.replace(")", "");
                }
                // Unlike the focus listener, this path has no length minimum; the guards keep
                // charAt in range, so an empty or one-character number is still sent to
                // checkPhone.
                char firstChar = phone.isEmpty() ? ' ' : phone.charAt(0);
                char sec = phone.length() < 2 ? ' ' : phone.charAt(1);
                if (firstChar == '8') {
                    if (sec == '7' || sec == '3' || sec == '9') {
                        phone = phone.replaceFirst("8", "7");
                    }
                }
                Log.e("PHONE", phone);
                viewModel.checkPhone(unique, userID, phone);
                fromContact = true;
                alertDialog.cancel();
            }
        });
        alertDialog.setView(dialogView);
        alertDialog.show();

    }

    /**
     * Shows the result of a transfer. The caller must set txtStatus first, and isSuccess picks the
     * success or failure image. The local img is the dialog's own view, not the avatar field.
     */
    private void getDialog(boolean isSuccess) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        final AlertDialog alertDialog = builder.create();
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_status_payment, null, false);
        ImageView img = dialogView.findViewById(R.id.img);
        TextView tvStatus = dialogView.findViewById(R.id.tvStatus);
        if (isSuccess) {
            tvStatus.setText(txtStatus);
            img.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.success));
        } else {
            tvStatus.setText(txtStatus);
            img.setImageDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.failure));
        }
        alertDialog.setView(dialogView);
        alertDialog.show();


    }


    /**
     * LOADING shows the progress dialog. SUCCESS and ERROR dismiss it 400 ms later, when the
     * timer's single finish fires. A successful reply is handled at once, not after that delay. An
     * error makes the pay button clickable again and shows a generic message.
     */
    private void consumeResponse(ApiResponse apiResponse) {
        switch (apiResponse.status) {
            case LOADING:
                progressDialog.show();
                break;
            case SUCCESS:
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
                btnPay.setClickable(true);
                Toast.makeText(getContext(), getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Tells replies apart by their keys: a result holding balance updates both balance fields;
     * success "false" with a message reports a failed transfer; success "true" without toID
     * reports a completed one. These three are exclusive, and the lookup check below runs after
     * them on its own. A missing key read by any branch throws JSONException, which is printed and
     * skips the rest, including re-enabling the pay button.
     */
    private void renderSuccessResponse(JsonElement data) {
        try {
            JSONObject respObj = new JSONObject(data.toString());
            if (respObj.has("result") && respObj.getJSONObject("result").has("balance")) {
                // A balance reply must also hold balanceInBlock, or this throws before either
                // field is set.
                editBalansBlock.setText(respObj.getJSONObject("result").getString("balanceInBlock"));
                editBalans.setText(respObj.getJSONObject("result").getString("balance"));
            } else if (respObj.has("message") && respObj.has("success") && respObj.getString("success").equals("false")) {
                txtStatus = respObj.getString("message");
                getDialog(false);
                viewModel.getBalance(unique, userID);
                Glide.with(this).load(getImage("ic_noava")).into(img);
                phone = "";
                summ = "";
                // Clearing the phone field runs its text watcher, which empties toID, so a new
                // lookup is needed before another transfer.
                editLogin.setText("");
                editSumm.setText("");
                tvName.setText("");
            } else if (respObj.has("success") && respObj.getString("success").equals("true") && !respObj.has("toID")) {
                txtStatus = respObj.getString("message");
                getDialog(true);
                tvName.setText(respObj.getString("name"));
                Glide.with(this).load(getImage("ic_noava")).into(img);
                // If fromContact is still set, the number is kept in the field and the flag is
                // cleared; otherwise both inputs and the name are cleared.
                if (fromContact) {
                    fromContact = false;
                    editLogin.setText(phone);
                } else {
                    phone = "";
                    summ = "";
                    editLogin.setText("");
                    editSumm.setText("");
                    tvName.setText("");
                }
                viewModel.getBalance(unique, userID);
            }
            // Lookup reply: stores the recipient id needed by the confirmation dialog, after the
            // picked contact's number is put in the field (that change empties it). The avatar
            // address is "avatarURL" followed by "avatar".
            if (respObj.has("toID") && respObj.has("avatar") && respObj.has("success")) {
                tvName.setText(respObj.getString("name"));
                // Glide loads the joined address and center-crops it into the avatar view.
                Glide.with(getContext()).load(respObj.getString("avatarURL") + respObj.getString("avatar")).centerCrop().into(img);
                if (fromContact) {
                    editLogin.setText(phone);
                    fromContact = false;
                }
                toID = respObj.getString("toID");
            }

            // Reached by every reply that parses, including ones that match no branch.
            btnPay.setClickable(true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Logs the raw reply whether or not it parsed.
        Log.e("data", data.toString());
    }

    /**
     * Returns the drawable resource id with this name in the app's package, or 0 if there is none;
     * the callers pass ic_noava to reset the avatar.
     */
    public int getImage(String imageName) {

        return requireContext().getResources().getIdentifier(imageName, "drawable", requireContext().getPackageName());

    }
}
