package ixmevio.chemistry.ixnotes;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {

    /**
     * Returns null on any failure, such as a missing asset. An empty file gives "". Every line,
     * including the last, is followed by the platform line separator. The asset is closed either way.
     */
    public static String readFileFromAssetsToString(Context context, String filename) {
        String result = null;
        try (InputStream is = context.getAssets().open(filename);
             BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder sb = new StringBuilder();
            String line;
            String NL = System.getProperty("line.separator");
            while ((line = br.readLine()) != null) {
                sb.append(line).append(NL);
            }
            result = sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
