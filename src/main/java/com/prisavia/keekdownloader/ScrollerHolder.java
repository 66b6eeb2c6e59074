/*
 * Holds the scroller a TouchImageView uses: Scroller before API level 9 and OverScroller from then
 * on. usesLegacyScroller records which field was set, and the other stays null, so callers check
 * the flag before using either.
 */
package com.prisavia.keekdownloader;

import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

// Referenced classes of package com.prisavia.keekdownloader:
//            TouchImageView

final class ScrollerHolder
{

    public ScrollerHolder(TouchImageView touchimageview, Context context)
    {
        view = touchimageview;
        // OverScroller is only available from API level 9 on.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
        {
            usesLegacyScroller = true;
            scroller = new Scroller(context);
        } else
        {
            usesLegacyScroller = false;
            overScroller = new OverScroller(context);
        }
    }

    final TouchImageView view;
    boolean usesLegacyScroller;
    OverScroller overScroller;
    Scroller scroller;
}
