/*
 * Exercises vehicle registration end to end: the list of this device's vehicles, the form that
 * adds, updates and deletes one, and the success and error screens the form ends on. Each test
 * goes from MainActivity to DaftarKendaraanActivity. The form must wait for its three spinners,
 * which are filled from the server, before anything is selected or saved. Duplicate messages,
 * statuses and kept rows come from BackendStub. stored reads back the saved rows, and
 * stub.answerWith makes the server fail on demand.
 */
package dlh.apps.ujiemisi;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Vehicle registration, from MainActivity's "Daftar Uji Emisi" button. */
public class KendaraanTest extends AppTestBase {

    private static Activity openList() throws Exception {
        return clickOpens(open(MainActivity.class), R.id.btndaftar_kendaraan, DaftarKendaraanActivity.class);
    }

    /**
     * The spinners get adapters only once their lists arrive. Saving before then sees empty lists,
     * which the save and update checks report as a missing vehicle type, as the last test shows.
     */
    private static void awaitSpinners(final Activity form) throws Exception {
        StartApp.idleUntil(() -> ((Spinner) form.findViewById(R.id.edttipe)).getAdapter() != null
                && ((Spinner) form.findViewById(R.id.edtjenis)).getAdapter() != null
                && ((Spinner) form.findViewById(R.id.edtbahan_bakar)).getAdapter() != null);
    }

    private static Activity newForm() throws Exception {
        Activity form = clickOpens(openList(), R.id.btn_tambah_link, FormPendaftaranActivity.class);
        awaitSpinners(form);
        return form;
    }

    private static void fill(Activity form, String plat, String rangka, String stnk) {
        type(form, R.id.edtno_kendaraan, plat);
        type(form, R.id.edtno_rangka, rangka);
        type(form, R.id.edtstnk, stnk);
    }

    /**
     * Values are derived from the plate, so AB 1001 AA gives frame number RAB1001AA and STNK "STNK
     * AB 1001 AA". Returns the success screen.
     */
    private static Activity register(String plat) throws Exception {
        Activity form = newForm();
        fill(form, plat, "R" + plat.replace(" ", ""), "STNK " + plat);
        return clickOpens(form, R.id.btn_insertdata, SuksesActivity.class);
    }

    private static String selected(Activity form, int id) {
        return ((Spinner) form.findViewById(id)).getSelectedItem().toString();
    }

    @Test
    public void listShowsThisDevicesVehiclesWithTheirStatus() throws Exception {
        register("AB 1001 AA");
        // verifyAll runs between the two registrations. Only the first vehicle is verified; the
        // second keeps the status 0 that BackendStub gives every new row.
        verifyAll("kendaraan", "status_verifikasi");
        register("AB 1002 BB");

        RecyclerView list = awaitList(openList(), R.id.recyclerTemp);
        // Rows keep their stored order, since BackendStub's read.php only filters by device id.
        assertEquals(2, list.getAdapter().getItemCount());
        View verified = list.getChildAt(0);
        assertEquals("AB 1001 AA", text(verified, R.id.txtNo_kendaraan).getText().toString());
        assertEquals("RAB1001AA", text(verified, R.id.txtNo_rangka).getText().toString());
        assertEquals("Sudah Verifikasi", text(verified, R.id.txtverifikasi).getText().toString());
        assertEquals(color(R.color.colorGreen), text(verified, R.id.txtverifikasi).getCurrentTextColor());
        TextView waiting = text(list.getChildAt(1), R.id.txtverifikasi);
        assertEquals("Belum Verifikasi", waiting.getText().toString());
        assertEquals(color(R.color.colorRed), waiting.getCurrentTextColor());
    }

    @Test
    public void newFormFillsItsSpinnersAndSavesTheVehicle() throws Exception {
        Activity form = newForm();
        // The spinner sizes are the lengths of the reference lists BackendStub serves for them.
        assertEquals(4, ((Spinner) form.findViewById(R.id.edttipe)).getAdapter().getCount());
        assertEquals(5, ((Spinner) form.findViewById(R.id.edtjenis)).getAdapter().getCount());
        assertEquals(3, ((Spinner) form.findViewById(R.id.edtbahan_bakar)).getAdapter().getCount());
        ((Spinner) form.findViewById(R.id.edtjenis)).setSelection(4);
        fill(form, "AB 2001 CC", "MHFXW42G8F0111111", "12345678");

        Activity sukses = clickOpens(form, R.id.btn_insertdata, SuksesActivity.class);
        assertEquals("Data berhasil disimpan. Silakan Tunggu Konfirmasi Dari Kami",
                text(sukses.getWindow().getDecorView(), R.id.txtpesan).getText().toString());
        // The spinners' selected texts are what gets sent and kept, not their positions.
        JsonObject saved = stored("kendaraan")[0];
        assertEquals("Sedan", saved.get("tipe_kendaraan").getAsString());
        assertEquals("Toyota", saved.get("jenis_kendaraan").getAsString());
        assertEquals("Bensin", saved.get("bahan_bakar").getAsString());

        // The success screen's back button leads to the list, where the new vehicle is row 0.
        Activity list = clickOpens(sukses, R.id.btnkembali, DaftarKendaraanActivity.class);
        RecyclerView rows = awaitList(list, R.id.recyclerTemp);
        assertEquals("AB 2001 CC", text(rows.getChildAt(0), R.id.txtNo_kendaraan).getText().toString());
    }

