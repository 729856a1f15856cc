/*
 * Runs one HTTP exchange per instance. The constructor url-encodes the parameters up front.
 * doInBackground then opens an HttpURLConnection, applies headers, writes a body only for POST,
 * and reads the reply as UTF-8 text paired with its status code. Statuses of 400 and above are
 * read from the error stream and still count as a reply. Only an exception sets error and makes
 * the result null, and onPostExecute uses that null to pick the callback. As with any AsyncTask,
 * execute may be called once per instance.
 */
package net.galneria.khotaba.hazemhamadaqa.Http.HttpRequest;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import net.galneria.khotaba.hazemhamadaqa.Http.Constant;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.AsyncResponse;
import net.galneria.khotaba.hazemhamadaqa.Http.HttpResponse.model.ResponseObject;

/**
 * Sends one request on a background thread. GET carries the parameters as the query string, POST
 * as a url-encoded form, or as multipart when files are given. A reply of any status goes to
 * processFinish, a failed connection to processerror, both on the main thread. Names and values
 * are parallel lists: name i pairs with value i. A null list means none.
 */
public class RequestAsyncTask extends AsyncTask<Void, Void, ResponseObject> {

    /**
     * Used to encode parameters, to turn body text into bytes and to decode the reply.
     */
    private static final String CHARSET = "UTF-8";

    private String url;
    private String method;
    private ArrayList<String> names;
    private ArrayList<String> values;
    /**
     * These stay null unless withHeaders was true, and a null list sends no headers.
     */
    private ArrayList<String> headerNames;
    private ArrayList<String> headerValues;
    private ArrayList<String> fileKeys;
    private ArrayList<String> filePaths;
    private AsyncResponse asyncResponse;
    /**
     * The parameters url-encoded as UTF-8, "name=value&name=value", for the query string or form.
     */
    private String encodedParams;
    /**
     * Set only by the catch in doInBackground, and read by onPostExecute when the result is null.
     */
    private String error;

    /**
     * Headers are sent only when withHeaders is true. The int is the request's number; every
     * caller passes 0.
     */
    public RequestAsyncTask(boolean withHeaders, int requestCode, Context context, String url, String method,
                            ArrayList<String> names, ArrayList<String> values,
                            ArrayList<String> headerNames, ArrayList<String> headerValues,
                            AsyncResponse asyncResponse) throws UnsupportedEncodingException {
        // File lists are null here, so a POST from this constructor always sends a url-encoded
        // form.
        this(withHeaders, requestCode, context, url, method, names, values, headerNames, headerValues, null, null, asyncResponse);
    }

    /**
     * No headers; the files (form keys and paths, parallel lists) make a POST multipart.
     */
    public RequestAsyncTask(int requestCode, Context context, String url, String method,
                            ArrayList<String> names, ArrayList<String> values,
                            ArrayList<String> fileKeys, ArrayList<String> filePaths,
                            AsyncResponse asyncResponse) throws UnsupportedEncodingException {
        this(false, requestCode, context, url, method, names, values, null, null, fileKeys, filePaths, asyncResponse);
    }

    /**
     * Headers and files together, as the sound upload needs.
     */
    public RequestAsyncTask(boolean withHeaders, int requestCode, Context context, String url, String method,
                            ArrayList<String> names, ArrayList<String> values,
                            ArrayList<String> headerNames, ArrayList<String> headerValues,
                            ArrayList<String> fileKeys, ArrayList<String> filePaths,
                            AsyncResponse asyncResponse) throws UnsupportedEncodingException {
        this.url = url;
        this.method = method;
        this.names = names;
        this.values = values;
        // Header lists given with withHeaders false are dropped.
        if (withHeaders) {
            this.headerNames = headerNames;
            this.headerValues = headerValues;
        }
        this.fileKeys = fileKeys;
        this.filePaths = filePaths;
        this.asyncResponse = asyncResponse;

        StringBuilder params = new StringBuilder();
        if (names != null) {
            // values must be at least as long as names or get throws, and extra values are
            // ignored. A null value becomes the text null. Example: names [a, q] and values [1, x
            // y] give a=1&q=x+y.
            for (int i = 0; i < names.size(); i++) {
                if (i > 0) {
                    params.append("&");
                }
                params.append(URLEncoder.encode(names.get(i), CHARSET));
                params.append("=");
                params.append(URLEncoder.encode(String.valueOf(values.get(i)), CHARSET));
            }
        }
        encodedParams = params.toString();
    }

