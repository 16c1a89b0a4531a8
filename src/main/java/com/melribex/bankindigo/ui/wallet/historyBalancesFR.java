/*
 * Fetches the user's balance history one page at a time through RequestsViewModel.historyBalance
 * and shows it in a list, with a detail dialog for each row. onCreateView asks for page 1. Every
 * reply comes back through the observed LiveData to consumeResponse, which drives the spinner and
 * passes successful data to renderSuccessResponse. That method appends the parsed rows to arrList,
 * rebuilds the adapter, and uses the page size to decide whether newPage advances and moreBlocked
 * clears. The scroll listener and the "more" button read and set those same two fields, so a
 * further page is requested only by a tap, and only while moreBlocked is false.
 */
package com.melribex.bankindigo.ui.wallet;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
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

/**
 * Paged list of balance history entries. The server returns pages of up to 20 rows. moreBlocked blocks the
 * "more" button while a request is pending or after the last page has arrived.
 */
public class historyBalancesFR extends Fragment {
    private Button btnMore;
    private ScrollListView list;
    private AdapterHistory adapter;
    /**
     * Rows shown by the adapter, in arrival order. Each page is appended, so after pages of 20 and
     * 7 rows it holds 27, and index 20 is the first row of page two.
     */
    private ArrayList<objectModel> arrList = new ArrayList<>();
    private String userID,unique,objID;
    private RequestsViewModel viewModel;
    private SwipeRefreshLayout swipe;
    private boolean moreBlocked=false;
    private SharedPreferences sPref;
    /**
     * count is the size of the last page received. newPage is the page the next tap on "more" asks
     * for, and it rises by one only after a page of exactly 20 rows.
     */
    private int count=0, newPage = 1, myCount=0;

