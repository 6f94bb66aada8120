/*
 * Hosts the vehicle list screen: it sets the header text on the shared activity_daftar layout and
 * puts a ViewPendaftaranFragement into frame_container.
 */
package dlh.apps.ujiemisi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The vehicles registered from this device, shown by ViewPendaftaranFragement.
 */
public class DaftarKendaraanActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar);
        TextView text_header = findViewById(R.id.text_header);
        text_header.setText("Data Kendaraan Uji Emisi");
        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // replacing it again would throw away the restored one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new ViewPendaftaranFragement()).commit();
        }
    }
}
