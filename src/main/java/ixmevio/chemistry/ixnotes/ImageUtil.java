package ixmevio.chemistry.ixnotes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * This Class is a utility class that contains image class methods
 */
public class ImageUtil
{


    public static Bitmap decodeFile(InputStream inputStream) throws OutOfMemoryError
    {
        Bitmap bm = null;
        BitmapFactory.Options options = null;
        options = new BitmapFactory.Options();
        // A sample size of 1 decodes the image at full resolution.
        options.inSampleSize = 1;

        try
        {
            bm = BitmapFactory.decodeStream(inputStream, null, options);

            // The stream is closed only when decoding returns normally. Undecodable data yields a
            // null bitmap rather than an exception.
            inputStream.close();
        }
        catch (OutOfMemoryError error)
        {
            // Rethrown so the caller can react to running out of memory.
            throw error;
        }
        catch (IOException e)
        {
            e.toString();
        }

        return bm;
    }
}
