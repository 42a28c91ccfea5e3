package ixmevio.chemistry.ixnotes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages the loading and creation of Session objects
 * Centralizes all session data in one place
 * Provides methods to create sessions for different scenarios
 */
public class SessionManager {

    /**
     * Held as the application context so the singleton never keeps an activity alive.
     */
    private static final String TAG = "SessionManager";
    private Context context;

    // Single instance
    private static SessionManager instance;

    // All session data stored in one place
    // Format: {sessionId, stringResourceId, initialPage}
    private int[][] sessionData = {
            {1, R.string.session_01, 3},
            {2, R.string.session_02, 19},
            {3, R.string.session_03, 29},
            {4, R.string.session_04, 39},
            {5, R.string.session_05, 46},
            {6, R.string.session_06, 53},
            {7, R.string.session_07, 62},
            {8, R.string.session_08, 70}
    };

    /**
     * Private so that instances come only from getInstance.
     */
    private SessionManager(Context context) {
        this.context = context.getApplicationContext();
    }


    /**
     * Generate a logical, incrementing image name: a, ab, abc, abcd, then repeat
     * Position 0, 4, 8, 12, ... = "a" (1 char)
     * Position 1, 5, 9, 13, ... = "ab" (2 chars)
     * Position 2, 6, 10, 14, ... = "abc" (3 chars)
     * Position 3, 7, 11, 15, ... = "abcd" (4 chars)
     */
    private String generateImageName(int index) {
        // The image depends on array position, not session id. For example, index 5 gives 5 % 4 =
        // 1, so "ab"; a negative index would throw.
        String[] imagePatterns = {"a", "ab", "abc", "abcd"};
        return imagePatterns[index % 4];
    }

    /**
     * Get the best available image format for a given image name using the centralized ImageFormatManager
     */
    private String getBestImageFormat(String imageName) {
        String bestFormat = ImageFormatManager.getBestAvailableFormat(context, imageName);

        // Either way the same name is returned; only the warning differs.
        if (bestFormat != null) {
            return imageName;
        }

        // Fallback case - warn if no format found
        Log.w(TAG, "No supported format found for image: " + imageName);
        return imageName;
    }

    /**
     * Get image resource ID for a given image name
     * First checks the best format name, then falls back to the original name
     */
    private int getImageResourceId(String imageName) {
        // Try to get the best format for this image
        String bestFormatName = getBestImageFormat(imageName);

        // Try to get the resource ID
        int resourceId = context.getResources().getIdentifier(
                bestFormatName, "drawable", context.getPackageName());

        // A result of 0 means no drawable with that name exists.
        if (resourceId != 0) {
            return resourceId;
        }

        // Best format not found, try fallback to original name
        resourceId = context.getResources().getIdentifier(
                imageName, "drawable", context.getPackageName());

        return resourceId;
    }

    /**
     * Get the singleton instance
     */
    public static synchronized SessionManager getInstance(Context context) {
        // The first caller's context decides the package that resources are resolved from; later
        // contexts are ignored.
        if (instance == null) {
            instance = new SessionManager(context);
        }
        return instance;
    }

    /**
     * Add a new session to the manager
     * @param sessionId The session ID
     * @param stringResourceId The string resource ID for the session name
     * @param initialPage The initial page number for the session
     */
    public void addSession(int sessionId, int stringResourceId, int initialPage) {
        // Grows by one row each call. Existing rows are shared with the new array, not copied.
        // Duplicate ids are not rejected.
        int[][] newSessionData = new int[sessionData.length + 1][3];
        System.arraycopy(sessionData, 0, newSessionData, 0, sessionData.length);
        newSessionData[sessionData.length][0] = sessionId;
        newSessionData[sessionData.length][1] = stringResourceId;
        newSessionData[sessionData.length][2] = initialPage;
        sessionData = newSessionData;
    }

