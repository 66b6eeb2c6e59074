/*
 * Fetches the resolver page for the activity's pageUrl off the UI thread, strips every backslash
 * from the reply, and stores it in pageHtml. onPostExecute then runs on the UI thread and calls
 * onVideoPageLoaded, which reads the page stored just before.
 */
package com.prisavia.keekdownloader;

import android.os.AsyncTask;

import java.net.URLEncoder;

// Referenced classes of package com.prisavia.keekdownloader:
//            HttpFetcher, KeekDownloader

final class FetchLinkTask extends AsyncTask
{

    FetchLinkTask(KeekDownloader keekdownloader)
    {
        downloader = keekdownloader;
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        // The page URL is escaped as one query parameter with URLEncoder.encode, which uses the
        // platform default charset.
        downloader.pageHtml = HttpFetcher.fetch("http://media-fetch.example/download.php?version=2&url=" + URLEncoder.encode(downloader.pageUrl)).replace("\\", "");
        return null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        KeekDownloader.onVideoPageLoaded(downloader);
    }

    final KeekDownloader downloader;
}
