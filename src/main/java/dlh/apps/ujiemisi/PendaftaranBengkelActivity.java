/*
 * Hosts the BPUE registration list: the same activity_daftar layout and header pattern as the
 * vehicle list, with a viewPendaftaranBengkelFragment placed in frame_container.
 */
package dlh.apps.ujiemisi;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * The BPUE registrations made from this device, shown by viewPendaftaranBengkelFragment.
 */
public class PendaftaranBengkelActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar);
        TextView text_header = findViewById(R.id.text_header);
        text_header.setText("Data Pendaftaran BPUE");
        // Only on a fresh start; after recreation the restored fragment is kept instead of being
        // replaced.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new viewPendaftaranBengkelFragment()).commit();
        }
    }
}
