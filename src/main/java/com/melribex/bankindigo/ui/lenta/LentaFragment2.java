/*
 * Shows a paged feed in a RecyclerView, loaded through RequestsViewModel. onCreateView injects the
 * factory, observes the view model's responses for the view's lifetime and wires the adapter to
 * arrayList; onResume clears the list and asks for page one, and the scroll listener asks for the
 * next page when the list reaches its bottom and no request is in flight. Each reply goes through
 * consumeResponse, which drives the progress dialog and hands success data to
 * renderSuccessResponse; that method appends parsed items, advances page, or records an addLike
 * reply. page, viewModel and response are static, so they are shared by every instance of this
 * fragment.
 */
package com.melribex.bankindigo.ui.lenta;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.JsonElement;
import com.melribex.bankindigo.AddTapeActivity;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.adapters.AdapterListLents;
import com.melribex.bankindigo.adapters.objectLenta;
import com.melribex.bankindigo.login.RequestsViewModel;
import com.melribex.bankindigo.utils.ApiResponse;
import com.melribex.bankindigo.utils.Constant;
import com.melribex.bankindigo.utils.ViewModelFactory;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LentaFragment2 extends Fragment {
    /**
     * The adapter is built over this same list, so every change here must be followed by a notify
     * call for the screen to match.
     */
    private List<objectLenta> arrayList=new ArrayList<>();
    AdapterListLents adapter;
    RecyclerView recyclerView;
    LinearLayoutManager mLayoutManager;
    /**
     * The page to request next: reset to 1 in onCreateView and onResume, and advanced only by a
     * getTapes reply that has at least one item.
     */
    public static int page=1;

    FloatingActionButton fabUpd;

    public static RequestsViewModel viewModel;
    /**
     * Set to "addLike" when such a reply arrives; nothing in this class reads it back.
     */
    public static String response="";
    /**
     * Shown on LOADING and dismissed on ERROR, on any other status, when the view is destroyed,
     * and about 400 ms after SUCCESS.
     */
    ProgressDialog progressDialog;
    /**
     * Filled by the injection call in onCreateView, which must run before the factory is used to
     * create the view model.
     */
    @Inject
    ViewModelFactory viewModelFactory;
    /**
     * Set while a page request is in flight. It is cleared when a success response adds at least
     * one item, and when the request fails or its response cannot be read.
     */
    boolean isLoading=false;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_lenta,container,false);
        // The list is cleared just below for the same reason: the fragment instance can outlive
        // its view, and page and arrayList would otherwise carry over.
        page=1;
        progressDialog= Constant.getProgressDialog(getContext(),"Загружается...");
        ((MyApp) requireActivity().getApplication()).getAppComponent().doInjectionLentaFR(this);
        viewModel = ViewModelProviders.of(this,viewModelFactory).get(RequestsViewModel.class);
        // Tied to the view's lifecycle owner, so replies are delivered only while this view
        // exists, and a new view gets a new observer.
        viewModel.loginResponse().observe(getViewLifecycleOwner(), this::consumeResponse);

        arrayList.clear();
        recyclerView=view.findViewById(R.id.rv_home);
        fabUpd=view.findViewById(R.id.fabUpd);
        mLayoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);

        // Shares arrayList with the adapter rather than copying it, so later appends appear after
        // notifyDataSetChanged.
        adapter=new AdapterListLents(requireContext(),arrayList);
        mLayoutManager=new LinearLayoutManager(requireContext());

        recyclerView.setAdapter(adapter);

        fabUpd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(requireContext(), AddTapeActivity.class));
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

                ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                recyclerView.getChildAt(0);

                // Load the next page once the list can no longer scroll down
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    // Set before sending so the many onScrolled calls made while resting at the
                    // bottom send one request, not many.
                    isLoading=true;
                    // page is not changed here; it only moves on a non-empty reply, so after a
                    // failure the next scroll asks for the same page again.
                    viewModel.getLenta(MyApp.unique,MyApp.userID,page);
                }



                super.onScrolled(recyclerView, dx, dy);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // The list is cleared and the adapter told at once; the reload of page one counts as the
        // request in flight, so the emptied list's scroll callback does not ask for it again.
        arrayList.clear();
        adapter.notifyDataSetChanged();
        page=1;
        isLoading=true;
        viewModel.getLenta(MyApp.unique,MyApp.userID,page);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Replies stop with the view, so a dialog shown for a request still loading is closed here.
        progressDialog.dismiss();
        super.onDestroyView();
    }

    private void consumeResponse(ApiResponse apiResponse) {

        switch (apiResponse.status) {

            case LOADING:
                progressDialog.show();
                break;

            case SUCCESS:
                // Tick interval equals total time, so onFinish fires once after about 400 ms and
                // the dialog stays up briefly after the data arrives.
                CountDownTimer countDownTimer = new CountDownTimer(400, 400) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        progressDialog.dismiss();
                    }
                };
                countDownTimer.start();

                try {
                    renderSuccessResponse(apiResponse.data);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that cannot be parsed releases the flag, so the next scroll to the
                    // bottom can retry; items added before the error stay in the list.
                    isLoading=false;
                }

                break;

            case ERROR:
                Toast.makeText(getContext(), getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
                // Clearing the flag here lets the user retry by scrolling to the bottom again.
                isLoading=false;

                break;

            default:
                // Any status other than the three above only closes the dialog and leaves
                // isLoading as it was.
                progressDialog.dismiss();
                break;
        }
    }

    private void renderSuccessResponse(JsonElement data) throws JSONException {
        // The Gson element is turned back into text and reparsed with org.json, so all reads below
        // throw JSONException on missing or mistyped keys.
        JSONObject jsonObject=new JSONObject(data.toString());
        Log.e("LENTA", jsonObject.toString());
        if (jsonObject.has("response") && jsonObject.getString("response").equals("getTapes")){
            JSONArray jsonArray=jsonObject.getJSONArray("result");
            // Captured before the increment, so the scroll decision below uses the page that was
            // requested, not the next one.
            int startPage = page;
            if (jsonArray.length() > 0) {
                // Incremented once per loaded page, before its items are read: page 1 leaves page
                // at 2.
                page++;
                for (int i = 0; i < jsonArray.length(); i++) {
                    objectLenta lenta;
                    // Missing "type" becomes an empty string, and "frame" yields both a flag, "1"
                    // if present and "0" if not, and its value or an empty string; any other
                    // missing key throws and ends the loop.
                    lenta = new objectLenta(
                            jsonArray.getJSONObject(i).getString("id"),
                            jsonArray.getJSONObject(i).getString("name"),
                            jsonArray.getJSONObject(i).getString("title"),
                            jsonArray.getJSONObject(i).getString("avatar"),
                            jsonArray.getJSONObject(i).getString("created"),
                            jsonArray.getJSONObject(i).getString("commentsCount"),
                            jsonArray.getJSONObject(i).getString("description"),
                            jsonArray.getJSONObject(i).getString("likesCount"),
                            jsonArray.getJSONObject(i).getString("media"),
                            jsonArray.getJSONObject(i).has("type") ? jsonArray.getJSONObject(i).getString("type") : "",
                            jsonArray.getJSONObject(i).has("frame") ? "1" : "0",
                            jsonArray.getJSONObject(i).has("frame") ? jsonArray.getJSONObject(i).getString("frame") : "",
                            jsonArray.getJSONObject(i).getBoolean("myLike")
                    );

                    arrayList.add(lenta);
                    isLoading = false;
                    // Notifies once per item, so a page of 25 items triggers 25 full refreshes of
                    // the list.
                    adapter.notifyDataSetChanged();
                    // Only a later page scrolls, for each of its items: with 25 items it ends at
                    // position 15. The first page shows from its newest item.
                    if (startPage >= 2 && startPage != 1) {
                        recyclerView.scrollToPosition(arrayList.size() - 10);
                    }
                }
            }
        }
        else
        if (jsonObject.has("response")&&jsonObject.getString("response").equals("addLike")){

            response="addLike";

        }
    }

}
