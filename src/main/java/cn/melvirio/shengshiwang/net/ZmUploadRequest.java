/*
 * Builds a Volley POST with a multipart/form-data body. getBody writes each entry of params as a
 * text part, then the file as one binary part, then the closing boundary, all in memory. The reply
 * is decoded with the charset from its headers and handed to the listener on delivery.
 */
package cn.melvirio.shengshiwang.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * A multipart/form-data POST of one file (under fileKey) and plain fields; the answer is the raw text.
 */
public class ZmUploadRequest extends Request<String> {

    /**
     * The boundary must not occur inside any field value or in the file bytes, or the server would
     * split the body at that point.
     */
    private static final String BOUNDARY = "----ZmUploadBoundary7MA4YWxkTrZu0gW";
    private final Response.Listener<String> listener;
    private final String fileKey;
    private final File file;
    /**
     * params must not be null, because getBody iterates it directly. An empty map sends only the
     * file part.
     */
    private final Map<String, String> params;

    public ZmUploadRequest(String url, Response.ErrorListener errorListener, Response.Listener<String> listener,
                           String fileKey, File file, Map<String, String> params) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.fileKey = fileKey;
        this.file = file;
        this.params = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        Charset utf8 = Charset.forName("UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // Each part is --boundary, CRLF, a Content-Disposition header, a blank line, then
                // the value and CRLF. For example, key uid with value 7 becomes a part with
                // name="uid" whose body is 7. Keys and values are inserted as UTF-8, as they are.
                out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                        + e.getValue() + "\r\n").getBytes(utf8));
            }
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + fileKey + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(utf8));
            // The whole file is copied into the in-memory stream, so the body is the file size
            // plus the part headers. Closing in finally releases the file even when a read fails.
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                // Copies in 8 KB chunks until read reports no more bytes.
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            // The leading CRLF ends the file data, and the trailing -- marks this boundary as the
            // last one.
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes(utf8));
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so a failure to open or read the file is
            // rethrown as one, with the IOException's message.
            throw new AuthFailureError(e.getMessage());
        }
        return out.toByteArray();
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // parseCharset falls back to UTF-8 when the Content-Type header names no charset.
        String text = new String(response.data, Charset.forName(HttpHeaderParser.parseCharset(response.headers, "UTF-8")));
        return Response.success(text, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley runs this on its delivery thread, which is the main thread by default.
        listener.onResponse(response);
    }
}
