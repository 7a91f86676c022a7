/*
 * Sends HTTP requests to Constant.IP and returns the response body. getInput and getInputToken
 * build a URL from the path and parameters, open a connection with the given method and return its
 * stream; the token variant also adds an Authorization header. getJson then reads that stream into
 * one string and closes it. Any failure gives a null stream, which getJson turns into an empty
 * string.
 */
package util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Map;

public class RemotingService {
    static HttpURLConnection urlConn;

    public static InputStream getInput(String method,
                                       Map<String, Object> params, String info) {
        InputStream input = null;
        try {
            StringBuffer urlStr = new StringBuffer();
            urlStr.append(Constant.IP+method+"?");
            // Parameters are added in the map's iteration order, each value written through its
            // toString.
            for (String key : params.keySet()) {
                urlStr.append(key + "=" + params.get(key) + "&");
            }
            // Drops the final character, which is the trailing & or, with an empty map, the ?; for
            // example path /api/x with {a=1} gives Constant.IP + /api/x?a=1.
            String str = urlStr.substring(0, urlStr.length() - 1);
            URL url = new URL(str.toString());
            Log.i("yj","url:"+url);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();

            urlConn.setRequestMethod(info);
            // getInputStream throws for HTTP statuses of 400 and above, so error responses land in
            // the catch blocks and return null, just like network failures.
            input = urlConn.getInputStream();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }
    public static InputStream getInputToken(String method,
                                       Map<String, Object> params, String info) {
        InputStream input = null;
        try {
            StringBuffer urlStr = new StringBuffer();
            urlStr.append(Constant.IP+method+"?");
            for (String key : params.keySet()) {
                urlStr.append(key + "=" + params.get(key) + "&");
            }
            String str = urlStr.substring(0, urlStr.length() - 1);
            URL url = new URL(str.toString());
            Log.i("yj","url:"+url);
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setRequestMethod(info);
            urlConn.setRequestProperty("Authorization",Constant.TOKEN_TYPE + " " + Constant.ACCESS_TOKEN);
            input = urlConn.getInputStream();
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }

    public static String getJson(InputStream input) {
        // getInput/getInputToken return null when the request failed
        if (input == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer();
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            String data = "";
            // readLine strips line breaks, so the lines of a multi-line body are joined with no
            // separators.
            while ((data = in.readLine()) != null) {
                sb.append(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }
}
