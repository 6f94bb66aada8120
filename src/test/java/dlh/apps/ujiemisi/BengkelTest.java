/*
 * End-to-end tests of BPUE registration: every test enters from MainActivity and follows each
 * started activity with the base class helpers, so a screen that starts something unexpected fails
 * at the next awaitOpened. The helpers build up the path: openList reaches the list, newForm opens
 * an empty form and waits for its kabupaten spinner, register saves one entry, and openRow opens
 * an existing entry's form. Assertions check visible texts, colours and button visibilities and,
 * through stored, what the backend kept; stub.answerWith switches the HTTP status of later
 * replies.
 */
package dlh.apps.ujiemisi;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stubs.StartApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Workshop (BPUE) registration, from MainActivity's "Pendaftaran BPUE" button. */
public class BengkelTest extends AppTestBase {

    /**
     * Each call builds a new MainActivity and list, so no screen is reused between steps.
     */
    private static Activity openList() throws Exception {
        return clickOpens(open(MainActivity.class), R.id.btnpendaftaran_bengkel, PendaftaranBengkelActivity.class);
    }

    /**
     * The form is ready for save or update only once its kabupaten spinner has an adapter;
     * returning the form lets calls be chained.
     */
    private static Activity awaitKabupaten(final Activity form) throws Exception {
        StartApp.idleUntil(() -> ((Spinner) form.findViewById(R.id.edtwilayah)).getAdapter() != null);
        return form;
    }

    private static Activity newForm() throws Exception {
        return awaitKabupaten(clickOpens(openList(), R.id.btn_tambah_link, FormPendaftaranBengkelActivity.class));
    }

    private static void fill(Activity form, String nama, String alamat, String telp, String email, String tdp) {
        type(form, R.id.edtnama_bpue, nama);
        type(form, R.id.edtalamat, alamat);
        type(form, R.id.edttelp, telp);
        type(form, R.id.edtemail, email);
        type(form, R.id.edtTdp, tdp);
    }

    /**
     * Only nama and TDP vary, so entries differ where the list and the duplicate check look;
     * reaching SuksesActivity is what confirms the save.
     */
    private static void register(String nama, String tdp) throws Exception {
        Activity form = newForm();
        fill(form, nama, "Jl. Kaliurang 7", "0274 555", "bengkel@contoh.id", tdp);
        clickOpens(form, R.id.btn_insertdata, SuksesActivity.class);
    }

    /**
     * Waits for the list to load before clicking, since rows exist as children only after the
     * adapter is set and layout has run.
     */
    private static Activity openRow(int row) throws Exception {
        RecyclerView list = awaitList(openList(), R.id.recyclerTemp);
        list.getChildAt(row).performClick();
        return awaitKabupaten(awaitOpened(FormPendaftaranBengkelActivity.class));
    }

    @Test
    public void listShowsThisDevicesRegistrationsWithTheirStatus() throws Exception {
        // Verifying between the two saves leaves only the first entry verified, so row 0 shows
        // green and row 1 red.
        register("Bengkel Satu", "TDP 1");
        verifyAll("bpue", "status");
        register("Bengkel Dua", "TDP 2");

        RecyclerView list = awaitList(openList(), R.id.recyclerTemp);
        assertEquals(2, list.getAdapter().getItemCount());
        View verified = list.getChildAt(0);
        assertEquals("Bengkel Satu", text(verified, R.id.txtNamaBpue).getText().toString());
        assertEquals("TDP 1", text(verified, R.id.txtNoTdp).getText().toString());
        assertEquals("Sudah Verifikasi", text(verified, R.id.txtverifikasi).getText().toString());
        assertEquals(color(R.color.colorGreen), text(verified, R.id.txtverifikasi).getCurrentTextColor());
        TextView waiting = text(list.getChildAt(1), R.id.txtverifikasi);
        assertEquals("Belum Verifikasi", waiting.getText().toString());
        assertEquals(color(R.color.colorRed), waiting.getCurrentTextColor());
    }

