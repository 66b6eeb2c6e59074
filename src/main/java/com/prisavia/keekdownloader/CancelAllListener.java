/*
 * Dialog handler that cancels every entry in the shared static download list, sets the activity's
 * finishing flag, and then closes the activity.
 */
package com.prisavia.keekdownloader;

import android.content.DialogInterface;

// Referenced classes of package com.prisavia.keekdownloader:
//            KeekDownloader, DownloadItem

final class CancelAllListener
    implements android.content.DialogInterface.OnClickListener
{

    CancelAllListener(KeekDownloader keekdownloader)
    {
        downloader = keekdownloader;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Items are cancelled in list order and stay in the list; only their cancel() is called.
        for(int j = 0; j < KeekDownloader.downloadList.size(); j++)
        {
            ((DownloadItem)KeekDownloader.downloadList.get(j)).cancel();
        }

        downloader.finishing = true;
        downloader.finishActivity();
    }

    final KeekDownloader downloader;
}
