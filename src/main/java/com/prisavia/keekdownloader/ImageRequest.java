/*
 * Mutable record for one queued image: the target view and the URL, the bitmap the fetch thread
 * fills in, and whether the result may be cached, which starts as true.
 */
package com.prisavia.keekdownloader;

import android.graphics.Bitmap;
import android.widget.ImageView;

// Referenced classes of package com.prisavia.keekdownloader:
//            ImageLoader

final class ImageRequest
{

    public ImageRequest(ImageLoader imageloader, ImageView imageview, String s)
    {
        owner = imageloader;
        view = imageview;
        url = s;
        bitmap = null;
        cacheable = true;
    }

    public Bitmap bitmap;
    public boolean cacheable;
    final ImageLoader owner;
    public ImageView view;
    public String url;
}
