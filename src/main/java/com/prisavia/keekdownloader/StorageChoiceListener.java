/*
 * Records which storage the user picked, 0 or 1 by dialog position, in the "storage" preference,
 * then looks up the download folder and dismisses the location dialog. A position outside 0 and 1
 * changes no preference, but the lookup and the dismissal still happen.
 */
package com.prisavia.keekdownloader;

import android.content.DialogInterface;

// Referenced classes of package com.prisavia.keekdownloader:
//            KeekDownloader

final class StorageChoiceListener
    implements android.content.DialogInterface.OnClickListener
{

    StorageChoiceListener(KeekDownloader keekdownloader)
    {
        downloader = keekdownloader;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        android.content.SharedPreferences.Editor editor = downloader.prefs.edit();
        switch(which)
        {
        case 0:
            editor.putInt("storage", 0);
            // commit finishes before getDownloadFolder is called, so the lookup sees the saved
            // choice.
            editor.commit();
            break;

        case 1:
            editor.putInt("storage", 1);
            editor.commit();
            break;

        default:
            break;
        }
        // The folder is looked up for its side effects; its return value is ignored.
        downloader.getDownloadFolder();
        downloader.locationDialog.dismiss();
    }

    final KeekDownloader downloader;
}
