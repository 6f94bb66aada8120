/*
 * Shows one emission test result whose values all arrive as intent extras, after a network check
 * that toasts and closes the screen when offline. The pass label is green only for the exact text
 * "LULUS" and red for anything else, including a missing extra.
 */
package dlh.apps.ujiemisi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

public class HasilUjiDetail extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //check network connection
        if(!isNetworkAvailable(this)) {
            Toast.makeText(this, "Mohon Maaf Untuk Menggunakan Aplikasi Ini Anda Harus Terhubung Ke Internet",
                    Toast.LENGTH_LONG).show();
            //closing this screen
            finish();
        }
        // finish only schedules the close, so the layout is still set and filled even when
        // offline.
        setContentView(R.layout.activity_hasil_uji_detail);

        Intent data = getIntent();
        String nomor_kendaraan = data.getStringExtra("nomor_kendaraan");
        String nomor_identifikasi_kendaraan = data.getStringExtra("nomor_identifikasi_kendaraan");
        String code = data.getStringExtra("code");
        String tanggal_uji = data.getStringExtra("tanggal_uji");
        String berlaku_sampai = data.getStringExtra("berlaku_sampai");
        String status_lulus = data.getStringExtra("status_lulus");
        //set title header
        TextView text_header = findViewById(R.id.text_header);
        text_header.setText(code);

        //set nomer uji kendaraan
        TextView txtNoUji = findViewById(R.id.txtNoUji);
        txtNoUji.setText(code);

        //set button lulus/tdk lulus uji
        if("LULUS".equals(status_lulus)){
            Button button_lulus = findViewById(R.id.button_lulus);
            button_lulus.setText(status_lulus);
            button_lulus.setBackgroundColor(getResources().getColor(R.color.colorGreen));
        }else{
            Button button_lulus = findViewById(R.id.button_lulus);
            button_lulus.setText(status_lulus);
            button_lulus.setBackgroundColor(getResources().getColor(R.color.colorRed));
        }

        //set plat number
        TextView txtNoPlat = findViewById(R.id.txtNoPlat);
        // A missing extra is concatenated as the text "null".
        txtNoPlat.setText("No. Plat : "+ nomor_kendaraan);

        //set Tgl Uji
        TextView txtTglUji = findViewById(R.id.txtTglUji);
        txtTglUji.setText("Tgl Pengujian : "+ tanggal_uji);

        //set No rangka
        TextView txtNoRangka = findViewById(R.id.txtNoRangka);
        txtNoRangka.setText("No. Rangka : "+ nomor_identifikasi_kendaraan);

        //set tgl Uji selanjutnya
        TextView txttglUjiSelanjutnya = findViewById(R.id.txttglUjiSelanjutnya);
        // The validity date is shown bare, with no label prefix, unlike the fields above.
        txttglUjiSelanjutnya.setText(berlaku_sampai);
    }
    @Override
    public void onBackPressed() {
        // Back opens a fresh result list in place of the one beneath and closes this screen, so the
        // back stack does not grow.
        startActivity(new Intent(HasilUjiDetail.this, HasilUjiActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }
    /**
     * True only when an active network exists and reports itself connected; the active network is
     * looked up twice.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager conMan = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return conMan.getActiveNetworkInfo() != null && conMan.getActiveNetworkInfo().isConnected();
    }
}
