/*
 * Opens the home screen and checks its information list, loaded from the server, and its four
 * section buttons by label. It then clicks each button from the same home activity to confirm each
 * one opens its own screen.
 */
package dlh.apps.ujiemisi;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import stubs.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTestBase {

    @Test
    public void homeListsInformationAndOpensEachSection() throws Exception {
        Activity main = open(MainActivity.class);
        RecyclerView informasi = awaitList(main, R.id.recyclerTemp);
        // Three information entries; rows 0 and 1 are checked for region, time and place.
        assertEquals(3, informasi.getAdapter().getItemCount());
        assertEquals("Kota Yogyakarta", text(informasi.getChildAt(0), R.id.txtWilayah).getText().toString());
        assertEquals("Senin, 4 Januari 2027 08.00 - 14.00", text(informasi.getChildAt(0), R.id.txtWaktu).getText().toString());
        assertEquals("Lapangan Denggung", text(informasi.getChildAt(1), R.id.txtLokasi).getText().toString());
        assertTrue(StartApp.texts(main).containsAll(java.util.Arrays.asList("Cek Hasil Uji", "Daftar Uji Emisi", "Pendaftaran BPUE", "Lokasi BPUE")));

        // All four clicks start from the same home activity, so each button must still work after
        // the others were used.
        clickOpens(main, R.id.btnhasil_uji, HasilUjiActivity.class);
        clickOpens(main, R.id.btndaftar_kendaraan, DaftarKendaraanActivity.class);
        clickOpens(main, R.id.btnpendaftaran_bengkel, PendaftaranBengkelActivity.class);
        clickOpens(main, R.id.btnlokasi_bengkel, DataBengkelActivity.class);
    }
}