    @Override
    protected ResponseObject doInBackground(Void... voids) {
        HttpURLConnection connection = null;
        try {
            String requestUrl = url;
            // An empty parameter string leaves the URL untouched, so no bare ? is added.
            if (Constant.REQUEST_GET.equals(method) && !encodedParams.isEmpty()) {
                requestUrl += "?" + encodedParams;
            }
            connection = (HttpURLConnection) new URL(requestUrl).openConnection();
            connection.setRequestMethod(method);
            if (headerNames != null) {
                for (int i = 0; i < headerNames.size(); i++) {
                    connection.setRequestProperty(headerNames.get(i), String.valueOf(headerValues.get(i)));
                }
            }
            // Only POST writes a body and only GET appends the query, so with any other method the
            // parameters are not sent.
            if (Constant.REQUEST_POST.equals(method)) {
                // Must be set before getOutputStream, which otherwise throws.
                connection.setDoOutput(true);
                // An empty file list counts as none and falls back to the form body.
                if (fileKeys != null && !fileKeys.isEmpty()) {
                    writeMultipart(connection);
                } else {
                    // Request properties must be set before the output stream is opened, since
                    // opening it starts the connection.
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(encodedParams.getBytes(CHARSET));
                    out.close();
                }
            }

            // Sends the request if it has not been sent yet and waits for the status line.
            int code = connection.getResponseCode();
            // getErrorStream returns null when there is no error body, which the next line turns
            // into empty text.
            InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new ResponseObject(code, in == null ? "" : read(in));
        } catch (Exception e) {
            // Concatenating with an empty string turns a null exception message into the text
            // null.
            error = "" + e.getMessage();
            return null;
        } finally {
            if (connection != null) {
                // Runs after the body has been read or the failure caught, for both outcomes.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(ResponseObject responseObject) {
        if (responseObject != null) {
            // onPostExecute runs on the main thread, so the callbacks may touch views.
            asyncResponse.processFinish(responseObject);
        } else {
            asyncResponse.processerror(error);
        }
    }

    /**
     * One text part for each parameter (its value as given), then one part for each file.
     */
    private void writeMultipart(HttpURLConnection connection) throws IOException {
        // The current time in milliseconds makes the boundary differ between requests. Every part
        // opens with -- followed by the boundary.
        String boundary = "----khotaba" + System.currentTimeMillis();
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        DataOutputStream out = new DataOutputStream(connection.getOutputStream());
        if (names != null) {
            for (int i = 0; i < names.size(); i++) {
                // Names and values go in raw, not url-encoded as in the form body, and a null
                // value is written as null.
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + names.get(i) + "\"\r\n\r\n"
                        + values.get(i) + "\r\n").getBytes(CHARSET));
            }
        }
        for (int i = 0; i < fileKeys.size(); i++) {
            // A missing file makes FileInputStream throw, which doInBackground catches and reports
            // through processerror.
            File file = new File(filePaths.get(i));
            out.write(("--" + boundary + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + fileKeys.get(i) + "\"; filename=\"" + file.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET));
            FileInputStream fileIn = new FileInputStream(file);
            byte[] buffer = new byte[4096];
            int count;
            while ((count = fileIn.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            fileIn.close();
            // Ends the file part so the next delimiter starts on its own line.
            out.write("\r\n".getBytes(CHARSET));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
        out.close();
    }

    private String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        // The whole reply is held in memory before decoding, and it is decoded as UTF-8 whatever
        // charset the server declares.
        while ((count = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, count);
        }
        in.close();
        return bytes.toString(CHARSET);
    }
}
