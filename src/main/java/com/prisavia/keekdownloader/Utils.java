package com.prisavia.keekdownloader;

import java.io.File;
import java.text.DecimalFormat;

final class Utils
{

    /**
     * The text between the first start marker and the next end marker, or "" when either is
     * missing.
     */
    static String extractBetween(String text, String start, String end)
    {
        int from = text.indexOf(start);
        if(from < 0)
        {
            return "";
        }
        from += start.length();
        // The end is searched only after the start marker, so extractBetween("a]b[c]", "[", "]")
        // gives "c".
        int to = text.indexOf(end, from);
        return to < 0 ? "" : text.substring(from, to);
    }

    static String makeFilePath(String folder, String name, String extension)
    {
        return new File(folder, name + extension).getPath();
    }

    // The download progress shown in a row, such as "25% (1 / 4 MB)".
    static String progressText(int bytesDone, int totalBytes, DecimalFormat format)
    {
        // A total of 0 divides a float by zero, which gives Infinity, or NaN when nothing is done,
        // rather than an exception.
        float percent = (float)bytesDone / totalBytes * 100F;
        // A megabyte here is 1024 × 1024 bytes, so 1048576 of 4194304 bytes is "25% (1 / 4 MB)".
        return Math.round(percent) + "% (" + format.format(bytesDone / 1024F / 1024F) + " / " + format.format(totalBytes / 1024F / 1024F) + " MB)";
    }

    static void deleteFile(String path)
    {
        // The result of delete is ignored, so a missing file is not an error.
        new File(path).delete();
    }

    // The fetch service gives the duration in milliseconds as "duration":"N"; 0 when it is absent.
    static long getDuration(String reply)
    {
        try
        {
            // A reply holding "duration":"12345" gives 12345; without the marker "" is parsed,
            // which throws and gives 0.
            return Long.parseLong(extractBetween(reply, "duration\":\"", "\""));
        }
        catch(NumberFormatException e)
        {
            return 0L;
        }
    }
}
