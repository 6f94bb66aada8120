/*
 * Shared setup and helpers for the Robolectric app tests. Before each test a BackendStub is
 * started on a fresh registrations.json in a temporary folder, and the phone-state and
 * fine-location permissions are granted; after the test the stub is stopped. Tests drive the app
 * through open, clickOpens and awaitOpened, which follow started intents one by one, and through
 * awaitList, which waits for a loader's adapter. stored and verifyAll read and rewrite that same
 * JSON file, so tests can check what was saved and mark entries verified between steps.
 */
package dlh.apps.ujiemisi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.BackendStub;
import stubs.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Runs each test against its own BackendStub, with the permissions a device grants at install. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Per-test path, so no registration carries over into another test; the file may not exist
     * until something is saved.
     */
    protected Path registrations;
    protected BackendStub stub;

    @Before
    public void startStub() throws Exception {
        registrations = tmp.getRoot().toPath().resolve("registrations.json");
        // Receives the file path so that what the app saves can be read back by stored().
        stub = BackendStub.start(registrations);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopStub() {
        stub.stop();
    }

    protected static Activity open(Class<? extends Activity> activity) {
        return open(new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    /** Starts the activity that the intent names, as Android does. */
    @SuppressWarnings("unchecked")
    protected static Activity open(Intent intent) {
        try {
            // Robolectric needs the class itself, so it is looked up from the component name the
            // app put into the intent; an unknown name becomes a test failure.
            Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() drives the activity through create, start and resume and makes it visible;
            // passing the intent lets its extras reach onCreate.
            return Robolectric.buildActivity(activity, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the next activity that the app starts, checks which it is and opens it. */
    protected static Activity awaitOpened(Class<? extends Activity> expected) throws InterruptedException {
        // A one-slot array, because a lambda can only assign into an effectively final holder.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity consumes the intent, so each started activity is seen once and
        // must be awaited in the order it was started.
        StartApp.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertNotNull("no activity started, expected " + expected.getSimpleName(), next[0]);
        // Compares full class names, e.g. a click that starts ErrorActivity fails a test awaiting
        // SuksesActivity even though one extends the other.
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return open(next[0]);
    }

    protected static Activity clickOpens(Activity activity, int id, Class<? extends Activity> expected) throws InterruptedException {
        activity.findViewById(id).performClick();
        return awaitOpened(expected);
    }

    /** Waits until the list's loader has set its adapter, lays the screen out and returns the list. */
    protected static RecyclerView awaitList(Activity activity, int id) throws InterruptedException {
        final RecyclerView list = activity.findViewById(id);
        // The loaders set their adapter only after a parsed success, so a failed load shows up as
        // the assertion below.
        StartApp.idleUntil(() -> list.getAdapter() != null);
        assertNotNull("the list was not loaded", list.getAdapter());
        StartApp.texts(activity);
        return list;
    }

    protected static TextView text(View view, int id) {
        return view.findViewById(id);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The message that SuksesActivity or ErrorActivity shows. */
    protected static String message(Activity activity) {
        // Reads from the decor view, so it works on any activity whose layout contains txtpesan.
        return text(activity.getWindow().getDecorView(), R.id.txtpesan).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static int color(int id) {
        return RuntimeEnvironment.getApplication().getResources().getColor(id);
    }

    private JsonObject store() throws Exception {
        return new Gson().fromJson(new String(Files.readAllBytes(registrations), StandardCharsets.UTF_8), JsonObject.class);
    }

    /** What the stand-in keeps of one registration kind ("kendaraan" or "bpue"). */
    protected JsonObject[] stored(String kind) throws Exception {
        // Nothing saved yet means no file, which counts as zero rows.
        if (!Files.exists(registrations)) {
            return new JsonObject[0];
        }
        return new Gson().fromJson(store().get(kind), JsonObject[].class);
    }

    /** The agency verifies every registration of that kind: its status field becomes "1". */
    protected void verifyAll(String kind, String statusField) throws Exception {
        JsonObject store = store();
        for (JsonElement row : store.getAsJsonArray(kind)) {
            // Every row of the kind is marked; the status field's name is passed in because it can
            // differ by kind.
            row.getAsJsonObject().addProperty(statusField, "1");
        }
        Files.write(registrations, new Gson().toJson(store).getBytes(StandardCharsets.UTF_8));
    }
}
