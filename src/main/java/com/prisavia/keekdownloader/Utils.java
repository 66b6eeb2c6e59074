package com.prisavia.keekdownloader;

import java.io.File;

final class Utils
{

    /**
     * The text between the first start marker and the next end marker, or "" when either is
     * missing.
     */
    static String extractBetween(String s, String start, String end)
    {
        int i = s.indexOf(start);
        if(i < 0)
        {
            return "";
        }
        i += start.length();
        int j = s.indexOf(end, i);
        return j < 0 ? "" : s.substring(i, j);
    }

    static String makeFilePath(String folder, String name, String extension)
    {
        return new File(folder, name + extension).getPath();
    }

    static void deleteFile(String path)
    {
        new File(path).delete();
    }

    // The fetch service gives the duration in milliseconds as "duration":"N"; 0 when it is absent.
    static long getDuration(String reply)
    {
        try
        {
            return Long.parseLong(extractBetween(reply, "duration\":\"", "\""));
        }
        catch(NumberFormatException numberformatexception)
        {
            return 0L;
        }
    }
}
