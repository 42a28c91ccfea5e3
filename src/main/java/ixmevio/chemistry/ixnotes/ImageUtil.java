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

        // The stream is closed however decoding ends. Undecodable data yields a null bitmap
        // rather than an exception.
        try (InputStream stream = inputStream)
        {
            bm = BitmapFactory.decodeStream(stream, null, options);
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
