package com.prisavia.keekdownloader;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class StorageLocator
{

    /**
     * "sdCard" is the primary external storage; "externalSdCard" is a mounted removable volume
     * under the storage root, absent when there is none.
     */
    static Map getStorageLocations()
    {
        HashMap hashmap = new HashMap();
        hashmap.put("sdCard", Environment.getExternalStorageDirectory());
        File afile[] = Environment.getStorageDirectory().listFiles();
        for(int i = 0; afile != null && i < afile.length; i++)
        {
            try
            {
                if(Environment.isExternalStorageRemovable(afile[i])
                        && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(afile[i])))
                {
                    hashmap.put("externalSdCard", afile[i]);
                    break;
                }
            }
            catch(IllegalArgumentException illegalargumentexception)
            {
                // not a storage volume
            }
        }
        return hashmap;
    }
}