    /**
     * Generate all sessions using the predefined data
     * This is the most convenient method for loading all sessions
     * @return List of all sessions
     */
    public List<Session> generateAllSessions() {
        // The list always starts with an id-0 header, even when sessionData is empty or every
        // image is missing.
        List<Session> sessions = new ArrayList<>();

        // Create an empty header session
        sessions.add(new Session(0, "", 0, null));

        // Add sessions 1-8 (or whatever is defined in sessionData array)
        for (int i = 0; i < sessionData.length && i < 8; i++) {
            int sessionId = sessionData[i][0];
            int stringResId = sessionData[i][1];
            int initialPage = sessionData[i][2];

            // Generate image name based on position, then get best available format
            String imageName = generateImageName(i);  // Position-based pattern
            int imageResourceId = getImageResourceId(imageName);

            // Skip session if no image resource found
            if (imageResourceId == 0) {
                // A row without a drawable is dropped silently, so list positions need not match
                // sessionData indexes.
                continue;
            }

            // Get the session name
            String sessionName = context.getResources().getString(stringResId);

            // Create the drawable
            Drawable image = ContextCompat.getDrawable(context, imageResourceId);

            // Create and add the session
            sessions.add(new Session(sessionId, sessionName, initialPage, image));
        }

        // If there are additional sessions, add another empty header
        if (sessionData.length > 8) {
            // A second id-0 header separates rows added through addSession beyond the first 8.
            sessions.add(new Session(0, "", 0, null));

            // Add any additional sessions beyond the first 8
            for (int i = 8; i < sessionData.length; i++) {
                int sessionId = sessionData[i][0];
                int stringResId = sessionData[i][1];
                int initialPage = sessionData[i][2];

                // Generate image name based on position, then get best available format
                String imageName = generateImageName(i);  // Position-based pattern
                int imageResourceId = getImageResourceId(imageName);

                // Skip session if no image resource found
                if (imageResourceId == 0) {
                    continue;
                }

                // Get the session name
                String sessionName = context.getResources().getString(stringResId);

                // Create the drawable
                Drawable image = ContextCompat.getDrawable(context, imageResourceId);

                // Create and add the session
                sessions.add(new Session(sessionId, sessionName, initialPage, image));
            }
        }

        return sessions;
    }

    /**
     * Generate a limited number of sessions in batches
     * Useful for progressive loading or when you want to limit the number of sessions loaded
     *
     * @param startIndex Start including this data index
     * @param endIndex Stop before this data index
     * @return List of sessions
     */
    public List<Session> generateSessionsRange(int startIndex, int endIndex) {
        // No header rows are added here, unlike generateAllSessions.
        List<Session> sessions = new ArrayList<>();

        // Clamp the end index to the actual array size
        endIndex = Math.min(endIndex, sessionData.length);

        // startIndex must be 0 or more; only endIndex is clamped. If startIndex is at least
        // endIndex, the list comes back empty.
        for (int i = startIndex; i < endIndex; i++) {
            int sessionId = sessionData[i][0];
            int stringResId = sessionData[i][1];
            int initialPage = sessionData[i][2];

            // Generate image name based on position (not session ID), then get best available format
            String imageName = generateImageName(i);  // Position-based pattern
            int imageResourceId = getImageResourceId(imageName);

            // Skip session if no image resource found instead of throwing error
            if (imageResourceId != 0) {
                String sessionName = context.getResources().getString(stringResId);
                Drawable image = ContextCompat.getDrawable(context, imageResourceId);

                sessions.add(new Session(sessionId, sessionName, initialPage, image));
            } else {
                Log.w(TAG, "Drawable resource not found for image: " + imageName + ", skipping session " + sessionId);
            }
        }

        return sessions;
    }

    /**
     * Get the total number of sessions defined
     * @return Number of sessions
     */
    public int getSessionCount() {
        // Counts data rows, not the sessions actually produced, which can be fewer when images are
        // missing.
        return sessionData.length;
    }

    /**
     * Get session data by index
     * @param index Index in the sessionData array
     * @return Session data array {id, stringResId, initialPage} or null if index invalid
     */
    public int[] getSessionData(int index) {
        if (index >= 0 && index < sessionData.length) {
            // Returns a copy so callers cannot change the stored row.
            return sessionData[index].clone();
        }
        return null;
    }
}