    @Test
    public void newFormFillsKabupatenAndSavesTheRegistration() throws Exception {
        Activity form = newForm();
        Spinner kabupaten = form.findViewById(R.id.edtwilayah);
        // Five entries in the spinner; index 2 is saved as "Bantul", as the stored row check below
        // confirms.
        assertEquals(5, kabupaten.getAdapter().getCount());
        kabupaten.setSelection(2);
        fill(form, "Bengkel Tiga", "Jl. Bantul 3", "0274 333", "tiga@contoh.id", "TDP 3");

        Activity sukses = clickOpens(form, R.id.btn_insertdata, SuksesActivity.class);
        assertEquals("Data berhasil disimpan. Silakan Tunggu Konfirmasi Dari Kami", message(sukses));
        assertEquals("Bantul", stored("bpue")[0].get("kabupaten").getAsString());
        Activity list = clickOpens(sukses, R.id.btnkembali, PendaftaranBengkelActivity.class);
        assertEquals("Bengkel Tiga", text(awaitList(list, R.id.recyclerTemp).getChildAt(0), R.id.txtNamaBpue).getText().toString());
    }

    @Test
    public void saveChecksEachFieldAndTheEmailFormatBeforeSending() throws Exception {
        Activity form = newForm();
        // Each row is nama, alamat, telp, email, TDP and the expected toast; only one field per
        // row is wrong, so the rows together cover the checks in order from nama to TDP.
        String[][] cases = {
                {"", "A", "1", "a@b.id", "T", "Mohon Maaf Nama Bengkel Masih Kosong"},
                {"N-1", "A", "1", "a@b.id", "T", "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Nama Bengkel"},
                {"N", "", "1", "a@b.id", "T", "Mohon Maaf Anda Belum Memasukan Alamat"},
                {"N", "A/1", "1", "a@b.id", "T", "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Alamat BPUE"},
                {"N", "A", "", "a@b.id", "T", "Mohon Maaf Anda Belum Memasukan Telp"},
                {"N", "A", "+62", "a@b.id", "T", "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Telp"},
                {"N", "A", "1", "", "T", "Mohon Maaf Anda Belum Memasukan Alamat Email"},
                {"N", "A", "1", "a@b", "T", "Mohon Maaf Format Email Anda Salah"},
                {"N", "A", "1", "a@b.id", "", "Mohon Maaf Anda Belum Memasukan Nomor TDP"},
                {"N", "A", "1", "a@b.id", "T-1", "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada No TDP"},
        };
        // The same form is reused; every click must fail validation, so no activity is started and
        // nothing is stored.
        for (String[] c : cases) {
            fill(form, c[0], c[1], c[2], c[3], c[4]);
            form.findViewById(R.id.btn_insertdata).performClick();
            assertEquals(c[5], toast());
        }
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, stored("bpue").length);
    }

    @Test
    public void sameTdpAgainEndsOnTheErrorScreenWithTheServersMessage() throws Exception {
        register("Bengkel Empat", "TDP 4");
        Activity form = newForm();
        fill(form, "Bengkel Lain", "Jl. Lain", "0274", "lain@contoh.id", "TDP 4");

        Activity error = clickOpens(form, R.id.btn_insertdata, ErrorActivity.class);
        // A duplicate passes the form's checks and reaches the server, so the error screen shows
        // the server's text with the TDP inside it.
        assertEquals("Mohon Maaf Nomor TDP TDP 4 Sudah Terdaftar", message(error));
        clickOpens(error, R.id.btnkembali, PendaftaranBengkelActivity.class);
    }

    @Test
    public void unverifiedRowOpensTheFilledFormToUpdateAndDelete() throws Exception {
        Activity form = newForm();
        ((Spinner) form.findViewById(R.id.edtwilayah)).setSelection(3);
        fill(form, "Bengkel Lima", "Jl. Wates 5", "0274 5", "lima@contoh.id", "TDP 5");
        clickOpens(form, R.id.btn_insertdata, SuksesActivity.class);

        form = openRow(0);
        assertEquals("Bengkel Lima", ((TextView) form.findViewById(R.id.edtnama_bpue)).getText().toString());
        assertEquals("Jl. Wates 5", ((TextView) form.findViewById(R.id.edtalamat)).getText().toString());
        assertEquals("lima@contoh.id", ((TextView) form.findViewById(R.id.edtemail)).getText().toString());
        assertEquals("Kulon Progo", ((Spinner) form.findViewById(R.id.edtwilayah)).getSelectedItem().toString());
        // An unverified row opens in edit mode, with its fields filled from the stored entry.
        assertEquals(View.GONE, form.findViewById(R.id.btn_insertdata).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.btnUpdate).getVisibility());
        type(form, R.id.edttelp, "0274 555 5");
        Activity sukses = clickOpens(form, R.id.btnUpdate, SuksesActivity.class);
        assertEquals("Data berhasil Diupdate", message(sukses));
        assertEquals("0274 555 5", stored("bpue")[0].get("telp").getAsString());

        form = openRow(0);
        // Delete goes straight back to the list with a toast instead of passing through the result
        // screen.
        Activity list = clickOpens(form, R.id.btnhapus, PendaftaranBengkelActivity.class);
        assertEquals("Data berhasil dihapus", toast());
        assertEquals(0, awaitList(list, R.id.recyclerTemp).getAdapter().getItemCount());
    }

    @Test
    public void updateRejectedByTheServerEndsOnTheErrorScreen() throws Exception {
        register("Bengkel Enam", "TDP 6");
        register("Bengkel Tujuh", "TDP 7");
        // Row 1 is "Bengkel Tujuh"; giving it row 0's TDP makes the server reject the update.
        Activity form = openRow(1);
        type(form, R.id.edtTdp, "TDP 6");
        Activity error = clickOpens(form, R.id.btnUpdate, ErrorActivity.class);
        // A rejected update shows the server's text as a toast and a fixed text on the error
        // screen.
        assertEquals("Mohon Maaf Nomor TDP TDP 6 Sudah Terdaftar", toast());
        assertEquals("Data Error tidak berhasil Diupdate", message(error));
        clickOpens(error, R.id.btnkembali, PendaftaranBengkelActivity.class);
    }

    @Test
    public void serverErrorStatusEndsOnTheErrorScreenOrAToast() throws Exception {
        register("Bengkel Sembilan", "TDP 9");
        Activity form = newForm();
        fill(form, "Bengkel Sepuluh", "Jl. Magelang 10", "0274 10", "sepuluh@contoh.id", "TDP 10");
        // Set after the form is ready, so only the save request gets the 500.
        stub.answerWith(500);
        assertEquals("Data Error tidak berhasil disimpan", message(clickOpens(form, R.id.btn_insertdata, ErrorActivity.class)));

        stub.answerWith(200);
        // Back to 200 so that the list and the form's kabupaten load normally before the next 500.
        form = openRow(0);
        stub.answerWith(500);
        assertEquals("Data Error tidak berhasil Diupdate", message(clickOpens(form, R.id.btnUpdate, ErrorActivity.class)));
        // A failed delete does not navigate; the test waits for its toast, then checks that no
        // activity was started and that the entry is still stored.
        form.findViewById(R.id.btnhapus).performClick();
        StartApp.idleUntil(() -> "Data Error tidak berhasil Dihapus".equals(toast()));
        assertEquals("Data Error tidak berhasil Dihapus", toast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(1, stored("bpue").length);
    }

    @Test
    public void kabupatenThatFailedToLoadCountsAsNotChosenOnSaveAndUpdate() throws Exception {
        register("Bengkel Sebelas", "TDP 11");
        RecyclerView list = awaitList(openList(), R.id.recyclerTemp);
        // The 500 hits the requests the form makes when it opens, so its kabupaten spinner gets no
        // entries.
        stub.answerWith(500);
        list.getChildAt(0).performClick();
        Activity form = awaitOpened(FormPendaftaranBengkelActivity.class);
        form.findViewById(R.id.btnUpdate).performClick();
        assertEquals("Mohon Maaf Anda Belum Memilih Kabupaten", toast());

        // Still answering 500, so the new form's kabupaten load fails too and save reports the
        // same missing choice.
        form = clickOpens(openList(), R.id.btn_tambah_link, FormPendaftaranBengkelActivity.class);
        fill(form, "Bengkel Dua Belas", "Jl. Solo 12", "0274 12", "dua@contoh.id", "TDP 12");
        form.findViewById(R.id.btn_insertdata).performClick();
        assertEquals("Mohon Maaf Anda Belum Memilih Kabupaten", toast());
    }

    @Test
    public void verifiedRowOpensTheFormReadOnly() throws Exception {
        register("Bengkel Delapan", "TDP 8");
        verifyAll("bpue", "status");
        Activity form = openRow(0);
        // A verified entry offers no action: none of the four action buttons is shown.
        for (int id : new int[] {R.id.btn_insertdata, R.id.btntampildata, R.id.btnUpdate, R.id.btnhapus}) {
            assertEquals(View.GONE, form.findViewById(id).getVisibility());
        }
    }

    @Test
    public void backFromTheFormOpensTheList() throws Exception {
        // Back from the form does not just finish it; it starts the list activity, which
        // awaitOpened checks.
        newForm().onBackPressed();
        awaitOpened(PendaftaranBengkelActivity.class);
    }
}
