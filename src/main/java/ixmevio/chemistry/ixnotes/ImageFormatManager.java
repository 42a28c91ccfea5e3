package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.util.Log;

/**
 * Image Format Manager
 * 
 * Priority order: AVIF → WebP → PNG → JPG
 */
public class ImageFormatManager {
    private static final String TAG = "ImageFormatManager";
    
    // Format priority order (highest to lowest)
    public static final String[] SUPPORTED_FORMATS = {
        "avif", "webp", "png", "jpg"
    };
    
    /**
     * Get the best available image format for a given image name
     * @param context Application context
     * @param imageName Base image name without extension (e.g., "AI", "LM")
     * @return First format in priority order that is reported available, or null if none found
     */
    public static String getBestAvailableFormat(Context context, String imageName) {
        // The lookup depends only on the name. The result is therefore "avif" whenever a drawable
        // with that name exists, and null otherwise.
        for (String format : SUPPORTED_FORMATS) {
            if (isImageFormatAvailable(context, imageName, format)) {
                return format;
            }
        }
        
        Log.w(TAG, "No supported format found for image: " + imageName);
        return null;
    }
    
    /**
     * Check if an image is available as a drawable resource
     * @param context Application context
     * @param imageName Base image name without extension
     * @param format Image format (e.g., "avif", "webp"); not used by the lookup
     * @return true if a drawable with the given name exists
     */
    public static boolean isImageFormatAvailable(Context context, String imageName, String format) {
        try {
            // getIdentifier returns 0 when no drawable with this name exists in the app package.
            int resourceId = context.getResources().getIdentifier(
                imageName, "drawable", context.getPackageName());
            
            if (resourceId != 0) {
                return true;
            }
        } catch (Exception e) {
            // Resource not found
        }
        
        return false;
    }
}
