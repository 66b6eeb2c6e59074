/*
 * Handles the action menu for a running download. Position 0 cancels it and keeps the entry, which
 * the task then marks as cancelled; position 1 cancels it and also removes the entry.
 */
package com.prisavia.keekdownloader;

import android.content.DialogInterface;

// Referenced classes of package com.prisavia.keekdownloader:
//            DownloadItemClickListener, DownloadItem

final class DownloadingItemActionListener
    implements android.content.DialogInterface.OnClickListener
{

    DownloadingItemActionListener(DownloadItemClickListener downloaditemclicklistener, DownloadItem downloaditem)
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
            item.cancel();
            return;

        case 1:
            item.cancel();
            break;
        }
        // Reached only from case 1, since every other branch returns first.
        parent.downloader.adapter.remove(item);
    }

    final DownloadItemClickListener parent;
    private final DownloadItem item;
}
