/*
 * Wraps the activity's refreshDownloads in a Runnable so that a Handler can run it on its own
 * thread.
 */
package com.prisavia.keekdownloader;

// Referenced classes of package com.prisavia.keekdownloader:
//            KeekDownloader

final class DownloaderRefreshRunnable
    implements Runnable
{

    DownloaderRefreshRunnable(KeekDownloader keekdownloader)
    {
        downloader = keekdownloader;
    }

    @Override
    public final void run()
    {
        KeekDownloader.refreshDownloads(downloader);
    }

    final KeekDownloader downloader;
}
