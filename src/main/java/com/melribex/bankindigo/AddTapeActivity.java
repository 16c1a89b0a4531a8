/*
 * Lets the user pick either a cropped photo or a video, keeps the chosen bytes in memory, and
 * posts them with a title and description as one multipart form. onCreate wires the three buttons.
 * onActivityResult fills fileName and fileData from whichever picker returned. The send button
 * calls upload only once a title is typed and fileData is non-null. upload builds a
 * VolleyMultipartRequest whose anonymous overrides read the session from MyApp and the media from
 * those two fields, shows the progress dialog, and dismisses it in both the success and error
 * listeners.
 */
package com.melribex.bankindigo;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.melribex.bankindigo.adapters.VolleyMultipartRequest;
import com.melribex.bankindigo.utils.Constant;
import com.melribex.bankindigo.utils.RequestManager;
import com.melribex.bankindigo.utils.Urls;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * New feed tape: a photo (cropper) or a video (picker), a title and a description, sent as one
 * multipart POST to Urls.uploadMedia. The feed reloads in its onResume after this finishes.
 */
public class AddTapeActivity extends AppCompatActivity {
    ImageView img;
    TextView tvFile;
    EditText editTitle, editDesc;
    ProgressDialog progressDialog;
    /**
     * The picked media: "<ms>.jpeg" with JPEG bytes for a photo, the picked name and bytes for a
     * video. The server tells them apart by the name.
     */
    String fileName;
    /**
     * fileData stays null until a pick succeeds, and that null is what the send button checks
     * before upload can run.
     */
    byte[] fileData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tape);
        // One dialog is created per screen and reused for every upload.
        progressDialog = Constant.getProgressDialog(this, "Загружается...");
        img = findViewById(R.id.img);
        tvFile = findViewById(R.id.tvFile);
        editTitle = findViewById(R.id.editTitle);
        editDesc = findViewById(R.id.editDesc);
        // The cropper comes back through onActivityResult with its own request code, so that
        // method treats any code other than 3 as a crop result.
        findViewById(R.id.btnPhoto).setOnClickListener(v -> CropImage.activity().start(this));
        // Request code 3 is what onActivityResult matches to take the video branch.
        findViewById(R.id.btnVideo).setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), 3));
        findViewById(R.id.btnSend).setOnClickListener(v -> {
            // The title is checked after trimming, so a title of only spaces is refused: "  "
            // trims to "", a toast is shown and upload is not called. The description may be
            // empty.
            if (editTitle.getText().toString().trim().isEmpty())
                Toast.makeText(this, "Введите заголовок", Toast.LENGTH_SHORT).show();
            else if (fileData == null)
                Toast.makeText(this, "Выберите фото или видео", Toast.LENGTH_SHORT).show();
            else upload();
        });
    }

    /**
     * Request code 3 is the video picker; any other code is a CropImage result. A cancelled pick
     * or a crop error keeps the previous choice.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        try {
            if (requestCode == 3) {
                Uri uri = data.getData();
                // The last path segment is only a fallback for when the provider returns no
                // display name.
                fileName = uri.getLastPathSegment();
                // A display name with an extension lets VolleyMultipartRequest guess the part's
                // Content-Type. Without an extension, the part is sent as
                // application/octet-stream.
                Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (cursor != null && cursor.moveToFirst()) fileName = cursor.getString(0);
                if (cursor != null) cursor.close();
                InputStream in = getContentResolver().openInputStream(uri);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies the whole video into memory in 8 KB chunks. read returns -1 at end of
                // stream, which ends the loop, so the full file is held in fileData before any
                // upload.
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                in.close();
                fileData = out.toByteArray();
                // Clears the preview so an earlier photo does not stay on screen next to a video's
                // name.
                img.setImageDrawable(null);
            } else {
                // Decodes the cropped image from the cropper's result URI into a bitmap that also
                // serves as the preview.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), CropImage.getActivityResult(data).getUri());
                img.setImageBitmap(bitmap);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                // Re-encodes at JPEG quality 80, so the uploaded bytes are this recompressed
                // image, not the cropped file itself.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                // The millisecond clock gives each photo a fresh name ending in ".jpeg".
                fileName = System.currentTimeMillis() + ".jpeg";
                fileData = out.toByteArray();
            }
            // Shows the chosen name so the user can see what will be sent.
            tvFile.setText(fileName);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "Не удалось открыть файл", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parts: unique, customerID, title, description and file. The reply's message is shown;
     * success closes the screen.
     */
    private void upload() {
        progressDialog.show();
        // Read here: Volley builds the body on a background thread.
        final String title = editTitle.getText().toString(), description = editDesc.getText().toString();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, Urls.uploadMedia,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        progressDialog.dismiss();
                        try {
                            // The reply is decoded with the platform default charset and must be a
                            // JSON object with "message" and "success". A missing key or a
                            // non-JSON reply throws JSONException, which is only logged; the
                            // dialog is already gone and the screen stays open.
                            JSONObject jsonObject = new JSONObject(new String(response.data));
                            Toast.makeText(AddTapeActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // Only a true success closes the activity. On false, the picked media
                            // and typed fields stay, so the user can send again.
                            if (jsonObject.getBoolean("success")) finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                // Any network or HTTP error shows the generic error string; the picked media is
                // kept for another try.
                Toast.makeText(AddTapeActivity.this, getString(R.string.errorString), Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The session values come from the MyApp statics, which SplashActivity or the
                // login flow fills.
                params.put("unique", MyApp.unique);
                params.put("customerID", MyApp.userID);
                params.put("title", title);
                params.put("description", description);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // fileName and fileData are read when Volley builds the body, so the part carries
                // whatever was picked last.
                params.put("file", new DataPart(fileName, fileData));
                return params;
            }
        };
        // No retries: a repeated POST would add the tape twice.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 1));
        // RequestManager's shared queue runs the request off the main thread, and Volley delivers
        // both listeners back on the main thread.
        RequestManager.getInstance(this).add(multipartRequest);
    }
}
