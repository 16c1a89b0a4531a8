/*
 * Shows and edits the user's profile like ProfileFragment, adding a Retrofit first load, a logout
 * confirmation, a support link and avatar upload. onCreateView binds and injects, subscribes
 * consumeResponse to the view model, registers a WebSocketSample listener, starts getProf and
 * fills the phone from stored preferences. Replies from getProf and from the view model both reach
 * showProfile, which writes the name, email and avatar and copies name and avatar into MyApp. A
 * cropped avatar is shown at once, then compressed to JPEG and posted as a multipart form by
 * uploadImage, and an upload that succeeds stores the returned file name and reloads through
 * getProf. A getProf reply that cannot be parsed signs the user out.
 */
package com.melribex.bankindigo.ui.profile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.adapters.VolleyMultipartRequest;
import com.melribex.bankindigo.adapters.WebSocketSample;
import com.melribex.bankindigo.adapters.objectModel;
import com.melribex.bankindigo.login.LoginActivity;
import com.melribex.bankindigo.login.RequestsViewModel;
import com.melribex.bankindigo.utils.ApiCallInterface;
import com.melribex.bankindigo.utils.ApiResponse;
import com.melribex.bankindigo.utils.RequestManager;
import com.melribex.bankindigo.utils.Urls;
import com.melribex.bankindigo.utils.ViewModelFactory;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Implements the socket listener so the WebSocketSample created in onCreateView can deliver
 * messages to onSocketMessages.
 */
public class ProfileFragment2 extends Fragment implements WebSocketSample.MessageListeners {

    /**
     * Crop results come in under other request codes and go to the default branch of
     * onActivityResult; this code is skipped there.
     */
    private final int GALLERY = 1;
    private final int RESULT_CANCELED = 0;

    public static int openEdit = 1;
    /**
     * True while name and phone are locked; false while they are being edited and the next press
     * saves.
     */
    Boolean editable = true;

