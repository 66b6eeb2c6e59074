/*
 * Saves the user's storage choice, 0 or 1 by dialog position, under the "storage" preference, then
 * asks the activity for its download folder and closes the location dialog. Any other position
 * saves nothing, but the folder is still looked up and the dialog still dismissed.
 */
package com.prisavia.keekdownloader;

import android.content.DialogInterface;

// Referenced classes of package com.prisavia.keekdownloader:
//            KeekDownloader

final class SecondStorageChoiceListener
    implements android.content.DialogInterface.OnClickListener
{

    SecondStorageChoiceListener(KeekDownloader keekdownloader)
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
            // commit stores the value before getDownloadFolder runs below.
            editor.commit();
            break;

        case 1:
            editor.putInt("storage", 1);
            editor.commit();
            break;

        default:
            break;
        }
        // The returned folder is not used here.
        downloader.getDownloadFolder();
        downloader.locationDialog.dismiss();
    }

    final KeekDownloader downloader;
}
