/*
 * Home screen controller. onCreate wires four buttons through bukaMenu, each opening its own
 * activity with a plain intent, and then starts loadInformasi, which POSTs to url_informasi with
 * no form fields and fills mRecycler with an AdapterInformasi once the reply parses. The buttons
 * work independently of the list: they respond before, during and after the load, and a failed or
 * unparsable reply only leaves the list without an adapter.
 */
package dlh.apps.ujiemisi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import dlh.apps.ujiemisi.Adapter.AdapterInformasi;
import dlh.apps.ujiemisi.Model.InformasiModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home screen: one button per section, and the information list under them.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Endpoint of the information list; the request carries no parameters.
     */
    String url_informasi = "http://api.example/android/informasi.php";
    private RecyclerView mRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        TextView text_header = findViewById(R.id.text_header);
        text_header.setText("Uji Emisi Kendaraan");

        // Each call attaches one click listener; binding the same id twice would replace the first
        // listener.
        bukaMenu(R.id.btnhasil_uji, HasilUjiActivity.class);
        bukaMenu(R.id.btndaftar_kendaraan, DaftarKendaraanActivity.class);
        bukaMenu(R.id.btnpendaftaran_bengkel, PendaftaranBengkelActivity.class);
        bukaMenu(R.id.btnlokasi_bengkel, DataBengkelActivity.class);

        mRecycler = findViewById(R.id.recyclerTemp);
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Runs on every onCreate, so a recreated home screen fetches the list again.
        loadInformasi(url_informasi);
    }

    /**
     * The intent carries no extras, so every target has to start without any; tujuan is final so
     * the listener can capture it.
     */
    private void bukaMenu(int id_button, final Class tujuan) {
        findViewById(id_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, tujuan));
            }
        });
    }

    /**
     * Lists the "wilayah", "waktu" and "lokasi" of each entry, from the same response shape as
     * the loaders of FormPendaftaranActivity.
     */
    private void loadInformasi(String url) {
        // Fresh queue, stopped by whichever listener runs after the one request completes.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        Log.e("RESPONSE :",response);
                        List<InformasiModel> data_informasi = new ArrayList<InformasiModel>();
                        try {
                            // Expected shape:
                            // [{"sukses":"1","data":[{"wilayah":..,"waktu":..,"lokasi":..},
                            // ...]}]; only the first outer element is read.
                            JSONArray array = new JSONArray(response);
                            JSONObject obj = array.getJSONObject(0);

                            JSONArray data = obj.getJSONArray("data");
                            // Any value other than 1 leaves the list without an adapter; "data" is
                            // read first, so it must exist even then.
                            Integer sukses = Integer.parseInt(obj.getString("sukses"));
                            if(sukses == 1){
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject c = data.getJSONObject(i);
                                    InformasiModel informasi = new InformasiModel();
                                    informasi.wilayah = c.getString("wilayah");
                                    informasi.waktu = c.getString("waktu");
                                    informasi.lokasi = c.getString("lokasi");
                                    data_informasi.add(informasi);
                                }
                                // A new adapter per load; since the load runs once per onCreate,
                                // the list is filled once per screen instance.
                                mRecycler.setAdapter(new AdapterInformasi(MainActivity.this, data_informasi));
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
        });

        int socketTimeout = 30000;//30 seconds
        // 30 s per attempt, default retry count and backoff.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }
}
