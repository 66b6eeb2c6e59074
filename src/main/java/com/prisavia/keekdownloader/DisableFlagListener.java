/*
 * Dialog handler that clears the activity's finishing flag, the same flag CancelAllListener sets.
 */
package com.prisavia.keekdownloader;

import android.content.DialogInterface;

// Referenced classes of package com.prisavia.keekdownloader:
//            KeekDownloader

final class DisableFlagListener
    implements android.content.DialogInterface.OnClickListener
{

    DisableFlagListener(KeekDownloader keekdownloader)
    {
        downloader = keekdownloader;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Only the flag changes; no download is touched.
        downloader.finishing = false;
    }

    final KeekDownloader downloader;
}
