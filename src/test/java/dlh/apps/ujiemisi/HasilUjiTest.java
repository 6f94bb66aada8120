/*
 * Checks the test-result lookup. A plate typed on HasilUjiActivity is searched, its tests come
 * back as a list, and the detail button opens HasilUjiDetail for the newest one. The expected rows
 * follow BackendStub.hasilUji, which sorts a plate's tests newest first. When no test matches, it
 * answers a single element whose error text the app toasts. The last two tests start
 * HasilUjiDetail straight from an intent to check its status colour and what it does when offline.
 */
package dlh.apps.ujiemisi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Cek Hasil Uji": a plate's tests and the newest one's detail. */
public class HasilUjiTest extends AppTestBase {

    /**
     * Goes home, opens the search screen and submits the plate. The answer arrives later, so
     * callers wait for the list or the toast themselves.
     */
    private static Activity search(String plate) throws Exception {
        Activity hasil = clickOpens(open(MainActivity.class), R.id.btnhasil_uji, HasilUjiActivity.class);
        type(hasil, R.id.edtnomor_kendaraan, plate);
        hasil.findViewById(R.id.btncari).performClick();
        return hasil;
    }

    private static String shown(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id).getText().toString();
    }

    /**
     * Builds the intent HasilUjiDetail is started with, carrying only a code and a status, so a
     * test can reach the detail screen without searching first.
     */
    private static Intent detail(String status_lulus) {
        return new Intent(RuntimeEnvironment.getApplication(), HasilUjiDetail.class)
                .putExtra("code", "UE-1").putExtra("status_lulus", status_lulus);
    }

    @Test
    public void plateWithTestsListsThemAndOpensTheNewestInDetail() throws Exception {
        Activity hasil = search("AB 1234 CD");
        RecyclerView list = awaitList(hasil, R.id.recyclerTemp);
        // Both tests on this plate came back. BackendStub sorts them by test date descending, so
        // row 0 is the newer one.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("2026-11-27 (UE-2026-0457)", text(list.getChildAt(0), R.id.txtTglUji).getText().toString());
        assertEquals("Status: LULUS", text(list.getChildAt(0), R.id.textStatus_lulus).getText().toString());
        assertEquals("Status: TIDAK LULUS", text(list.getChildAt(1), R.id.textStatus_lulus).getText().toString());

        // The detail button opens the newest test, the one shown in row 0.
        Activity detail = clickOpens(hasil, R.id.btndetail, HasilUjiDetail.class);
        assertEquals("UE-2026-0457", shown(detail, R.id.text_header));
        assertEquals("UE-2026-0457", shown(detail, R.id.txtNoUji));
        assertEquals("No. Plat : AB 1234 CD", shown(detail, R.id.txtNoPlat));
        assertEquals("No. Rangka : MHKA1BA1JGK012345", shown(detail, R.id.txtNoRangka));
        assertEquals("Tgl Pengujian : 2026-11-27", shown(detail, R.id.txtTglUji));
        assertEquals("2027-11-27", shown(detail, R.id.txttglUjiSelanjutnya));
        Button lulus = detail.findViewById(R.id.button_lulus);
        assertEquals("LULUS", lulus.getText().toString());
        assertEquals(color(R.color.colorGreen), ((ColorDrawable) lulus.getBackground()).getColor());

        // Back from the detail returns to the search screen rather than to home.
        detail.onBackPressed();
        awaitOpened(HasilUjiActivity.class);
    }

    @Test
    public void plateWithoutTestsToastsTheServersError() throws Exception {
        Activity hasil = search("AB 9999 ZZ");
        // The error answer is toasted asynchronously, so the test idles until that exact text
        // appears before asserting on it.
        stubs.StartApp.idleUntil(() -> "Data Hasil Uji Tidak Ditemukan".equals(toast()));
        assertEquals("Data Hasil Uji Tidak Ditemukan", toast());
        assertNull(((RecyclerView) hasil.findViewById(R.id.recyclerTemp)).getAdapter());
        assertEquals(View.GONE, hasil.findViewById(R.id.btndetail).getVisibility());
    }

    @Test
    public void anyOtherStatusThanLulusShowsOnRed() {
        // Any status other than LULUS gets the red background, as this failing status shows.
        Button lulus = open(detail("TIDAK LULUS")).findViewById(R.id.button_lulus);
        assertEquals("TIDAK LULUS", lulus.getText().toString());
        assertEquals(color(R.color.colorRed), ((ColorDrawable) lulus.getBackground()).getColor());
    }

    @Test
    public void detailWithoutNetworkToastsAndCloses() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network through Robolectric's shadow makes the device look offline
        // before the detail opens. The screen then toasts and finishes itself at once.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity detail = open(detail("LULUS"));
        assertEquals("Mohon Maaf Untuk Menggunakan Aplikasi Ini Anda Harus Terhubung Ke Internet", toast());
        assertTrue(detail.isFinishing());
    }
}
