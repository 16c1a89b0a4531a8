// Stand-in for VolleyPlus's com.android.volley.request.SimpleMultiPartRequest, written from this
// app's callers: a multipart/form-data request (OkHttp MultipartBody) of text params and files,
// whose reply body is delivered as a String.
package com.android.volley.request;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okio.Buffer;

public class SimpleMultiPartRequest extends Request<String> {
    private final Response.Listener<String> listener;
    private final MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
    private MultipartBody body;

    public SimpleMultiPartRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /** A text part; contentType becomes the part's Content-Type when it is a valid media type. */
    public void addMultipartParam(String name, String contentType, String value) {
        parts.addPart(MultipartBody.Part.createFormData(name, null, RequestBody.create(MediaType.parse(contentType), value)));
    }

    /** A file part, read when the request is sent; its type is guessed from the file name. */
    public void addFile(String name, String filePath) {
        File file = new File(filePath);
        String type = URLConnection.guessContentTypeFromName(file.getName());
        parts.addFormDataPart(name, file.getName(), RequestBody.create(MediaType.parse(type != null ? type : "application/octet-stream"), file));
    }

    /** OkHttp always sends a body of known length in fixed-length mode, so there is nothing to switch. */
    public void setFixedStreamingMode(boolean fixedStreamingMode) {
    }

    private synchronized MultipartBody body() {
        if (body == null) body = parts.build();
        return body;
    }

    @Override
    public String getBodyContentType() {
        return body().contentType().toString();
    }

    @Override
    public byte[] getBody() {
        Buffer buffer = new Buffer();
        try {
            body().writeTo(buffer);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return buffer.readByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        MediaType type = MediaType.parse(String.valueOf(response.headers.get("Content-Type")));
        Charset charset = type != null ? type.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
        return Response.success(new String(response.data, charset), null);
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}
