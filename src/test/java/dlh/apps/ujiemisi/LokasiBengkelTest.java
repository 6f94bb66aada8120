/*
 * Checks the workshop location screen, which sends the device's last GPS fix to the server and
 * lists the workshops it gets back. The expected order and distances follow BackendStub.bengkel.
 * It computes each workshop's great-circle distance from the fix, formats it to one decimal and
 * sorts nearest first. Without a fix the screen only toasts.
 */
package dlh.apps.ujiemisi;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** "Lokasi BPUE": the workshops nearest the last GPS fix. */
public class LokasiBengkelTest extends AppTestBase {

    @Test
    public void withAFixListsWorkshopsNearestFirstAndOpensOne() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-7.8300);
        fix.setLongitude(110.3650);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Robolectric's LocationManager shadow makes this the last known GPS location when the
        // screen opens.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity lokasi = clickOpens(open(MainActivity.class), R.id.btnlokasi_bengkel, DataBengkelActivity.class);
        RecyclerView list = awaitList(lokasi, R.id.recyclerTemp);
        // Three workshops, in increasing distance from the fix.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Bengkel Sentosa Motor", text(list.getChildAt(0), R.id.txtNamaBengkel).getText().toString());
        assertEquals("Jarak: \u00b11.1 km", text(list.getChildAt(0), R.id.textJarak).getText().toString());
        assertEquals("Bengkel Sumber Rejeki", text(list.getChildAt(1), R.id.txtNamaBengkel).getText().toString());
        assertEquals("Bengkel Maju Jaya", text(list.getChildAt(2), R.id.txtNamaBengkel).getText().toString());

        // Row 1 opens in full on the detail screen. Its coordinates lie 0.037 degrees of latitude
        // and 0.001 of longitude from the fix. bengkel's formula gives about 4.11 km for that,
        // formatted as 4.1.
        list.getChildAt(1).performClick();
        Activity detail = awaitOpened(DetailBengkelActivity.class);
        String[] shown = {"Bengkel Sumber Rejeki", "Kode : BPUE-002", "Alamat : Jl. Malioboro 10, Yogyakarta",
                "Telp : 0274 512345", "Jarak : \u00b14.1 km", "Koordinat : -7.7930, 110.3660"};
        int[] ids = {R.id.text_header, R.id.txtKodeBengkel, R.id.txtAlamatBengkel, R.id.txtTelpBengkel, R.id.txtJarak, R.id.txtKoordinat};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(shown[i], text(detail.getWindow().getDecorView(), ids[i]).getText().toString());
        }
    }

    @Test
    public void withoutAFixToastsAndAsksNothing() throws Exception {
        Activity lokasi = clickOpens(open(MainActivity.class), R.id.btnlokasi_bengkel, DataBengkelActivity.class);
        assertEquals("Mohon Maaf Lokasi Anda Tidak Ditemukan", toast());
        // Waits, then runs the main looper's pending work, so anything posted late has landed
        // before the check that no list was attached.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(((RecyclerView) lokasi.findViewById(R.id.recyclerTemp)).getAdapter());
    }
}
