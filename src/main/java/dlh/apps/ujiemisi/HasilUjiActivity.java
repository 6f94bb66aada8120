/*
 * Searches emission test results by plate number and lists them. Each press of btncari calls
 * loadHasilUji with the typed text, which POSTs it and, on success, replaces mRecycler's adapter
 * with an AdapterSejarah over the parsed tests and shows btndetail. btndetail's listener captures
 * that search's list, so after a new search it always refers to the latest successful result. A
 * reply reporting failure clears the list and hides btndetail; a network error or an unparsable
 * reply leaves the screen as it was.
 */
package dlh.apps.ujiemisi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import dlh.apps.ujiemisi.Adapter.AdapterSejarah;
import dlh.apps.ujiemisi.Model.SejarahModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Looks up the emission tests of one plate number. The detail button opens HasilUjiDetail with the
 * newest (first) test.
 */
public class HasilUjiActivity extends AppCompatActivity {

    /**
     * Endpoint that takes the form field nomor_kendaraan.
     */
    String url_hasil_uji = "http://api.example/android/hasil_uji.php";
    private RecyclerView mRecycler;
    /**
     * Made visible by a successful search and hidden again by a failed one; its click listener is
     * replaced on every success.
     */
    private Button btndetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hasil_uji);
        TextView text_header = findViewById(R.id.text_header);
        text_header.setText("Cek Hasil Uji Emisi");

        // Final because the click listener reads it; the text is read on each click, not once
        // here.
        final EditText nomor_kendaraan = findViewById(R.id.edtnomor_kendaraan);
        btndetail = findViewById(R.id.btndetail);
        mRecycler = findViewById(R.id.recyclerTemp);
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        Button btncari = findViewById(R.id.btncari);
        btncari.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is not checked: an empty plate is sent as it is, and the server's reply
                // decides what is shown.
                loadHasilUji(url_hasil_uji, nomor_kendaraan.getText().toString());
            }
        });
    }

    /**
     * The answer is a JSON array of tests, newest first. When the first one's "sukses" is not "1",
     * it holds only the "error" text, which is toasted.
     */
    private void loadHasilUji(String url, final String nomor_kendaraan) {
        // A new queue per search, stopped by whichever listener fires, so repeated searches don't
        // leave running queues behind.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        Log.e("RESPONSE :",response);
                        // Final so the detail button's listener, created later in this callback,
                        // keeps this search's list.
                        final List<SejarahModel> data_sejarah = new ArrayList<SejarahModel>();
                        try {
                            JSONArray array = new JSONArray(response);
                            JSONObject obj = array.getJSONObject(0);
                            // Only the first element's status decides; it is compared as a string,
                            // and a missing "sukses" throws JSONException into the catch.
                            if ("1".equals(obj.getString("sukses"))) {
                                // Unlike the other loaders there is no "data" wrapper: every
                                // element of the top-level array is one test, e.g. a reply of
                                // three elements gives three rows, newest at index 0.
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject c = array.getJSONObject(i);
                                    SejarahModel sejarah = new SejarahModel();
                                    sejarah.nomor_kendaraan = c.getString("nomor_kendaraan");
                                    sejarah.nomor_identifikasi_kendaraan = c.getString("nomor_identifikasi_kendaraan");
                                    sejarah.tanggal_uji = c.getString("tanggal_uji");
                                    sejarah.berlaku_sampai = c.getString("berlaku_sampai");
                                    sejarah.status_lulus = c.getString("status_lulus");
                                    sejarah.no_uji = c.getString("no_uji");
                                    data_sejarah.add(sejarah);
                                }
                                mRecycler.setAdapter(new AdapterSejarah(HasilUjiActivity.this, data_sejarah));
                                btndetail.setVisibility(View.VISIBLE);
                                btndetail.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Index 0 exists here because this listener is set only in
                                        // the success branch, whose loop has added at least the
                                        // first element.
                                        SejarahModel terbaru = data_sejarah.get(0);
                                        Intent goDetail = new Intent(HasilUjiActivity.this, HasilUjiDetail.class);
                                        goDetail.putExtra("nomor_kendaraan", terbaru.getnomor_kendaraan());
                                        goDetail.putExtra("nomor_identifikasi_kendaraan", terbaru.getnomor_identifikasi_kendaraan());
                                        // The test number travels under the key "code", not
                                        // "no_uji", so the receiving screen has to read that key.
                                        goDetail.putExtra("code", terbaru.getno_uji());
                                        goDetail.putExtra("tanggal_uji", terbaru.gettanggal_uji());
                                        goDetail.putExtra("berlaku_sampai", terbaru.getberlaku_sampai());
                                        goDetail.putExtra("status_lulus", terbaru.getstatus_lulus());
                                        startActivity(goDetail);
                                    }
                                });
                            } else {
                                // Drops the previous search's rows so that a failed search doesn't
                                // leave stale results on screen.
                                mRecycler.setAdapter(null);
                                btndetail.setVisibility(View.GONE);
                                // The failure element carries its own message, so a plate without
                                // tests shows whatever "error" text the server sent.
                                Toast.makeText(HasilUjiActivity.this, obj.getString("error"),
                                        Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("nomor_kendaraan", nomor_kendaraan);
                return params;
            }
        };

        int socketTimeout = 30000;//30 seconds
        // 30 s socket timeout per attempt, with Volley's default retries and backoff.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }
}
