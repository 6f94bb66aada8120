/*
 * Fetches the workshops near the device and lists them. onCreate reads the GPS provider's last
 * known fix and, only when there is one, hands its latitude and longitude as strings to
 * loadDataBengkel, which POSTs them to url_bengkel. The response listener turns the first array
 * element's "data" rows into DataBengkelModel objects and sets an AdapterDataBengkel on mRecycler,
 * the only state the two methods share. Without a fix, or when the reply fails to parse or reports
 * failure, the list simply stays without an adapter.
 */
package dlh.apps.ujiemisi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import dlh.apps.ujiemisi.Adapter.AdapterDataBengkel;
import dlh.apps.ujiemisi.Model.DataBengkelModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The workshops (BPUE) near the last known GPS location, as the server orders them.
 */
public class DataBengkelActivity extends AppCompatActivity {

    /**
     * Endpoint that takes the form fields latitude and longitude.
     */
    String url_bengkel = "http://api.example/android/bengkel.php";
    private RecyclerView mRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_bengkel);
        TextView text_header = findViewById(R.id.text_header);
        text_header.setText("Lokasi BPUE Uji Emisi");

        mRecycler = findViewById(R.id.recyclerTemp);
        mRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only a cached fix is read and no location update is requested, so a device that has
        // never had a GPS fix gets null here.
        Location lokasi = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (lokasi == null) {
            Toast.makeText(this, "Mohon Maaf Lokasi Anda Tidak Ditemukan", Toast.LENGTH_LONG).show();
            // Returns before any request is made, so the list never gets an adapter on this
            // screen.
            return;
        }
        loadDataBengkel(url_bengkel, String.valueOf(lokasi.getLatitude()), String.valueOf(lokasi.getLongitude()));
    }

    private void loadDataBengkel(String url, final String latitude, final String longitude) {
        // A fresh queue per call; each listener stops it once the single request has finished.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        Log.e("RESPONSE :",response);
                        List<DataBengkelModel> data_bengkel = new ArrayList<DataBengkelModel>();
                        try {
                            // Expected shape is an array whose first element holds "sukses" and a
                            // "data" array, e.g. [{"sukses":"1","data":[{...},{...}]}]; an empty
                            // outer array or a missing key throws JSONException and nothing is
                            // shown.
                            JSONArray array = new JSONArray(response);
                            JSONObject obj = array.getJSONObject(0);

                            JSONArray data = obj.getJSONArray("data");
                            // "data" is read before the status is checked, so a reply reporting
                            // failure must still carry a "data" array or it ends in the catch
                            // below.
                            Integer sukses = Integer.parseInt(obj.getString("sukses"));
                            if(sukses == 1){
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject c = data.getJSONObject(i);
                                    DataBengkelModel bengkel = new DataBengkelModel();
                                    bengkel.KodeBengkel = c.getString("KodeBengkel");
                                    bengkel.NamaBengkel = c.getString("NamaBengkel");
                                    bengkel.AlamatBengkel = c.getString("AlamatBengkel");
                                    bengkel.TelpBengkel = c.getString("TelpBengkel");
                                    bengkel.LatitudeBengkel = c.getString("LatitudeBengkel");
                                    bengkel.LongitudeBengkel = c.getString("LongitudeBengkel");
                                    // The distance stays the server's text; DetailBengkelActivity
                                    // shows it with a " km" suffix.
                                    bengkel.jarak = c.getString("jarak");
                                    data_bengkel.add(bengkel);
                                }
                                mRecycler.setAdapter(new AdapterDataBengkel(DataBengkelActivity.this, data_bengkel));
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
                // Sent as form fields of the POST body; the values are the decimal strings made by
                // String.valueOf in onCreate.
                Map<String, String> params = new HashMap<String, String>();
                params.put("latitude", latitude);
                params.put("longitude", longitude);
                return params;
            }
        };

        int socketTimeout = 30000;//30 seconds
        // 30 s socket timeout per attempt, with Volley's default retry count and backoff
        // multiplier.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);
    }
}
