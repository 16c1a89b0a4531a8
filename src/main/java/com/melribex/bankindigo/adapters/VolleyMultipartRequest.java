/*
 * Writes a multipart/form-data body by hand. getBody emits one part per text field from getParams,
 * then one per file from getByteData, and ends with the closing boundary. The same boundary string
 * goes into getBodyContentType, so the header and the body always agree. parseNetworkResponse
 * passes the raw NetworkResponse through unchanged, and deliverResponse hands it to the listener.
 */
package com.melribex.bankindigo.adapters;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request with a multipart/form-data body: the text fields of getParams() and the files
 * of getByteData(). The raw response is handed to the listener.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {
    /**
     * Fixed once per request object, so getBody and getBodyContentType use the same value. It must
     * not occur inside any part's bytes.
     */
    private final String boundary = "volley-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> mListener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        mListener = listener;
    }

    /**
     * Files to send, by field name. Subclasses override it.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        // Volley's default getParams returns null, so without overrides the body holds only the
        // closing boundary.
        Map<String, String> params = getParams();
        if (params != null)
            for (Map.Entry<String, String> e : params.entrySet())
                writePart(body, "name=\"" + e.getKey() + "\"\r\n", e.getValue().getBytes(StandardCharsets.UTF_8));
        Map<String, DataPart> data = getByteData();
        if (data != null)
            for (Map.Entry<String, DataPart> e : data.entrySet()) {
                // For example, "photo.jpeg" gives image/jpeg. A name with no known extension gives
                // null, and the part falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(e.getValue().fileName);
                // The Content-Type line is passed inside the disposition text, so writePart places
                // it straight after Content-Disposition and before the blank line.
                writePart(body, "name=\"" + e.getKey() + "\"; filename=\"" + e.getValue().fileName + "\"\r\n"
                        + "Content-Type: " + (type != null ? type : "application/octet-stream") + "\r\n", e.getValue().data);
            }
        // The two trailing dashes on the closing boundary tell the server that no more parts
        // follow.
        write(body, "--" + boundary + "--\r\n");
        return body.toByteArray();
    }

    private void writePart(ByteArrayOutputStream body, String disposition, byte[] content) {
        // The disposition text already ends in CRLF. This adds a second CRLF, which gives the
        // blank line between a part's headers and its content.
        write(body, "--" + boundary + "\r\nContent-Disposition: form-data; " + disposition + "\r\n");
        body.write(content, 0, content.length);
        // A CRLF after the content makes the next boundary start on its own line.
        write(body, "\r\n");
    }

    private static void write(ByteArrayOutputStream body, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        body.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        // No cache entry is given, so Volley does not cache this response.
        return Response.success(response, null);
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        mListener.onResponse(response);
    }

    /**
     * A file name and its bytes, both read by getBody in this class.
     */
    public static class DataPart {
        final String fileName;
        final byte[] data;

        public DataPart(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }
}
