/*
 * Reads a URL's whole response into memory in 4096-byte chunks and decodes it as UTF-8; any
 * failure becomes an empty string.
 */
package com.prisavia.keekdownloader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

final class HttpFetcher
{

    /**
     * The body of a GET as UTF-8 text, or "" when the request fails.
     */
    static String fetch(String url)
    {
        try
        {
            InputStream in = new URL(url).openStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte buffer[] = new byte[4096];
            for(int count; (count = in.read(buffer)) > 0;)
            {
                body.write(buffer, 0, count);
            }
            in.close();
            return body.toString("UTF-8");
        }
        catch(Exception e)
        {
            // Failures are not reported any other way, so a caller cannot tell an error from an
            // empty body.
            return "";
        }
    }
}
