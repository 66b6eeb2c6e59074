package com.prisavia.keekdownloader;

import android.content.Context;

// Referenced classes of package com.prisavia.keekdownloader:
//            BaseView, KeekDownloader

final class RefreshableDownloadView extends BaseView
{

    RefreshableDownloadView(KeekDownloader keekdownloader, Context context)
    {
        super(context);
        downloader = keekdownloader;
    }

    /**
     * After each refresh, an interstitial ad is shown whenever one is ready.
     */
    @Override
    public final void refresh()
    {
        super.refresh();
        if(downloader.interstitialAd.isReady())
        {
            downloader.interstitialAd.show();
        }
    }

    @Override
    public final void refresh(int i)
    {
        super.refresh(i);
    }

    final KeekDownloader downloader;
}
