/*
 * Shows the signed-in user's profile and lets the user edit name and phone, log out, or pick a new
 * avatar. onCreateView binds the views, copies the session identifiers from MyApp, injects the
 * factory and subscribes consumeResponse to the view model's response stream. Pull-to-refresh asks
 * the view model for profile data, and its LOADING, SUCCESS and ERROR states drive the spinner and
 * the fields. The edit button switches between unlocking the fields and saving them through the
 * same view model. Logout removes the stored session keys and blanks the MyApp identifiers, while
 * an avatar tap opens the cropper and the result is only shown on screen.
 */
package com.melribex.bankindigo.ui.profile;

import android.app.Activity;
import android.content.Context;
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

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.JsonElement;
import com.melribex.bankindigo.MyApp;
import com.melribex.bankindigo.R;
import com.melribex.bankindigo.adapters.objectModel;
import com.melribex.bankindigo.login.LoginActivity;
import com.melribex.bankindigo.login.RequestsViewModel;
import com.melribex.bankindigo.utils.ApiResponse;
import com.melribex.bankindigo.utils.Urls;
import com.melribex.bankindigo.utils.ViewModelFactory;
import com.theartofdev.edmodo.cropper.CropImage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileFragment extends Fragment {

    /**
     * onActivityResult ignores results under this request code and treats every other code as a
     * crop result.
     */
    private final int GALLERY = 1;
    private final int RESULT_CANCELED = 0;

    public static int openEdit = 1;
    /**
     * True while the fields are locked, so the next edit press unlocks them; false while editing,
     * so the next press saves.
     */
    Boolean editable = true;

    @BindView(R.id.editName)
    EditText editName;
    @BindView(R.id.editPhone)
    EditText editPhone;
    @BindView(R.id.editMail)
    EditText editMail;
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
    String userID, unique;
    RequestQueue rQueue;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Must run before any @BindView field is touched, such as swipe below.
        ButterKnife.bind(this, view);
        editable = true;
        arrayList = new ArrayList<>();
        // Read once per view creation, so a later change to the MyApp values is not seen until the
        // view is rebuilt.
        userID = MyApp.userID;
        unique = MyApp.unique;
        ((MyApp) requireActivity().getApplication()).getAppComponent().doInjectionGetProfileFR(this);
        viewModel = ViewModelProviders.of(this, viewModelFactory)
                .get(RequestsViewModel.class);
        // Tied to the view's lifecycle, so a destroyed view stops receiving replies and a
        // recreated view subscribes again.
        viewModel.loginResponse().observe(getViewLifecycleOwner(), this::consumeResponse);

        swipe.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The reply comes back asynchronously through consumeResponse, not as a return
                // value.
                viewModel.getProfileData(unique, userID);
            }
        });

        return view;
    }

    /**
     * One handler for three views, chosen by view id.
     */
    @OnClick({R.id.btnEdit, R.id.btnExit, R.id.imgAvatar})
    void onSaveClick(View view) {
        switch (view.getId()) {
            case R.id.btnEdit:
                if (editable) {
                    editable = false;
                    Toast.makeText(getContext(), "Режим редактирования данных", Toast.LENGTH_SHORT).show();
                    btnEdit.setText("Сохранить");
                    setEdit(true);
                    // Puts the cursor after the last character; for a name of four letters the
                    // selection is position 4.
                    editName.setSelection(editName.getText().toString().length());
                    editName.requestFocus();
                } else {
                    editable = true;
                    // A blank or whitespace-only name skips the save, but the fields are still
                    // locked again, so the typed text stays on screen unsaved.
                    if (!editName.getText().toString().trim().isEmpty()) {
                        viewModel.saveProfileData(unique, userID, editName.getText().toString(), editPhone.getText().toString());
                    }
                    btnEdit.setText("Редактировать");
                    setEdit(false);
                }
                break;

            case R.id.btnExit:
                getView().setClickable(false);
                SharedPreferences mPrefs = requireContext().getSharedPreferences("UserData", Context.MODE_PRIVATE);
                SharedPreferences.Editor mEditor = mPrefs.edit();
                // Each session key is removed by name; keys not listed here stay in the "UserData"
                // file.
                mEditor.remove("id");
                mEditor.remove("phone");
                mEditor.remove("name");
                mEditor.remove("unique");
                mEditor.remove("pin");
                mEditor.remove("UserData");

                mEditor.apply();
                mEditor.clear();
                // Login is started before this activity finishes, so the user lands on the login
                // screen rather than leaving the app.
                startActivity(new Intent(requireActivity(), LoginActivity.class));
                MyApp.unique = "";
                MyApp.userID = "";

                requireActivity().finish();
                break;

            case R.id.imgAvatar:
                // Passing the fragment routes the cropper's result to this fragment's
                // onActivityResult.
                CropImage.activity().start(requireContext(), this);
                break;
        }

    }

    /**
     * Clickable, focusable, focusable-in-touch-mode and enabled are all switched together so a
     * locked field can neither be focused nor typed into.
     */
    private void setEdit(boolean b) {
        editName.setClickable(b);
        editName.setFocusable(b);
        editName.setFocusableInTouchMode(b);
        editName.setEnabled(b);
        editPhone.setClickable(b);
        editPhone.setFocusable(b);
        editPhone.setFocusableInTouchMode(b);
        editPhone.setEnabled(b);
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
                    // A parse failure is only logged; the spinner was already stopped above.
                    e.printStackTrace();
                }

                break;
            case ERROR:
                swipe.setRefreshing(false);
                Toast.makeText(getContext(), getResources().getString(R.string.errorString), Toast.LENGTH_SHORT).show();
                break;
            default:
                // Any other status also stops the spinner.
                swipe.setRefreshing(false);
        }
    }

    private void renderSuccessResponse(JsonElement data) throws JSONException {
        JSONObject jObject = new JSONObject(data.toString());
        // The fields change only when the reply has "avatar"; a reply with "avatar" but no "name"
        // throws here and is caught in consumeResponse.
        if (jObject.has("avatar")) {
            editName.setText(jObject.getString("name"));
            if (jObject.has("email"))
                editMail.setText(jObject.getString("email"));
            // The image URL is Urls.baseAVATAR followed by the returned file name.
            Glide.with(getContext())
                    .load(Urls.baseAVATAR + jObject.getString("avatar"))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imgAvatar);
        }
        Log.e("data", data.toString());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a success carries a picked image, so backing out of the cropper or a crop error
        // leaves the current avatar untouched.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GALLERY:
                break;
            default:
                Uri resultUri = CropImage.getActivityResult(data).getUri();
                String path = resultUri.getPath();
                Bitmap bitmap;

                try {
                    // A URI that cannot be decoded throws IOException and leaves the old avatar in
                    // place.
                    bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), resultUri);
                    Glide.with(getContext())
                            .load(bitmap)
                            .apply(RequestOptions.circleCropTransform())
                            .into(imgAvatar);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 10 on the 0 to 100 JPEG scale, which gives a small, heavily compressed byte
        // array.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 10, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
