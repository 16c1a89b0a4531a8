/*
 * Loads the services of one category through RequestsViewModel and lists them with AdapterCateg. A
 * tap pushes itemPaysFR onto the activity's back stack with that service's id and logo. The
 * request is sent in onCreateView, and its states come back through loginResponse.
 * renderSuccessResponse rebuilds arrayList, which the click listener reads by position, so
 * arrayList and the adapter must always be replaced together.
 */
package com.melribex.bankindigo.ui.wallet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonElement;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.adapters.AdapterCateg;
import com.melribex.bankindigo.adapters.objectModel;
import com.melribex.bankindigo.login.RequestsViewModel;
import com.melribex.bankindigo.utils.ApiResponse;
import com.melribex.bankindigo.utils.Constant;
import com.melribex.bankindigo.utils.ViewModelFactory;

import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Services of the category passed as "categoryID". A tap opens itemPaysFR for that service.
 */
public class servicesPaysFR extends Fragment {
    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.imgBack)
    ImageView imgBack;

    @Inject
    ViewModelFactory viewModelFactory;
    RequestsViewModel viewModel;
    ArrayList<objectModel> arrayList = new ArrayList<>();
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same screen as the categories, so the same layout.
        View root = inflater.inflate(R.layout.fragment_category, container, false);
        ButterKnife.bind(this, root);
        tvTitle.setText("Сервисы");
        progressDialog = Constant.getProgressDialog(getContext(), "Загружается...");

        ((MyApp) requireActivity().getApplication()).getAppComponent().doInjectionServices(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestsViewModel.class);
        viewModel.loginResponse().observe(getViewLifecycleOwner(), this::consumeResponse);
        // Requires arguments holding "categoryID"; with no arguments Bundle this line throws
        // NullPointerException. The request runs on every view creation, so returning here from
        // itemPaysFR loads the list again.
        viewModel.getServices(MyApp.unique, MyApp.userID, getArguments().getString("categoryID"));

        // position indexes arrayList directly, which holds because the current adapter was built
        // from that same list.
        list.setOnItemClickListener((parent, view, position, id) -> {
            // itemPaysFR reads these two arguments.
            Bundle bundle = new Bundle();
            bundle.putString("serviceID", arrayList.get(position).getId());
            bundle.putString("urlPhoto", arrayList.get(position).getLogo());
            Fragment fragment = new itemPaysFR();
            fragment.setArguments(bundle);
            // A back stack entry on the activity's container lets Back or imgBack return to this
            // list.
            requireActivity().getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, fragment).addToBackStack(null).commit();
        });
        // Undoes the transaction that opened this screen; with an empty back stack popBackStack
        // does nothing.
        imgBack.setOnClickListener(v -> requireActivity().getSupportFragmentManager().popBackStack());
        return root;
    }

    private void consumeResponse(ApiResponse apiResponse) {
        switch (apiResponse.status) {
            case LOADING:
                progressDialog.show();
                break;
            case SUCCESS:
                progressDialog.dismiss();
                renderSuccessResponse(apiResponse.data);
                break;
            case ERROR:
                progressDialog.dismiss();
                Toast.makeText(getContext(), getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    private void renderSuccessResponse(JsonElement data) {
        try {
            // A reply without a "services" array, or a service missing ID, title or logo, throws
            // JSONException. The catch then leaves the previous list and adapter untouched.
            JSONArray jsonArray = new JSONObject(data.toString()).getJSONArray("services");
            // Built locally and swapped in only after the whole array has parsed, so a partial
            // failure never leaves half a list. An empty array gives an empty list.
            ArrayList<objectModel> services = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject service = jsonArray.getJSONObject(i);
                services.add(new objectModel(service.getString("ID"), service.getString("title"),
                        service.getString("logo"), "", ""));
            }
            arrayList = services;
            list.setAdapter(new AdapterCateg(getContext(), arrayList, "services"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
