package com.prisavia.keekdownloader;

import com.google.android.gms.ads.AdListener;

// Referenced classes of package com.prisavia.keekdownloader:
//            KeekDownloader

final class InterstitialAdListener extends AdListener
{

    InterstitialAdListener(KeekDownloader keekdownloader)
    {
        downloader = keekdownloader;
    }

    /**
     * Once the interstitial ad has loaded, it is shown.
     */
    @Override
    public final void onAdLoaded()
    {
        super.onAdLoaded();
        // show() is only called while the ad reports itself loaded.
        if(downloader.interstitialAd.isLoaded())
        {
            downloader.interstitialAd.show();
        }
    }

    @Override
    public final void onAdFailedToLoad(int errorCode)
    {
        // A failed load is only passed on; nothing is shown.
        super.onAdFailedToLoad(errorCode);
    }

    final KeekDownloader downloader;
}
