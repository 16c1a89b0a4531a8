/*
 * Shows the payment categories in a list and opens the services of a category when one is tapped.
 * onCreateView binds the views, sets up an empty adapter and wires the tap and back handlers. Each
 * onResume injects the factory, gets the fragment-scoped RequestsViewModel, subscribes
 * consumeResponse and requests the categories for the ids copied from MyApp. consumeResponse
 * drives the progress dialog and hands successful data to renderSuccessResponse, which rebuilds
 * the list. The tap handler and renderSuccessResponse share arrayList, so the handler always
 * indexes the rows currently shown.
 */
package com.melribex.bankindigo.ui.wallet;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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

public class categoryPaysFR extends Fragment {
    @BindView(R.id.list)     ListView list;
    @BindView(R.id.tvTitle)           TextView tvTitle;
    @BindView(R.id.imgBack)           ImageView imgBack;
    SwipeRefreshLayout swipe;
    SharedPreferences sPref;
    /**
     * Copied from MyApp in onCreateView and passed to getCategories on every resume.
     */
    String userID,unique;

    AdapterCateg adapterCateg;
    /**
     * Indexed by the tap handler, and replaced as a whole by renderSuccessResponse rather than
     * edited in place.
     */
    ArrayList<objectModel> arrayList;
    RequestsViewModel viewModel;
    /**
     * Null until the first onResume, because injection happens there and not at creation.
     */
    @Inject
    ViewModelFactory viewModelFactory;
    ProgressDialog progressDialog;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_category, container, false);
        // Must run before tvTitle, list and imgBack are used below, or they are still null.
        ButterKnife.bind(this, root);
        arrayList=new ArrayList<>();
        tvTitle.setText("Категории");
        userID= MyApp.userID;
        unique=MyApp.unique;
        progressDialog=Constant.getProgressDialog(getContext(),"Загружается...");
        // Starts over the empty list, so nothing shows until the first successful response.
        adapterCateg=new AdapterCateg(getContext(),arrayList,"categories");
        list.setAdapter(adapterCateg);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The count is compared as text: "3" opens the category's services, while "0"
                // shows a short notice that new services will be added soon.
                if (!arrayList.get(position).getCount().equals("0")){
                    Bundle bundle = new Bundle();
                    bundle.putString("categoryID", arrayList.get(position).getId()+"");
                    Fragment fragment = new servicesPaysFR();
                    fragment.setArguments(bundle);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // The service list takes this fragment's place in R.id.container, and the
                    // back-stack entry lets Back return to the categories.
                    transaction.replace(R.id.container, fragment);
                    transaction.addToBackStack(null);
                    transaction.commit();
                }else {
                    Toast.makeText(getContext(), "В скором времени добавятся новые сервисы", Toast.LENGTH_SHORT).show();
                }

            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                 // Back closes the whole activity, not just this fragment.
                 getActivity().finish();
            }
        });

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MyApp) requireActivity().getApplication()).getAppComponent().doInjectionCategs(categoryPaysFR.this);
        // Scoped to this fragment, so later resumes get the same view model and the same LiveData.
        viewModel = ViewModelProviders.of(this, viewModelFactory).get(RequestsViewModel.class);
        // The view model outlives the resume, so the observer of an earlier resume goes first.
        viewModel.loginResponse().removeObservers(this);
        viewModel.loginResponse().observe(this, this::consumeResponse);
        // The answer arrives through consumeResponse, not as a return value.
        viewModel.getCategories(unique,userID);
        adapterCateg.notifyDataSetChanged();

    }

    /**
     * Maps each response status to a UI step: LOADING shows the dialog, SUCCESS renders the rows,
     * and ERROR shows the error string. In both of the last two cases the dialog is dismissed.
     */
    private void consumeResponse(ApiResponse apiResponse) {
        switch (apiResponse.status) {

            case LOADING:
                progressDialog.show();
                break;

            case SUCCESS:

                // With a 400 ms length and a 400 ms tick, only onFinish matters, so the dialog
                // closes 400 ms after the response while the rows render at once.
                new CountDownTimer(400, 400) {
                    public void onTick(long millisUntilFinished) {}
                    public void onFinish() {
                        progressDialog.dismiss();
                    }
                }.start();
                renderSuccessResponse(apiResponse.data);
                break;

            case ERROR:
                new CountDownTimer(400, 400) {
                    public void onTick(long millisUntilFinished) {}
                    public void onFinish() {
                        progressDialog.dismiss();
                    }
                }.start();
                Toast.makeText(getContext(), getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Turns the response into rows by re-serialising the Gson element and parsing it again with
     * org.json.
     */
    private void renderSuccessResponse(JsonElement data) {
        // The click listener reads arrayList, so it is swapped together with the adapter, once
        // every entry has been read.
        ArrayList<objectModel> rows=new ArrayList<>();
        try {
            JSONObject jsonObject=new JSONObject(data.toString());
            // A missing "categories" key throws here, so the rows shown stay as they were.
            JSONArray jsonArray=jsonObject.getJSONArray("categories");
            objectModel objectModel;
            Log.e("FFF2",jsonArray.length()+" 1");
            for (int i=0;i<jsonArray.length();i++){
                // Each entry needs ID, title, logo and count. A missing key throws JSONException,
                // which skips the swap below and keeps the rows shown.
                objectModel=new objectModel(    jsonArray.getJSONObject(i).getString("ID"),
                        jsonArray.getJSONObject(i).getString("title"),
                        jsonArray.getJSONObject(i).getString("logo"),
                        jsonArray.getJSONObject(i).getString("count"),
                        "");

                rows.add(objectModel);

            }
            arrayList=rows;
            // A new adapter is built over the new list and set on the ListView, keeping the
            // adapter and arrayList paired.
            adapterCateg=new AdapterCateg(getContext(),arrayList,"categories");
            list.setAdapter(adapterCateg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs even after a parse failure, so the raw response is always logged.
        Log.e("data",data.toString() );
    }



}
