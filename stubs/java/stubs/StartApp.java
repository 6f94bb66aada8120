/*
 * Drives the launcher activity under Robolectric against BackendStub, which the finally block
 * stops even when a step fails. After setup it pumps the main looper until the recycler view has
 * an adapter. texts then lays the window out and walks visible views depth-first, keeping
 * non-empty TextView texts. The same decor view is drawn into a bitmap and saved as a PNG.
 */
package stubs;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dlh.apps.ujiemisi.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command's host: Robolectric stands in for the device. It starts BackendStub, grants
 * the manifest's permissions as a device does at install (targetSdkVersion 22), starts the
 * launcher activity, prints the texts of the first screen and writes it to target/start.png.
 * Run it with: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendStub stub = BackendStub.start();
        try {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.ACCESS_FINE_LOCATION);
            final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            final RecyclerView informasi = main.findViewById(dlh.apps.ujiemisi.R.id.recyclerTemp);
            idleUntil(() -> informasi.getAdapter() != null);
            for (String text : texts(main)) {
                System.out.println(text);
            }
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            main.getWindow().getDecorView().draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Layar disimpan: target/start.png");
        } finally {
            stub.stop();
        }
    }

    /** Runs the main looper's tasks until the condition holds, for at most about ten seconds. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out at 720x1280 and lists the texts that show on it, top to bottom. */
    public static List<String> texts(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
        List<String> texts = new ArrayList<>();
        collect(decor, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