    @Test
    public void saveChecksEachFieldInOrderAndSendsNothingUntilAllPass() throws Exception {
        Activity form = newForm();
        // Each case breaks exactly one field while the earlier fields are valid, so the toasts
        // also fix the order of the checks: plate, frame number, then STNK, each checked first for
        // empty and then for special characters. A space passes, as in AB 1, while a hyphen or
        // slash does not.
        String[][] cases = {
                {"", "R1", "S1", "Mohon Maaf Nomor Plat Kendaraan Masih Kosong"},
                {"AB-1", "R1", "S1", "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Nomor Kendaraan"},
                {"AB 1", "", "S1", "Mohon Maaf Nomor Rangka Masih Kosong"},
                {"AB 1", "R/1", "S1", "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Nomor Rangka"},
                {"AB 1", "R1", "", "Mohon Maaf Nomor STNK Masih Kosong"},
                {"AB 1", "R1", "S-1", "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Nomor STNK"},
        };
        // The same form is reused. fill rewrites all three fields each round, so no earlier case
        // leaves a value behind.
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2]);
            form.findViewById(R.id.btn_insertdata).performClick();
            assertEquals(c[3], toast());
        }
        // Nothing was started and nothing was kept, so every check runs before any request is
        // sent.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, stored("kendaraan").length);
    }

    @Test
    public void samePlateAgainEndsOnTheErrorScreenWithTheServersMessage() throws Exception {
        register("AB 3001 DD");
        Activity form = newForm();
        // BackendStub compares plates with spaces removed and upper-cased, and answers a repeat
        // with kode 101 and the message the error screen shows. The frame number and STNK may
        // differ.
        fill(form, "AB 3001 DD", "R2", "S2");

        Activity error = clickOpens(form, R.id.btn_insertdata, ErrorActivity.class);
        assertEquals("Mohon Maaf Nomor Kendaraan AB 3001 DD Sudah Terdaftar",
                text(error.getWindow().getDecorView(), R.id.txtpesan).getText().toString());
        clickOpens(error, R.id.btnkembali, DaftarKendaraanActivity.class);
        // The repeat was refused, so only the first registration is kept.
        assertEquals(1, stored("kendaraan").length);
    }

    @Test
    public void unverifiedRowOpensTheFilledFormToUpdateAndDelete() throws Exception {
        // Non-default choices, so reopening can be seen to restore them from the saved row.
        Activity form = newForm();
        ((Spinner) form.findViewById(R.id.edttipe)).setSelection(2);
        ((Spinner) form.findViewById(R.id.edtjenis)).setSelection(1);
        ((Spinner) form.findViewById(R.id.edtbahan_bakar)).setSelection(1);
        fill(form, "AB 4001 EE", "R4", "S4");
        clickOpens(form, R.id.btn_insertdata, SuksesActivity.class);

        // Row 0 is unverified, so its form opens filled in, with the insert and show buttons
        // hidden.
        form = openRowAt(0);
        assertEquals("AB 4001 EE", ((TextView) form.findViewById(R.id.edtno_kendaraan)).getText().toString());
        assertEquals("R4", ((TextView) form.findViewById(R.id.edtno_rangka)).getText().toString());
        assertEquals("Pick Up", selected(form, R.id.edttipe));
        assertEquals("Honda", selected(form, R.id.edtjenis));
        assertEquals("Solar", selected(form, R.id.edtbahan_bakar));
        assertEquals(View.GONE, form.findViewById(R.id.btn_insertdata).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.btntampildata).getVisibility());
        type(form, R.id.edtstnk, "S4 BARU");
        // The success text says Diupdate, while BackendStub's pesan says diupdate, so this screen
        // shows the app's own text, not the server's.
        Activity sukses = clickOpens(form, R.id.btnUpdate, SuksesActivity.class);
        assertEquals("Data berhasil Diupdate", text(sukses.getWindow().getDecorView(), R.id.txtpesan).getText().toString());
        assertEquals("S4 BARU", stored("kendaraan")[0].get("no_stnk").getAsString());

        form = openRowAt(0);
        // Deleting returns to the list with a toast matching BackendStub's pesan, and the list is
        // then empty.
        Activity list = clickOpens(form, R.id.btnhapus, DaftarKendaraanActivity.class);
        assertEquals("Data berhasil dihapus", toast());
        assertEquals(0, awaitList(list, R.id.recyclerTemp).getAdapter().getItemCount());
    }

    @Test
    public void verifiedRowOpensTheFormReadOnly() throws Exception {
        register("AB 5001 FF");
        verifyAll("kendaraan", "status_verifikasi");
        Activity form = openRowAt(0);
        // A verified vehicle can only be viewed: none of the save, show, update or delete buttons
        // remains.
        for (int id : new int[] {R.id.btn_insertdata, R.id.btntampildata, R.id.btnUpdate, R.id.btnhapus}) {
            assertEquals(View.GONE, form.findViewById(id).getVisibility());
        }
    }

    @Test
    public void backFromTheFormOpensTheList() throws Exception {
        Activity form = newForm();
        // Back on the form opens the list rather than closing to home.
        form.onBackPressed();
        awaitOpened(DaftarKendaraanActivity.class);
    }

    @Test
    public void updateChecksItsFieldsAndShowsTheErrorScreenForAnyOtherAnswer() throws Exception {
        register("AB 6001 GG");
        register("AB 6002 HH");
        // Row 1 is the second vehicle, AB 6002 HH.
        Activity form = openRowAt(1);
        type(form, R.id.edtno_kendaraan, "");
        form.findViewById(R.id.btnUpdate).performClick();
        // The update's empty-plate message says Nomor Kendaraan, unlike the Nomor Plat Kendaraan
        // of the insert check.
        assertEquals("Mohon Maaf Nomor Kendaraan Masih Kosong", toast());

        // Giving this vehicle the other one's plate hits BackendStub's duplicate check, which
        // skips only the row being updated.
        type(form, R.id.edtno_kendaraan, "AB 6001 GG");
        Activity error = clickOpens(form, R.id.btnUpdate, ErrorActivity.class);
        assertEquals("Mohon Maaf Nomor Kendaraan AB 6001 GG Sudah Terdaftar",
                text(error.getWindow().getDecorView(), R.id.txtpesan).getText().toString());

        // An id with no stored row makes BackendStub answer kode 0, which the app shows as its
        // generic failure text. The form is reopened from the changed intent so it reads the new
        // id, and its spinners must be awaited again.
        form.getIntent().putExtra("id", "999");
        form = open(form.getIntent());
        awaitSpinners(form);
        error = clickOpens(form, R.id.btnUpdate, ErrorActivity.class);
        assertEquals("Data Error tidak berhasil disimpan", text(error.getWindow().getDecorView(), R.id.txtpesan).getText().toString());
    }

    @Test
    public void serverErrorStatusEndsOnTheErrorScreenOrAToast() throws Exception {
        register("AB 7001 JJ");
        Activity form = newForm();
        fill(form, "AB 7002 KK", "R7", "S7");
        // From here every request gets a 500 with no body, including the save.
        stub.answerWith(500);
        assertEquals("Data Error tidak berhasil disimpan", message(clickOpens(form, R.id.btn_insertdata, ErrorActivity.class)));

        // Back to 200 so the list and the form's spinners can load, then failing again before the
        // update.
        stub.answerWith(200);
        form = openRowAt(0);
        stub.answerWith(500);
        assertEquals("Data Error tidak berhasil disimpan", message(clickOpens(form, R.id.btnUpdate, ErrorActivity.class)));
        // A failed delete only toasts and stays put: no activity starts and the first registration
        // remains.
        form.findViewById(R.id.btnhapus).performClick();
        StartApp.idleUntil(() -> "Data Error tidak berhasil Dihapus".equals(toast()));
        assertEquals("Data Error tidak berhasil Dihapus", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, stored("kendaraan").length);
    }

    @Test
    public void listsThatFailedToLoadCountAsEmptyOnSaveAndUpdate() throws Exception {
        register("AB 8001 LL");
        RecyclerView list = awaitList(openList(), R.id.recyclerTemp);
        // The list has already loaded, and failing now means the row's form never gets its spinner
        // lists.
        stub.answerWith(500);
        list.getChildAt(0).performClick();
        Activity form = awaitOpened(FormPendaftaranActivity.class);
        form.findViewById(R.id.btnUpdate).performClick();
        // With the lists missing, the update stops at the vehicle type check.
        assertEquals("Mohon Maaf Tipe Kendaraan Masih Kosong", toast());

        // The server still fails, so the list stays empty, but the add button still opens a form.
        // awaitSpinners is skipped because those lists never come.
        form = clickOpens(openList(), R.id.btn_tambah_link, FormPendaftaranActivity.class);
        fill(form, "AB 8002 MM", "R8", "S8");
        form.findViewById(R.id.btn_insertdata).performClick();
        assertEquals("Mohon Maaf Tipe Kendaraan Masih Kosong", toast());
    }

    /** Opens the list and taps the row at that position. */
    private static Activity openRowAt(int row) throws Exception {
        RecyclerView list = awaitList(openList(), R.id.recyclerTemp);
        list.getChildAt(row).performClick();
        Activity form = awaitOpened(FormPendaftaranActivity.class);
        // The form fills its spinners after opening, so the caller gets it only once all three
        // have adapters.
        awaitSpinners(form);
        return form;
    }
}
