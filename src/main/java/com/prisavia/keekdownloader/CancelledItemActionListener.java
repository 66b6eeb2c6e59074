/*
 * Handles the action menu for a cancelled download. Position 1 restarts it as a resume into the
 * current download folder, and position 0 drops it from the list; both call cancel() first.
 */
package com.prisavia.keekdownloader;

import android.content.DialogInterface;

// Referenced classes of package com.prisavia.keekdownloader:
//            DownloadItemClickListener, DownloadItem, KeekDownloader

final class CancelledItemActionListener
    implements android.content.DialogInterface.OnClickListener
{

    CancelledItemActionListener(DownloadItemClickListener downloaditemclicklistener, DownloadItem downloaditem)
    {
        parent = downloaditemclicklistener;
        item = downloaditem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        // Positions follow the entries of the cancelled-item array that DownloadItemClickListener
        // shows; any other index does nothing.
        switch(which)
        {
        case 1:
            item.cancel();
            item.resume(parent.downloader.getDownloadFolder());
            return;

        case 0:
            item.cancel();
            parent.downloader.adapter.remove(item);
            return;
        }
    }

    final DownloadItemClickListener parent;
    private final DownloadItem item;
}