    /**
     * Package-visible rather than private so the members injector can assign it. It stays null
     * until the injection call in onCreateView.
     */
    @Inject
    ViewModelFactory viewModelFactory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_send, container, false);

        // The fragment object can outlive its view, so each new view starts from an empty list and
        // page 1 instead of showing rows collected by an earlier view.
        arrList = new ArrayList<>();
        moreBlocked = false;

        list = view.findViewById(R.id.list);
        btnMore = view.findViewById(R.id.btnMore);

        swipe = view.findViewById(R.id.swipe);
        // Pull-to-refresh is switched off. The layout serves only as a loading spinner that
        // consumeResponse turns on and off.
        swipe.setEnabled(false);

        sPref =getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        userID = MyApp.userID;
        unique = MyApp.unique;

        ((MyApp) requireActivity().getApplication()).getAppComponent().doInjectionHist(this);
        viewModel = ViewModelProviders.of(this,viewModelFactory).get(RequestsViewModel.class);
        // Tied to the view lifecycle, so the observer goes away with this view. Replies are
        // dispatched only once that lifecycle is started, which is after onCreateView has set the
        // adapter.
        viewModel.loginResponse().observe(getViewLifecycleOwner(),this::consumeResponse);

        count = 0;
        moreBlocked = false;
        newPage = 1;

        viewModel.historyBalance(unique,userID, 1);

        adapter = new AdapterHistory(getContext(), arrList,"balance");
        list.setAdapter(adapter);



        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipe.setRefreshing(false);
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                getDialog(position);
            }
        });
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                list.getOffset();

                // True when the last or second-to-last row is on screen. With 20 rows,
                // firstVisibleItem 12 and 7 visible rows give 19, which meets 20 - 1.
                if (firstVisibleItem + visibleItemCount >= arrList.size() - 1) {
                    // With an empty list the check above is always true (size - 1 is -1), so this
                    // return keeps the button hidden when there are no rows.
                    if (totalItemCount <= 0) return;
                    // moreBlocked is false only after a full 20-row page has arrived and no request is in
                    // flight, or after a request failed.
                    if (!moreBlocked) {
                        btnMore.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the request so scrolling cannot show the button again until another
                // full page arrives, and hidden so the same page cannot be asked for twice.
                moreBlocked = true;
                btnMore.setVisibility(View.GONE);
                viewModel.historyBalance(unique,userID, newPage);
            }
        });

        return view;

    }

    /**
     * Shows the details of one row. pos is used directly as an index into arrList, the list the
     * adapter was built from.
     */
    private void getDialog(int pos){
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_payments,null);
        TextView tvSumm = view.findViewById(R.id.tvSumm);
        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView tvLogin = view.findViewById(R.id.tvLogin);
        TextView tvService = view.findViewById(R.id.tvService);
        ImageView imgShare = view.findViewById(R.id.imgShare);
        ImageView img = view.findViewById(R.id.img);

        tvSumm.setText(arrList.get(pos).getAmount());
        tvDate.setText(arrList.get(pos).getData());
        tvLogin.setText(arrList.get(pos).getAccount());
        tvService.setText(arrList.get(pos).getTitle());

        // The logo URL is Urls.baseIMG followed by the row's logo value, cropped to a circle.
        // DiskCacheStrategy.ALL keeps both the downloaded and the cropped image on disk.
        Glide.with(getContext())
                .load(Urls.baseIMG + arrList.get(pos).getLogo())
                .apply(RequestOptions.circleCropTransform())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(img);
        // Shares a plain-text link built from Urls.basePDF, the row's description and ".pdf"
        // through the system chooser. Anything thrown while building or starting it is caught and
        // dropped.
        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_SUBJECT, "");
                    intent.putExtra(Intent.EXTRA_TEXT, Urls.basePDF+arrList.get(pos).getDescription()+".pdf");
                    startActivity(Intent.createChooser(intent, "Поделиться с"));
                }catch (Exception e){}
            }
        });
        dialog.setView(view);
        dialog.show();
    }
    /**
     * LOADING shows the spinner and every other status hides it. ERROR shows a toast and leaves
     * the list unchanged.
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
                // The request is over, so scrolling to the end offers "more" again for a retry.
                moreBlocked = false;
                Toast.makeText(getContext(), getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                break;
            default:
                swipe.setRefreshing(false);
                break;

        }

    }
    private void renderSuccessResponse(JsonElement response) {
        try {
            // The Gson element is turned back into text and reparsed with org.json. A null data
            // value throws NullPointerException here and ends in the catch below.
            JSONObject jsonObject = new JSONObject(response.toString());

            // A missing success key throws JSONException and skips everything after it, including
            // the button hiding at the end. A false value only stops the spinner.
            if (jsonObject.getBoolean("success")) {
                JSONArray jsonArray = jsonObject.getJSONArray("result");
                count = jsonArray.length();
                if (count == 0 && newPage == 1) {
                    Toast.makeText(requireContext(), "У вас пока нет информации", Toast.LENGTH_LONG).show();
                }
                myCount += count;
                if(jsonArray.length()>0) {
                    // Each key is optional, and a missing one becomes an empty string. An array
                    // element that is not an object throws, which aborts the rest of the page,
                    // while rows added before it stay in arrList.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        objectModel mdl = new objectModel();
                        mdl.setImg(jsonArray.getJSONObject(i).has("logo") ? jsonArray.getJSONObject(i).getString("logo") : "");
                        mdl.setTitle(jsonArray.getJSONObject(i).has("title") ? jsonArray.getJSONObject(i).getString("title") : "");
                        mdl.setStatus(jsonArray.getJSONObject(i).has("status") ? jsonArray.getJSONObject(i).getString("status") : "");
                        mdl.setData(jsonArray.getJSONObject(i).has("date") ? jsonArray.getJSONObject(i).getString("date") : "");
                        mdl.setType(jsonArray.getJSONObject(i).has("type") ? jsonArray.getJSONObject(i).getString("type") : "");
                        mdl.setAmount(jsonArray.getJSONObject(i).has("amount") ? jsonArray.getJSONObject(i).getString("amount") : "");
                        mdl.setAccount(jsonArray.getJSONObject(i).has("account") ? jsonArray.getJSONObject(i).getString("account") : "");
                        mdl.setDescription(jsonArray.getJSONObject(i).has("description") ? jsonArray.getJSONObject(i).getString("description") : "");
                        mdl.setPdf(jsonArray.getJSONObject(i).has("pdf") ? jsonArray.getJSONObject(i).getString("pdf") : "");
                        arrList.add(mdl);
                    }
                    // A new adapter over the whole arrList replaces the old one, which puts the
                    // list back at its top. The selection below moves it to the new rows.
                    adapter = new AdapterHistory(getContext(), arrList, "balance");
                    list.setAdapter(adapter);
                    swipe.setRefreshing(false);

                    // Jumps to the first row of the page just added. When page 2 arrives newPage
                    // is still 2, so the selection is (2 - 1) * 20 = 20.
                    if (newPage > 1) list.setSelection((newPage - 1) * 20);
                    // Exactly 20 rows means another page may exist, and fewer marks the last page.
                    // For 47 rows in all, pages of 20, 20 and 7 leave newPage at 3 and the button
                    // blocked. For exactly 40, the third request returns 0 rows, this block is
                    // skipped, and moreBlocked stays true from the tap.
                    if (count == 20) {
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
            // Hidden after every parsed response. The scroll listener shows it again if moreBlocked
            // allows.
            btnMore.setVisibility(View.GONE);
        } catch (JSONException | NullPointerException e) {
            // Only the spinner is reset here. moreBlocked and the button keep whatever state they
            // had before the reply.
            swipe.setRefreshing(false);
            e.printStackTrace();
        }
    }
    void getDialogInfo(){
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_info,null);
        TextView tvInfo = view.findViewById(R.id.tvInfo);

        dialog.setView(view);
        dialog.show();
    }
}
