package com.pelbera.b2bdashboard.Extra;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches the page at item off the main thread and reports the shortcut icon URL to the context.
 * The context must implement NetworkCallback.
 */
public class GetFaviconURL extends AsyncTask<String, Void, String> {
    String item;
    Context context;

    public GetFaviconURL(Context context, String item) {
        this.context = context;
        this.item = item;
    }

    @Override
    protected String doInBackground(String... strings) {
        // getWebPage returns null on failure or when no icon link is found. In that case the
        // original item URL is passed on, so urlFetchError fires only when item was null.
        String newUrl = getWebPage(item);
        if (newUrl != null) {
            item = newUrl;
        }
        return item;
    }

    @Override
    protected void onPostExecute(String iconUrl) {
        super.onPostExecute(iconUrl);

        // The cast throws ClassCastException if the context does not implement NetworkCallback.
        NetworkCallback networkCallback = (NetworkCallback) context;
        if (iconUrl != null)
            networkCallback.urlFetchSuccessful(iconUrl);
        else
            networkCallback.urlFetchError(iconUrl);
    }

    /**
     * Returns the href of the first rel="shortcut icon" link, with either quote style, or null.
     * Null comes back on a non-200 status, on no match, or on any exception, which is only logged.
     */
    public String getWebPage(String urlString) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet get = new HttpGet();
        InputStream inputStream = null;

        String iconUrl = null;
        try {

            get.setURI(new URI(urlString));
            HttpResponse response = httpClient.execute(get);

            int result = response.getStatusLine().getStatusCode();
            response.getEntity().getContentLength();
            inputStream = response.getEntity().getContent();

            // The body is decoded as UTF-8 whatever charset the server declares.
            Reader r = new InputStreamReader(inputStream, "UTF-8");
            StringBuffer buf = new StringBuffer();
            while (true) {
                int ch = r.read();
                if (ch == -1)
                    break;
                buf.append((char) ch);
            }
            if (result == 200) {

                String webPageContent = buf.toString();

                int startIndex = webPageContent.indexOf("rel=\"shortcut icon\"");
                if (startIndex == -1) {
                    startIndex = webPageContent.indexOf("rel='shortcut icon'");
                }
                if (startIndex != -1) {
                    int start = 0;
                    int end = 0;
                    // scan forward from the rel attribute for the tag boundary
                    for (int i = startIndex; ; i++) {
                        if (webPageContent.charAt(i) == '<' && webPageContent.charAt(i) == '>') {
                            start = i;
                            break;
                        }

                        if (webPageContent.charAt(i) == '<') {
                            start = i;
                            break;

                        } else if (webPageContent.charAt(i) == '>') {
                            end = i;
                            break;
                        }


                    }
                    // scan backward from the rel attribute for the opening '<'
                    for (int i = startIndex; ; i--) {
                        if (webPageContent.charAt(i) == '<' && webPageContent.charAt(i) == '>') {
                            end = i;
                            break;
                        }

                        if (webPageContent.charAt(i) == '<') {
                            start = i;
                            break;

                        } else if (webPageContent.charAt(i) == '>') {
                            break;
                        }

                    }

                    String str;

                    // Puts the two boundary indexes in order so substring gets the lower one
                    // first.
                    if (start > end) {
                        str = webPageContent.substring(end, start);
                    } else {
                        str = webPageContent.substring(start, end);
                    }

                    String[] strs = str.split("href=");
                    iconUrl = strs[1].replace("rel=\"shortcut icon\"", "").replace("rel='shortcut icon'", "").replace("\"", "").replace("'", "");
                    if (iconUrl.endsWith("/")) {
                        iconUrl = iconUrl.substring(0, iconUrl.length() - 1);
                    }
                    Log.d("finalUrl--", "---" + iconUrl);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // Once opened, the stream is closed on every path. A failure to close is only logged.
            // The client's connections are released on every path too.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            httpClient.getConnectionManager().shutdown();
        }

        return iconUrl;
    }
}
