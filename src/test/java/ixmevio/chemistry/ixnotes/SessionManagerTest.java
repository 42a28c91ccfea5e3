/*
 * Exercises SessionManager's list of chapter sessions under Robolectric. One test hides a drawable
 * named ab from resource lookup and checks which chapters drop out. The other checks what a
 * generated session keeps through Java serialisation.
 */
package ixmevio.chemistry.ixnotes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void chapterWithoutItsImageIsLeftOut() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Resources base = app.getResources();
        // Answers 0, which getIdentifier gives for an unknown name, for "ab" only, so that one
        // drawable looks missing while all others still resolve.
        Resources noAb = new Resources(app.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public int getIdentifier(String name, String type, String pkg) {
                return name.equals("ab") ? 0 : super.getIdentifier(name, type, pkg);
            }
        };
        Context context = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }

            @Override
            public Resources getResources() {
                return noAb;
            }
        };
        // Built through the private constructor instead of getInstance, so this manager sees the
        // altered context.
        Constructor<SessionManager> create = SessionManager.class.getDeclaredConstructor(Context.class);
        create.setAccessible(true);
        List<Session> sessions = create.newInstance(context).generateAllSessions();

        // The viewer normally lists nine entries, an unnamed one and Chapters 1 to 8; Chapters 2
        // and 6 drop out here, leaving 7.
        assertEquals(7, sessions.size());
        assertEquals("", sessions.get(0).getName());
        assertNull(sessions.get(0).getImage());
        // Each row is chapter number, initial page, drawable resource; the unnamed first entry has
        // no image.
        int[][] expected = {{1, 3, R.drawable.a}, {3, 29, R.drawable.abc}, {4, 39, R.drawable.abcd},
                {5, 46, R.drawable.a}, {7, 62, R.drawable.abc}, {8, 70, R.drawable.abcd}};
        for (int i = 0; i < expected.length; i++) {
            Session s = sessions.get(i + 1);
            assertEquals("Chapter " + expected[i][0], s.getName());
            assertEquals(expected[i][1], (int) s.getInitialPage());
            assertEquals(expected[i][2], shadowOf(s.getImage()).getCreatedFromResId());
        }
    }

    @Test
    public void generatedSessionSurvivesSerialisation() throws Exception {
        Session chapter = SessionManager.getInstance(RuntimeEnvironment.getApplication()).generateAllSessions().get(1);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(chapter);
        Session copy = (Session) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("Chapter 1", copy.getName());
        assertEquals(3, (int) copy.getInitialPage());
        // Name and page survive the round trip, but the image comes back null.
        assertNull(copy.getImage());
    }
}
