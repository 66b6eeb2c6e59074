package com.prisavia.keekdownloader;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class StorageLocator
{

    /**
     * "externalSdCard" is a mounted removable volume under the storage root, absent when there is
     * none.
     */
    static Map getStorageLocations()
    {
        HashMap locations = new HashMap();
        // listFiles gives null when the root cannot be listed; the map then stays empty.
        File volumes[] = Environment.getStorageDirectory().listFiles();
        for(int i = 0; volumes != null && i < volumes.length; i++)
        {
            try
            {
                // A path that is not a storage volume makes these calls throw
                // IllegalArgumentException, caught below.
                if(Environment.isExternalStorageRemovable(volumes[i])
                        && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(volumes[i])))
                {
                    locations.put("externalSdCard", volumes[i]);
                    // Only the first removable, mounted volume is kept.
                    break;
                }
            }
            catch(IllegalArgumentException e)
            {
                // not a storage volume
            }
        }
        return locations;
    }
}