    @BindView(R.id.editName)
    EditText editName;
    @BindView(R.id.editPhone)
    EditText editPhone;
    @BindView(R.id.editMail)
    EditText editMail;
    @BindView(R.id.btnTech)
    Button btnTech;
    @BindView(R.id.btnExit)
    Button btnExit;
    @BindView(R.id.btnEdit)
    Button btnEdit;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.imgAvatar)
    CircleImageView imgAvatar;


    @Inject
    ViewModelFactory viewModelFactory;
    RequestsViewModel viewModel;
    ArrayList<objectModel> arrayList;
    /**
     * Created with this fragment as its listener; every message it delivers is ignored by
     * onSocketMessages.
     */
    WebSocketSample webSocketSample;
    String userID, unique;
    /**
     * Null until the first uploadImage assigns it; the upload success callback reads it, which
     * works because the assignment happens before the request is queued.
     */
    RequestQueue rQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, view);
        editable = true;
        arrayList = new ArrayList<>();
        userID = MyApp.userID;
        unique = MyApp.unique;
        ((MyApp) requireActivity().getApplication()).getAppComponent().doInjectionGetProfileFR2(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(RequestsViewModel.class);
        viewModel.loginResponse().observe(getViewLifecycleOwner(), this::consumeResponse);
        Log.e("usser", userID);

        // Created before getProf so the socket exists for the whole life of the view.
        webSocketSample = new WebSocketSample(this);

        // The first load goes through getProf; pull-to-refresh goes through the view model. Both
        // fill the screen through showProfile.
        getProf();
        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                viewModel.getProfileData(unique, userID);
                // Stops the pull gesture's spinner right away; consumeResponse turns it on again
                // for LOADING and off for the final status.
                swipe.setRefreshing(false);
            }
        });
        // The phone field is filled only from the "phone" preference, an empty string when absent;
        // showProfile never writes it.
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        editPhone.setText(sharedPreferences.getString("phone",""));
        return view;
    }

    @OnClick({R.id.btnTech, R.id.btnExit, R.id.imgAvatar, R.id.btnEdit})
    void onSaveClick(View view) {
        switch (view.getId()) {
            case R.id.btnEdit:
                // The same edit and save as ProfileFragment: the first press unlocks the name and
                // phone, the second saves a non-blank name and locks them again.
                if (editable) {
                    editable = false;
                    btnEdit.setText("Сохранить");
                    setEdit(true);
                } else {
                    editable = true;
                    if (!editName.getText().toString().trim().isEmpty()) {
                        viewModel.saveProfileData(unique, userID, editName.getText().toString(), editPhone.getText().toString());
                    }
                    btnEdit.setText("Редактировать");
                    setEdit(false);
                }
                break;

            case R.id.btnExit:
                // Logout needs confirmation; only the positive button clears the session.
                AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                builder.setMessage("Вы хотите выйти из приложения?");
                builder.setPositiveButton("Да", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the same keys as ProfileFragment's logout plus "click", "date"
                        // and "pinned".
                        getView().setClickable(false);
                        SharedPreferences mPrefs = requireContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);
                        SharedPreferences.Editor mEditor = mPrefs.edit();
                        mEditor.remove("id");
                        mEditor.remove("phone");
                        mEditor.remove("name");
                        mEditor.remove("unique");
                        mEditor.remove("pin");
                        mEditor.remove("UserData");
                        mEditor.remove("click");
                        mEditor.remove("date");
                        mEditor.remove("pinned");

                        mEditor.apply();
                        mEditor.clear();
                        // Login starts before finish so the user ends up on the login screen; the
                        // MyApp identifiers are blanked so other code sees no signed-in user.
                        Intent intent = new Intent(requireActivity(), LoginActivity.class);
                        startActivity(intent);
                        MyApp.unique = "";
                        MyApp.userID = "";

                        requireActivity().finish();
                    }
                });
                // The negative button does nothing beyond the dialog's own dismissal, so the
                // session stays intact.
                builder.setNegativeButton("Нет", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

                builder.show();
                    break;

            case R.id.imgAvatar:
                CropImage.activity().start(requireContext(), this);
                break;
            case R.id.btnTech:
                // Opens a fixed contacts page through tech, which checks the link first.
                tech(requireActivity(),"https://service.example/contacts.html");

                break;
        }

    }


    private void consumeResponse(ApiResponse apiResponse) {
        switch (apiResponse.status) {
            case LOADING:
                swipe.setRefreshing(true);
                break;
            case SUCCESS:
                swipe.setRefreshing(false);
                try {
                    renderSuccessResponse(apiResponse.data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case ERROR:
                swipe.setRefreshing(false);
                Toast.makeText(getContext(), getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                break;
            default:
                swipe.setRefreshing(false);
        }
    }
    /**
     * An invalid URL only shows a long toast and starts nothing; a valid one is opened with
     * ACTION_VIEW, and if no app can handle it the ActivityNotFoundException is caught and another
     * toast is shown.
     */
    public void tech(Context context,String url) {
        try {
            if (!URLUtil.isValidUrl(url)) {
                Toast.makeText(context,"Неправильная ссылка" , Toast.LENGTH_LONG).show();


            } else {
                Intent resultIntent = new Intent(Intent.ACTION_VIEW);
                resultIntent.setData(Uri.parse(url));
                context.startActivity(resultIntent);
            }
        } catch (ActivityNotFoundException anfe) {

            Toast.makeText(context," У вас не установлен браузер" , Toast.LENGTH_LONG).show();;

        }
    }
    private void renderSuccessResponse(JsonElement data) throws JSONException {
        // Parses the view model's JSON element and sends it down the same path as the first load.
        showProfile(new JSONObject(data.toString()));
    }

    /**
     * Shows a profile reply of the first load, a refresh or a save.
     */
    private void showProfile(JSONObject jObject) throws JSONException {
        // A readable response without "name" changes no fields and
        // does not log out; the spinner is turned off either way.
        swipe.setRefreshing(false);
        if (jObject.has("name")) {
            editName.setText(jObject.getString("name"));
            // The name is also kept in MyApp.userName; the avatar file name goes to MyApp.avatar
            // below.
            MyApp.userName = jObject.getString("name");
            if (jObject.has("email"))
                editMail.setText(jObject.getString("email"));
            // With an "avatar" value the image is loaded from Urls.baseAVATAR plus that name;
            // without one the "logo" drawable is found by name through getImage.
            if (jObject.has("avatar")) {
                MyApp.avatar = jObject.getString("avatar");
                Glide.with(ProfileFragment2.this.getContext())
                        .load(Urls.baseAVATAR + jObject.getString("avatar"))
                        .into(imgAvatar);
            } else {
                Glide.with(ProfileFragment2.this.getContext())
                        .load(ProfileFragment2.this.getImage("logo"))
                        .into(imgAvatar);
            }
        }
    }

    private void renderSuccessResponseError(String s) {

        Log.e("data", s.toString());
    }

    /**
     * Builds a new Retrofit client on every call and requests the profile asynchronously with
     * unique and userID; it is used for the first load and after an avatar upload.
     */
    private void getProf() {
                new Retrofit.Builder()
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .baseUrl("https://api.service.example/api/")
                        .build()
                        .create(ApiCallInterface.class)
                        .getProfileBody(unique, userID)
                        .enqueue(new Callback<ResponseBody>() {
                            @Override
                            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                                // The user may have left the tab while the request ran.
                                if (!isAdded())
                                    return;
                                try {
                                    // Retrofit gives a null body for a non-success HTTP status, so
                                    // an HTTP error also ends in the catch below, as does a body
                                    // that is not JSON or whose name or email is not a string.
                                    showProfile(new JSONObject(response.body().string()));
                                } catch (JSONException | NullPointerException | IOException e) {
                                    // Unreadable or missing profile means the session is no longer valid
                                    SharedPreferences mPrefs = requireContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);
                                    // The same key list as the logout dialog, so a failed load
                                    // leaves the stored session in the same state as a manual
                                    // logout.
                                    SharedPreferences.Editor mEditor = mPrefs.edit();
                                    mEditor.remove("id");
                                    mEditor.remove("phone");
                                    mEditor.remove("name");
                                    mEditor.remove("unique");
                                    mEditor.remove("pin");
                                    mEditor.remove("UserData");
                                    mEditor.remove("click");
                                    mEditor.remove("date");
                                    mEditor.remove("pinned");

                                    mEditor.apply();
                                    mEditor.clear();
                                    Intent intent = new Intent(requireActivity(), LoginActivity.class);
                                    startActivity(intent);
                                    MyApp.unique = "";
                                    MyApp.userID = "";
                                    Toast.makeText(ProfileFragment2.this.getContext(), "Вам необходимо пройти авторизацию заново!", Toast.LENGTH_LONG).show();
                                    requireActivity().finish();
                                }
                            }



                            @Override
                            public void onFailure(Call<ResponseBody> call, Throwable t) {
                                if (!isAdded())
                                    return;
                                // A network failure only shows a toast and keeps the session,
                                // unlike an unreadable reply, which logs out.
                                swipe.setRefreshing(false);
                                Toast.makeText(ProfileFragment2.this.getContext(), "Ошибка! или Проверьте доступ к Интернету", Toast.LENGTH_SHORT).show();
                                t.printStackTrace();
                            }
                        });



    }

    private void setEdit(boolean b) {
        // Applies all four input flags to both fields so they lock and unlock together.
        for (EditText edit : new EditText[]{editName, editPhone}) {
            edit.setClickable(b);
            edit.setFocusable(b);
            edit.setFocusableInTouchMode(b);
            edit.setEnabled(b);
        }
    }

    /**
     * Looks up a drawable id by resource name in this app's package; getIdentifier returns 0 when
     * no such drawable exists.
     */
    public int getImage(String imageName) {

        int drawableResourceId = this.getResources().getIdentifier(imageName, "drawable", requireContext().getPackageName());

        return drawableResourceId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancel or crop error: the avatar is left unchanged and nothing is uploaded.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GALLERY:
                break;
            default:
                // Every non-GALLERY result is read as a crop result and its image URI is taken.
                Uri resultUri = CropImage.getActivityResult(data).getUri();
                String path = resultUri.getPath();
                Bitmap bitmap;

                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), resultUri);
                    // The new image is shown before the upload starts, so it stays on screen even
                    // if the upload fails.
                    Glide.with(getContext())
                            .load(bitmap)
                            .apply(RequestOptions.circleCropTransform())
                            .into(imgAvatar);
                    uploadImage(bitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(getContext(), "Не удалось открыть изображение", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posts one multipart form with the session fields and the compressed image; the listeners
     * below get the server's reply.
     */
    private void uploadImage(Bitmap bitmap) {

        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, "https://api.service.example/api/v2.1/avatar/upload",
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The user may have left the tab while the upload ran.
                        if (!isAdded())
                            return;
                        // Empties the whole cache of the shared queue, not just this request's
                        // entry.
                        rQueue.getCache().clear();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(new String(response.data));
                            // On "success" true the returned "fileName" is stored under "avatar",
                            // the spinner is shown and getProf reloads, and showProfile or
                            // onFailure turns the spinner off.
                            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                                SharedPreferences mPrefs = getContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);

                                SharedPreferences.Editor mEditor = mPrefs.edit();
                                mEditor.putString("avatar", jsonObject.getString("fileName"));
                                mEditor.commit();
                                mEditor.apply();

                                Toast.makeText(getContext(), "Успешно!", Toast.LENGTH_SHORT).show();
                                swipe.setRefreshing(true);
                                getProf();
                            } else {
                                // A false "success" shows the server's "message" if present; a
                                // reply with no "success" key shows nothing.
                                if (jsonObject.has("success") && !jsonObject.getBoolean("success")) {
                                    if (jsonObject.has("message"))
                                        Toast.makeText(getContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }

                            }

                        } catch (JSONException e) {
                            // A reply that is not JSON is only logged, with no toast.
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded())
                    return;
                Toast.makeText(getContext(), "Ошибка!", Toast.LENGTH_SHORT).show();
            }
        }) {
            /*
             * Form parameters sent along with the image
             */
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // The server gets the session pair as "unique" and "customerID" next to the file
                // part.
                Map<String, String> params = new HashMap<>();
                params.put("unique", unique);
                params.put("customerID", userID);
                return params;
            }


            /*
             * Here we are passing image by renaming it with a unique name
             * */
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // Milliseconds since the epoch, so a call at 1234 ms sends the part as
                // "1234.jpeg".
                long imagename = System.currentTimeMillis();
                // The bitmap is compressed when the request builds its body, not when uploadImage
                // is called.
                params.put("file", new DataPart(imagename + ".jpeg", getFileDataFromDrawable(bitmap)));
                return params;
            }
        };
        //adding the request to volley
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0,
                0, 1));
        // The app's one queue; the success callback above uses this same queue.
        rQueue = RequestManager.getInstance(getContext());
        // The retry policy set above allows zero retries, so a failed upload goes straight to the
        // error listener.
        rQueue.add(multipartRequest);
    }

    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 10 on the 0 to 100 JPEG scale keeps the upload small at the cost of image
        // detail.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Socket messages are received and dropped; nothing on the screen depends on them.
     */
    @Override
    public void onSocketMessages(String s) {

    }
}
