/*
 * Fills the workshop detail screen purely from the launching intent's string extras: NamaBengkel
 * becomes the header, and code, address, phone, distance and coordinates each get a labelled
 * TextView. A missing extra shows as the word "null" after its label, because string concatenation
 * turns a null reference into that text.
 */
package dlh.apps.ujiemisi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * One workshop, from the extras that AdapterDataBengkel passes.
 */
public class DetailBengkelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_bengkel);

        Intent data = getIntent();
        TextView text_header = findViewById(R.id.text_header);
        text_header.setText(data.getStringExtra("NamaBengkel"));

        // Built from a code point and placed directly before the distance value.
        String plus_mins = String.valueOf(Character.toChars(177));
        ((TextView) findViewById(R.id.txtKodeBengkel)).setText("Kode : " + data.getStringExtra("KodeBengkel"));
        ((TextView) findViewById(R.id.txtAlamatBengkel)).setText("Alamat : " + data.getStringExtra("AlamatBengkel"));
        ((TextView) findViewById(R.id.txtTelpBengkel)).setText("Telp : " + data.getStringExtra("TelpBengkel"));
        ((TextView) findViewById(R.id.txtJarak)).setText("Jarak : " + plus_mins + data.getStringExtra("jarak") + " km");
        ((TextView) findViewById(R.id.txtKoordinat)).setText("Koordinat : " + data.getStringExtra("LatitudeBengkel")
                + ", " + data.getStringExtra("LongitudeBengkel"));
    }
}
