package com.prisavia.keekdownloader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

final class HttpFetcher
{

    /**
     * The body of a GET as UTF-8 text, or "" when the request fails.
     */
    static String fetch(String s)
    {
        try
        {
            InputStream inputstream = new URL(s).openStream();
            ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
            byte abyte0[] = new byte[4096];
            for(int i; (i = inputstream.read(abyte0)) > 0;)
            {
                bytearrayoutputstream.write(abyte0, 0, i);
            }
            inputstream.close();
            return bytearrayoutputstream.toString("UTF-8");
        }
        catch(Exception exception)
        {
            return "";
        }
    }
}
