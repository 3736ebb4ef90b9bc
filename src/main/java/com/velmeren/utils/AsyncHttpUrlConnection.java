/*
 * Performs one HTTP request on a new background thread and reports the outcome through a
 * caller-supplied listener. A caller builds the object with a method, URL, optional text body and
 * listener, may call setContentType and setData, and then calls send. The setters must run before
 * send, because the worker thread reads those fields. The worker configures an HttpURLConnection
 * and writes a body only for POST. It follows 3xx Location headers by replacing the url field and
 * calling itself again, then delivers either the whole response text or an error string, with
 * callbacks running on the worker thread.
 */
package com.velmeren.utils;

import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Scanner;

import thirdpatry.elvishew.xlog.XLog;

public class AsyncHttpUrlConnection {
    /**
     * Used for both the connect timeout and the read timeout, in milliseconds.
     */
    private static final int HTTP_TIMEOUT_MS = 10000;
    private static String TAG = "AsyncHttpURLConnection";
    private final String method;
    private final String message;
    private final AsyncHttpEvents events;

    /**
     * Not final because a redirect overwrites it with the Location value, so messages after a
     * redirect name the new URL.
     */
    private String url;
    private String contentType;
    private byte[] data;

    /**
     * Both callbacks are invoked on the thread started by send, not on the caller's thread.
     */
    public interface AsyncHttpEvents {
        void onHttpComplete(String response);

        void onHttpError(String errorMessage);
    }

    public AsyncHttpUrlConnection(String method, String url, String message,
                                  AsyncHttpEvents events) {
        this.method = method;
        this.url = url;
        this.message = message;
        this.events = events;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }
    /**
     * Bytes set here take precedence over the message string as the request body.
     */
    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Returns at once, and each call starts a new thread, so calling it twice sends the request
     * twice.
     */
    public void send() {
        Runnable runHttp = new Runnable() {
            public void run() {
                sendHttpMessage();
            }
        };
        new Thread(runHttp).start();
    }

    private void sendHttpMessage() {
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(url).openConnection();
            // The body defaults to empty, and data, when set, replaces the UTF-8 encoded message.
            byte[] postData = new byte[0];
            if (message != null) {
                postData = message.getBytes("UTF-8");
            }
            if(data != null){
                postData = data;
            }
            connection.setRequestMethod(method);
            connection.setUseCaches(false);
            connection.setDoInput(true);
            connection.setConnectTimeout(HTTP_TIMEOUT_MS);
            connection.setReadTimeout(HTTP_TIMEOUT_MS);
            connection.setInstanceFollowRedirects(true);
            boolean doOutput = false;
            // Fixed-length streaming fixes Content-Length up front; for example, a 12-byte body is
            // sent with Content-Length 12.
            if ("POST".equals(method)) {
                doOutput = true;
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(postData.length);
            }
            // A contentType of "gzip" is not treated as a MIME type: it only adds Accept-Encoding
            // and leaves Content-Type unset, while null falls back to form encoding.
            if(contentType == null){
                connection.setRequestProperty(
                        "Content-Type", "application/x-www-form-urlencoded");
            }else{
                if ("gzip".equals(contentType)) {
                    connection.addRequestProperty("Accept-Encoding", "gzip");
                } else {
                    connection.setRequestProperty(
                            "Content-Type", contentType);
                }

            }

            // Send POST request.
            if (doOutput && postData.length > 0) {
                // Any failure while writing is reported with the timeout message, and the method
                // returns before a response is read.
                try {
                    OutputStream outStream = connection.getOutputStream();
                    outStream.write(postData);
                    outStream.close();
                }catch (Exception e){
                    e.printStackTrace();
                    XLog.e("sendHttpMessage exception"+url+e.getMessage(),TAG,
                            Thread.currentThread().getStackTrace()[2].getLineNumber());
                    events.onHttpError("HTTP " + method + " to " + url + " timeout");
                    return;
                }

            }
            int responseCode = connection.getResponseCode();
            // Codes 301 to 399 with a non-empty Location are retried against that location by
            // recursion on the same thread, while 300 itself falls through to the non-200 branch.
            if (responseCode > 300&&responseCode<400) {
                String location = connection.getHeaderField("Location");
                if(!TextUtils.isEmpty(location)) {
                    XLog.i("responseCode == "+responseCode+";redirect = "+location,TAG,0);
                    url = location;
                    sendHttpMessage();
                    return;
                }else{
                    XLog.i("Failed to redirect",TAG,0);
                }
            }
            // Only 200 counts as success, so 201 or 204 also reach onHttpError;
            // getHeaderField(null) supplies the status line for the message.
            if (responseCode != 200) {
                events.onHttpError("Non-200 response to " + method + " to URL: "
                        + url + " : " + connection.getHeaderField(null));
                connection.disconnect();
                return;
            }

            // Get response.
            InputStream responseStream =  connection.getInputStream();
            String response = drainStream(responseStream);
            responseStream.close();
            connection.disconnect();
            events.onHttpComplete(response);
        } catch (SocketTimeoutException e) {
            events.onHttpError("HTTP " + method + " to " + url + " timeout");
        } catch (IOException e) {
            events.onHttpError(
                    "HTTP " + method + " to " + url + " error: " + e.getMessage());
        }
    }

    // Return the contents of an InputStream as a String.
    private static String drainStream(InputStream in) {
        // The \A delimiter matches only at the start of input, so the single token is the whole
        // stream, and an empty stream yields "".
        Scanner s = new Scanner(in).useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
