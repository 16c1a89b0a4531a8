/*
 * Shows the current user's transfer history as a paged list, loading more rows on request.
 * onCreateView injects the view model factory, subscribes consumeResponse to the view model's
 * response stream and asks for page 1. Every reply, for the first page and for each "more" tap
 * alike, arrives through consumeResponse and then renderSuccessResponse, which appends rows to
 * arrList and rebuilds the adapter. newPage and moreBlocked are shared by the scroll listener, the
 * button and the reply handler. A full page of 20 advances newPage and frees the button, while a
 * shorter page blocks further loading. Tapping a row opens a dialog with sender, receiver and a
 * share action for that row's PDF link.
 */
package com.melribex.bankindigo.ui.wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.adapters.AdapterHistory;
import com.melribex.bankindigo.adapters.ScrollListView;
import com.melribex.bankindigo.adapters.objectModel;
import com.melribex.bankindigo.login.RequestsViewModel;
import com.melribex.bankindigo.utils.ApiResponse;
import com.melribex.bankindigo.utils.Urls;
import com.melribex.bankindigo.utils.ViewModelFactory;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class historyTransFR extends Fragment {

    ScrollListView list;
    ArrayList<objectModel> arrList = new ArrayList<>();
    AdapterHistory adapter;
    Button btnMore;
    String unique;
    String userID;
    SwipeRefreshLayout swipe;
    /**
     * Page number for the next request; it starts at 1 and is raised only after a full page
     * arrives, so a short or failed page is never skipped.
     */
    int newPage = 1;
    //fasle свободен
    //true не нажав кнопка далше
    boolean moreBlocked = false;
    int count = 0; //колва транзакция в реквесте
    int myCount = 0; //колво транср всего
    String objID;
    String myName; //мое имя
    SharedPreferences sPref;

    @Inject
    ViewModelFactory viewModelFactory;
    RequestsViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_trans, container, false);

        arrList = new ArrayList<>();

        // Used in the row dialog as the sender or the receiver, depending on the row's type; an
        // empty string if no name was stored.
        myName = getContext().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("name", "");

        list = view.findViewById(R.id.list);
        btnMore = view.findViewById(R.id.btnMore);
        swipe = view.findViewById(R.id.swipe);

        // Pull gestures are off, but the spinner is still driven by setRefreshing in
        // consumeResponse while a request runs.
        swipe.setEnabled(false);

        SharedPreferences preferences = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        userID = MyApp.userID;
        unique = MyApp.unique;

        ((MyApp) requireActivity().getApplication()).getAppComponent().doInjectionTransFr(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestsViewModel.class);
        // Bound to the view's lifecycle, so the subscription ends with the view; one observer
        // serves all page requests.
        viewModel.loginResponse().observe(getViewLifecycleOwner(), this::consumeResponse);

        // Paging state lives in fields that can outlast the view, so it is reset whenever the view
        // is rebuilt to restart from page 1.
        count = 0;
        moreBlocked = false;
        newPage = 1;

        // The reply comes back later through consumeResponse; until then the adapter below shows
        // the empty list.
        viewModel.historyTransfers(unique, userID, newPage);
        adapter = new AdapterHistory(getContext(), arrList, "trans");
        list.setAdapter(adapter);

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes arrList directly because the adapter is built over that
                // same list.
                getDialog(position);
            }
        });

        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button is shown once the visible range reaches the row before the last item
                // or the end. Example: 20 rows, first 12, 7 visible gives 19; all 20 on screen, 20.
                if (firstVisibleItem + visibleItemCount >= arrList.size() - 1) {
                    // With an empty list, arrList.size() - 1 is -1, so the check above always
                    // passes; this guard keeps the button hidden until rows exist.
                    if (totalItemCount > 0) {
                        // moreBlocked blocks the button while a request is in flight or after the last
                        // page.
                        if (!moreBlocked) {
                            btnMore.setVisibility(View.VISIBLE);
                        }
                    }

                }
            }

        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // newPage is sent unchanged because it was already advanced when the previous full
                // page arrived. Hidden so the same page cannot be asked for twice.
                moreBlocked = true;
                btnMore.setVisibility(View.GONE);
                viewModel.historyTransfers(unique, userID, newPage);
            }
        });
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only stops the spinner; pulling triggers no reload.
                swipe.setRefreshing(false);
            }
        });

        return view;
    }

    //функция окна "отправить другу"
    private void getDialog(int pos) {
        // Fills a detail dialog for row pos from arrList and wires its share icon.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_send_friend, null);

        TextView tvSumm = v.findViewById(R.id.tvSumm);
        TextView tvDate = v.findViewById(R.id.tvDate);
        TextView tvSender = v.findViewById(R.id.tvSender);
        TextView tvGetter = v.findViewById(R.id.tvGetter);
        ImageView imgShare = v.findViewById(R.id.imgShare);

        tvSumm.setText(arrList.get(pos).getAmount());
        tvDate.setText(arrList.get(pos).getData());

        // For "in" the counterpart is the sender and the user the receiver, and for "out" the
        // reverse; any other type shows myName in both fields.
        if (arrList.get(pos).getType().equals("in")) {
            tvSender.setText(arrList.get(pos).getName());
        } else {
            tvSender.setText(myName);
        }

        if (arrList.get(pos).getType().equals("out")) {
            tvGetter.setText(arrList.get(pos).getName());
        } else {
            tvGetter.setText(myName);
        }

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, "");
                    String message = null;
                    // The row's description holds the "pdf" value from the reply, so the link is
                    // basePDF followed by that value and ".pdf".
                    message = Urls.basePDF + arrList.get(pos).getDescription() + ".pdf";
                    Log.e("ERR!", Urls.basePDF + arrList.get(pos).getDescription() + ".pdf");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                    // The chooser lets the user pick which app receives the link.
                    startActivity(Intent.createChooser(sendIntent, "Поделиться с"));
                } catch (Exception ex) {

                }
            }
        });

        alertDialog.setView(v);
        alertDialog.show();
    }

    void getDialogInfo() {
        // Shows the dialog_info layout as is; tvInfo is looked up but given no text.
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        LayoutInflater inflater = getLayoutInflater();
        View v = inflater.inflate(R.layout.dialog_info, null);

        TextView tvInfo = v.findViewById(R.id.tvInfo);

        alertDialog.setView(v);
        alertDialog.show();
    }

    private void consumeResponse(ApiResponse apiResponse) {
        // Maps the request status to the spinner: LOADING shows it, and every other status hides
        // it before its own handling.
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
                // The request is over, so scrolling to the end offers "more" again for a retry.
                moreBlocked = false;
                Toast.makeText(getContext(), getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                break;
            default:
                swipe.setRefreshing(false);
                break;
        }
    }

    private void renderSuccessResponse(JsonElement data) {
        try {
            // The Gson element is turned into text and parsed again with org.json; a null data
            // value raises NullPointerException, which the catch below handles.
            JSONObject jsonObject = new JSONObject(data.toString());

            if (jsonObject.getBoolean("success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("transactions");

                count = jsonArray.length();
                if (count == 0) {
                    // The empty-history message appears only for page 1; an empty later page just
                    // leaves moreBlocked as the button tap set it, true.
                    if (newPage == 1)
                        Toast.makeText(
                                requireContext(),
                                "У вас пока нет информации", Toast.LENGTH_LONG)
                                .show();

                }
                myCount = myCount + count;
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objectModel model = new objectModel();
                        model.setAmount(jsonArray.getJSONObject(i).has("amount") ? jsonArray.getJSONObject(i).getString("amount") : "");
                        model.setAvatar(jsonArray.getJSONObject(i).has("avatar") ? jsonArray.getJSONObject(i).getString("avatar") : "");
                        model.setData(jsonArray.getJSONObject(i).has("data") ? jsonArray.getJSONObject(i).getString("data") : "");
                        model.setFrom(jsonArray.getJSONObject(i).has("from") ? jsonArray.getJSONObject(i).getString("from") : "");
                        model.setTo(jsonArray.getJSONObject(i).has("to") ? jsonArray.getJSONObject(i).getString("to") : "");
                        model.setType(jsonArray.getJSONObject(i).has("type") ? jsonArray.getJSONObject(i).getString("type") : "");
                        model.setAccount(jsonArray.getJSONObject(i).has("phone") ? jsonArray.getJSONObject(i).getString("phone") : "");
                        model.setName(jsonArray.getJSONObject(i).has("name") ? jsonArray.getJSONObject(i).getString("name") : "");
                        model.setDescription(jsonArray.getJSONObject(i).has("pdf") ? jsonArray.getJSONObject(i).getString("pdf") : "");

                        arrList.add(model);
                    }

                    // The adapter is recreated over the grown list, which resets the scroll
                    // position, hence the setSelection below.
                    adapter = new AdapterHistory(getContext(), arrList, "trans");
                    list.setAdapter(adapter);

                    swipe.setRefreshing(false);
                    if (newPage > 1) {
                        // Jumps to the first row of the new page. Example: page 2 arrives while
                        // newPage is still 2, giving (2 - 1) * 20 = 20, the 21st row.
                        list.setSelection((newPage - 1) * 20);
                    }

                    // a full page of 20 means more may follow
                    if (count == 20) {
                        // Example: 20 rows free the button and move newPage from 2 to 3; 7 rows
                        // take the else branch and stop paging.
                        moreBlocked = false;
                        newPage++;
                    } else {
                        moreBlocked = true;
                    }
                }
                swipe.setRefreshing(false);
            } else {
                swipe.setRefreshing(false);
            }
            // Hidden after every parsed reply. Scrolling shows it again only while moreBlocked is false.
            btnMore.setVisibility(View.GONE);
        } catch (JSONException | NullPointerException jsonException) {
            // Missing keys in a transaction are skipped by the has() checks; a missing "success"
            // or "transactions" key ends up here, with moreBlocked and the button left as they
            // were.
            swipe.setRefreshing(false);
            jsonException.printStackTrace();
        }
    }
}
