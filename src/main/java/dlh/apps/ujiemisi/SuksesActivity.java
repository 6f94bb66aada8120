/*
 * Result screen shared with ErrorActivity, which subclasses it and only changes the background, so
 * any change here shows on both screens.
 */
package dlh.apps.ujiemisi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Result screen after a save, update or delete. Shows the "error_text" extra; its button opens the
 * list that "act" names: "1" and "3" the vehicles, "2" and "4" the BPUE registrations.
 */
public class SuksesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sukses);

        Intent data = getIntent();
        TextView txtpesan = findViewById(R.id.txtpesan);
        txtpesan.setText(data.getStringExtra("error_text"));

        // Read once at creation and captured by the listener, so the target list is fixed for the
        // life of this screen.
        final String act = data.getStringExtra("act");
        Button btnkembali = findViewById(R.id.btnkembali);
        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any act other than "2" or "4", including a missing extra, goes back to the
                // vehicle list; e.g. act "3" opens DaftarKendaraanActivity.
                Class tujuan = DaftarKendaraanActivity.class;
                if ("2".equals(act) || "4".equals(act)) {
                    tujuan = PendaftaranBengkelActivity.class;
                }
                Intent godata = new Intent(SuksesActivity.this, tujuan);
                godata.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(godata);
            }
        });
    }
}
