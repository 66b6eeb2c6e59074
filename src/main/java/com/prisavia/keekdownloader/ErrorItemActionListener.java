/*
 * Handles the action menu for a failed download: retry it, remove it, or resume it into the
 * current download folder. Unlike CancelledItemActionListener, neither restart calls cancel()
 * first.
 */
package com.prisavia.keekdownloader;

import android.content.DialogInterface;

// Referenced classes of package com.prisavia.keekdownloader:
//            DownloadItemClickListener, DownloadItem, KeekDownloader

final class ErrorItemActionListener
    implements android.content.DialogInterface.OnClickListener
{

    ErrorItemActionListener(DownloadItemClickListener downloaditemclicklistener, DownloadItem downloaditem)
    {
        parent = downloaditemclicklistener;
        item = downloaditem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch(which)
        {
        default:
            return;

        case 0:
            item.retry();
            return;

        case 1:
            parent.downloader.adapter.remove(item);
            return;

        case 2:
            // The folder is looked up at the moment the user picks resume.
            item.resume(parent.downloader.getDownloadFolder());
            break;
        }
    }

    final DownloadItemClickListener parent;
    private final DownloadItem item;
}
