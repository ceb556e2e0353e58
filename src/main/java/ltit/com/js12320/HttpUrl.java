package ltit.com.js12320;

import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads one day's step count with the push client id as a GET request, sent from the
 * constructor. Callers run it off the main thread.
 */
public class HttpUrl {

    public HttpUrl(String url, String cid, String date, String walknum) {
        try {
            String query = "?cid=" + URLEncoder.encode(cid, "UTF-8")
                    + "&date=" + URLEncoder.encode(date, "UTF-8")
                    + "&walknum=" + URLEncoder.encode(walknum, "UTF-8");
            HttpURLConnection conn = (HttpURLConnection) new URL(url + query).openConnection();
            conn.setRequestMethod("GET");
            Log.e("HttpUrl", "walk_detail -> response = " + conn.getResponseCode());
            conn.disconnect();
        } catch (IOException e) {
            Log.e("HttpUrl", "walk_detail -> failed", e);
        }
    }
}
