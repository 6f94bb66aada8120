/*
 * Registers, edits or deletes a workshop record through a form. It uses Retrofit for the record
 * calls and Volley for the region list. onCreate starts the region download, fills the fields from
 * the intent extras when an "id" extra is present, and wires four buttons. Save and update run the
 * same chain of field checks, stop at the first failure with a toast, and only then send the call;
 * their callbacks choose a success or error screen by the returned code. The region spinner fills
 * asynchronously, so a stored region can only be selected after the list arrives.
 */
package dlh.apps.ujiemisi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import dlh.apps.ujiemisi.Model.ResponsModelDataPendaftaranBengkel;
import dlh.apps.ujiemisi.api.ApiRequestDataPendaftaranBengkel;
import dlh.apps.ujiemisi.api.RetroserverPendaftaranBengkel;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormPendaftaranBengkelActivity extends AppCompatActivity {
    /**
     * Endpoint posted to once per onCreate; its reply fills the region spinner.
     */
    String spinner_url_kabupaten = "http://registry.example/android/kabupaten.php";
    /**
     * Region names from the last list reply, in server order, used as the spinner adapter's
     * backing data; a new list replaces it on every reply.
     */
    ArrayList<String> data_spinner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_pendaftaran_bengkel);
        // Started before the views are read, so the request runs while the form is set up. The
        // reply lands later on the main thread, so the spinner stays empty until then, and a save
        // or update in that window fails the region check.
        loadSpinnerKabupaten(spinner_url_kabupaten);
        //set title pendaftaran
        TextView text_header = findViewById(R.id.text_header);
        text_header.setText("Pendaftaran BPUE Uji Emisi");
        final EditText nama_bpue = findViewById(R.id.edtnama_bpue);
        final EditText alamat_bpue = findViewById(R.id.edtalamat);
        final Spinner kabupaten = findViewById(R.id.edtwilayah);
        final EditText telp = findViewById(R.id.edttelp);
        final EditText email = findViewById(R.id.edtemail);
        final EditText no_tdp = findViewById(R.id.edtTdp);
        final Button btnTampildata = findViewById(R.id.btntampildata);
        final Button btnupdate = findViewById(R.id.btnUpdate);
        final Button btnsave = findViewById(R.id.btn_insertdata);
        final Button btndelete = findViewById(R.id.btnhapus);
        final Intent data = getIntent();
        // A non-null id means an existing record is opened for editing or viewing. Null means a
        // new registration, and fields and buttons keep their layout state.
        final String iddata = data.getStringExtra("id");

        if (iddata != null){
            Integer stat = Integer.valueOf(data.getStringExtra("status_verifikasi"));

            // Status 0 shows only update and delete. Status 1 hides all four buttons, so the
            // record is view-only. Any other value leaves the visibility from the layout.
            if (stat == 0){
                btnsave.setVisibility(View.GONE);
                btnTampildata.setVisibility(View.GONE);
                btnupdate.setVisibility(View.VISIBLE);
                btndelete.setVisibility(View.VISIBLE);
            }else if (stat == 1){
                btnsave.setVisibility(View.GONE);
                btnTampildata.setVisibility(View.GONE);
                btnupdate.setVisibility(View.GONE);
                btndelete.setVisibility(View.GONE);
            }
            // The region is not set here because the spinner has no items yet;
            // loadSpinnerKabupaten selects it from the "kabupaten" extra once the list loads.
            nama_bpue.setText(data.getStringExtra("nama_bpue"));
            alamat_bpue.setText(data.getStringExtra("alamat_bpue"));
            telp.setText(data.getStringExtra("telp"));
            email.setText(data.getStringExtra("email"));
            no_tdp.setText(data.getStringExtra("no_tdp"));
        }

        // Opens the list screen with FLAG_ACTIVITY_NEW_TASK without finishing this form.
        btnTampildata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent godata = new Intent(FormPendaftaranBengkelActivity.this, PendaftaranBengkelActivity.class);
                godata.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(godata);
            }
        });
        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes by the id from the intent extras; a new service proxy is created from
                // the shared client on each click.
                ApiRequestDataPendaftaranBengkel api = RetroserverPendaftaranBengkel.getClient().create(ApiRequestDataPendaftaranBengkel.class);

                Call<ResponsModelDataPendaftaranBengkel> del = api.deleteDataPendaftaranBengkel(iddata);

                del.enqueue(new Callback<ResponsModelDataPendaftaranBengkel>() {
                    @Override
                    public void onResponse(Call<ResponsModelDataPendaftaranBengkel> call, Response<ResponsModelDataPendaftaranBengkel> response) {
                        Log.d("Retro","onResponse");

                        // The server message is shown and the list is opened. An error status has no
                        // body: the user is told and stays on this screen, as after a failed request,
                        // which is only logged.
                        if (response.body() == null) {
                            Toast.makeText(FormPendaftaranBengkelActivity.this, "Data Error tidak berhasil Dihapus", Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast.makeText(FormPendaftaranBengkelActivity.this, response.body().getPesan(), Toast.LENGTH_LONG).show();

                        Intent gotampil = new Intent(FormPendaftaranBengkelActivity.this, PendaftaranBengkelActivity.class);
                        gotampil.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(gotampil);
                    }

                    @Override
                    public void onFailure(Call<ResponsModelDataPendaftaranBengkel> call, Throwable t) {
                        Log.d("Retro","onFailure");
                    }
                });
            }
        });
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fields are read at click time, not when the listener is built, so changes typed
                // after the form opened are the ones sent.
                String snama_bpue    =  nama_bpue.getText().toString();
                // Objects.toString turns a null selection into an empty string, which the region
                // check below rejects. The selection is null when the region list has not loaded
                // or came back empty.
                String skabupaten    =  Objects.toString(kabupaten.getSelectedItem(), "");
                String salamat_bpue  =  alamat_bpue.getText().toString();
                String stelp         =  telp.getText().toString();
                String semail        =  email.getText().toString();
                String sno_tdp       =  no_tdp.getText().toString();
                // Allows only ASCII letters, digits, dot, comma and space. For example "Jl.
                // Merdeka 5" passes, while "Jl. Merdeka #5" or a phone number written "+62 812" is
                // rejected. Email uses its own check instead.
                String pattern       = "[a-zA-Z0-9., ]*";

                // Checks run in form order and only the first failing one is toasted, so several
                // problems surface one per click; nothing is sent until all pass.
                if (TextUtils.isEmpty(snama_bpue))  {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Nama Bengkel Masih Kosong", Toast.LENGTH_LONG).show();
                }else if (!snama_bpue.matches(pattern)) {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Nama Bengkel", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(skabupaten))  {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Anda Belum Memilih Kabupaten", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(salamat_bpue))  {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Anda Belum Memasukan Alamat", Toast.LENGTH_LONG).show();
                }else if (!salamat_bpue.matches(pattern)) {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Alamat BPUE", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(stelp))  {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Anda Belum Memasukan Telp", Toast.LENGTH_LONG).show();
                }else if (!stelp.matches(pattern)) {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Telp", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(semail)) {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Anda Belum Memasukan Alamat Email", Toast.LENGTH_LONG).show();
                }else if (!isValidEmail(semail)) {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Format Email Anda Salah", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(sno_tdp))  {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Anda Belum Memasukan Nomor TDP", Toast.LENGTH_LONG).show();
                }else if (!sno_tdp.matches(pattern)) {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada No TDP", Toast.LENGTH_LONG).show();
                }else{
                    ApiRequestDataPendaftaranBengkel api = RetroserverPendaftaranBengkel.getClient().create(ApiRequestDataPendaftaranBengkel.class);

                    // Update keys on the intent id, while save puts the device-derived id in the
                    // same first position.
                    Call<ResponsModelDataPendaftaranBengkel> update = api.updateDataPendaftaranBengkel(iddata,snama_bpue,skabupaten,salamat_bpue,stelp,semail,sno_tdp);

                    update.enqueue(new Callback<ResponsModelDataPendaftaranBengkel>() {
                        @Override
                        public void onResponse(Call<ResponsModelDataPendaftaranBengkel> call, Response<ResponsModelDataPendaftaranBengkel> response) {
                            Log.d("Retro","Response");

                            // The server's own message is toasted first. After that, only code "1"
                            // counts as success and any other code, or an error status without a
                            // body, leads to the error screen with a fixed text.
                            if (response.body() != null) {
                                Toast.makeText(FormPendaftaranBengkelActivity.this, response.body().getPesan(), Toast.LENGTH_LONG).show();
                            }
                            if (response.body() != null && response.body().getKode().equals("1")){
                                // Both outcomes start the next screen from the base context, which
                                // is why FLAG_ACTIVITY_NEW_TASK is set; this form is not finished
                                // and stays beneath.
                                Intent goInput = new Intent(getBaseContext(), SuksesActivity.class);
                                goInput.putExtra("error_text", "Data berhasil Diupdate");
                                goInput.putExtra("act", "2");
                                goInput.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(goInput);
                            }else {
                                Intent goInput = new Intent(getBaseContext(), ErrorActivity.class);
                                goInput.putExtra("error_text", "Data Error tidak berhasil Diupdate");
                                goInput.putExtra("act", "4");
                                goInput.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(goInput);
                            }

                        }

                        @Override
                        public void onFailure(Call<ResponsModelDataPendaftaranBengkel> call, Throwable t) {
                            // A failed request is only logged; the user sees no message and stays
                            // on the form.
                            Log.d("Retro","OnFailure");
                        }
                    });
                }
            }
        });
        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device id is built on every save click, before validation, so it is computed
                // even when a field check then fails.
                final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

                final String tmDevice, tmSerial, androidId;
                // Concatenating with an empty string turns a null return into the text "null", so
                // the hashCode calls below never receive null.
                tmDevice = "" + tm.getDeviceId();
                tmSerial = "" + tm.getSimSerialNumber();
                androidId = "" + Settings.Secure.getString(getContentResolver(),Settings.Secure.ANDROID_ID);

                // The most significant 64 bits are the Android id hash widened from int. The least
                // significant 64 bits are the device id hash shifted into the top 32 bits, ORed
                // with the SIM serial hash widened to long. The same three input strings always
                // give the same UUID, so repeated saves from one device send the same id.
                UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
                String deviceId = deviceUuid.toString();

                String snama_bpue    =  nama_bpue.getText().toString();
                String skabupaten    =  Objects.toString(kabupaten.getSelectedItem(), "");
                String salamat_bpue  =  alamat_bpue.getText().toString();
                String stelp         =  telp.getText().toString();
                String semail        =  email.getText().toString();
                String sno_tdp       =  no_tdp.getText().toString();
                String pattern       = "[a-zA-Z0-9., ]*";

                if (TextUtils.isEmpty(snama_bpue))  {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Nama Bengkel Masih Kosong", Toast.LENGTH_LONG).show();
                }else if (!snama_bpue.matches(pattern)) {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Nama Bengkel", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(skabupaten))  {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Anda Belum Memilih Kabupaten", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(salamat_bpue))  {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Anda Belum Memasukan Alamat", Toast.LENGTH_LONG).show();
                }else if (!salamat_bpue.matches(pattern)) {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Alamat BPUE", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(stelp))  {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Anda Belum Memasukan Telp", Toast.LENGTH_LONG).show();
                }else if (!stelp.matches(pattern)) {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Telp", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(semail)) {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Anda Belum Memasukan Alamat Email", Toast.LENGTH_LONG).show();
                }else if (!isValidEmail(semail)) {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Format Email Anda Salah", Toast.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(sno_tdp))  {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Anda Belum Memasukan Nomor TDP", Toast.LENGTH_LONG).show();
                }else if (!sno_tdp.matches(pattern)) {
                    Toast.makeText(FormPendaftaranBengkelActivity.this, "Mohon Maaf Harap Dilarang Menggunakan Karakter Spesial Pada No TDP", Toast.LENGTH_LONG).show();
                }else{
                    ApiRequestDataPendaftaranBengkel api = RetroserverPendaftaranBengkel.getClient().create(ApiRequestDataPendaftaranBengkel.class);

                    // Save sends the device UUID rather than an intent id, so a new record carries
                    // this device's identifier.
                    Call<ResponsModelDataPendaftaranBengkel> send = api.sendDataPendaftaranBengkel(deviceId,snama_bpue,skabupaten,salamat_bpue,stelp,semail,sno_tdp);

                    send.enqueue(new Callback<ResponsModelDataPendaftaranBengkel>() {
                        @Override
                        public void onResponse(Call<ResponsModelDataPendaftaranBengkel> call, Response<ResponsModelDataPendaftaranBengkel> response) {
                            Log.d("RETRO", "response : " + response.body());
                            // A missing body, as with an HTTP error status, becomes the empty code
                            // and falls through to the generic error branch.
                            String kode = response.body() != null ? response.body().getKode() : "";
                            // "1" means saved and "101" means rejected with a server-provided
                            // reason shown on the error screen. Any other code, or an error status
                            // without a body, shows a generic error text.
                            if (kode.equals("1")) {
                                Intent goInput = new Intent(getBaseContext(), SuksesActivity.class);
                                goInput.putExtra("error_text", "Data berhasil disimpan. Silakan Tunggu Konfirmasi Dari Kami");
                                goInput.putExtra("act", "2");
                                goInput.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(goInput);
                            }else if (kode.equals("101")) {
                                Intent goInput = new Intent(getBaseContext(), ErrorActivity.class);
                                // This branch is reached only when kode came from a non-null body,
                                // so reading the body again here cannot hit null.
                                goInput.putExtra("error_text", response.body().getPesan());
                                goInput.putExtra("act", "4");
                                goInput.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(goInput);
                            }else
                            {
                                Intent goInput = new Intent(getBaseContext(), ErrorActivity.class);
                                goInput.putExtra("error_text", "Data Error tidak berhasil disimpan");
                                goInput.putExtra("act", "4");
                                goInput.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(goInput);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponsModelDataPendaftaranBengkel> call, Throwable t) {
                            Log.d("RETRO", "Falure : Gagal Mengirim Request");
                        }
                    });
                }
            }
        });
    }
    public final static boolean isValidEmail(CharSequence target) {
        return TextUtils.isEmpty(target) ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }
    private void loadSpinnerKabupaten(String url){
        // A new request queue is created on every call, bound to the application context, and
        // stopped once the answer or the error is in.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        // POST with no parameters. The reply is expected to be a JSON array whose first object
        // holds a "sukses" value and a "data" array of objects, each carrying "name".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                Log.e("RESPONSE :",response);
                // The list is reset before parsing, so a reply that fails to parse leaves an empty
                // list. The spinner adapter is only replaced when sukses is 1.
                data_spinner = new ArrayList<String>();
                try {
                    JSONArray response_array = new JSONArray(response);
                    final JSONObject obj = response_array.getJSONObject(0);
                    JSONArray data =  obj.getJSONArray("data");
                    Integer sukses = Integer.parseInt(obj.getString("sukses"));
                    Spinner wilayahx = findViewById(R.id.edtwilayah);

                    // Any sukses other than 1 leaves the spinner as it was.
                    if (sukses == 1){
                        for (int i = 0; i < data.length(); i++){
                            JSONObject c = data.getJSONObject(i);
                            data_spinner.add(c.getString("name"));
                        }
                        wilayahx.setAdapter(new ArrayAdapter<String>(FormPendaftaranBengkelActivity.this , android.R.layout.simple_spinner_dropdown_item, data_spinner));
                        // The intent is read again here because this method runs apart from
                        // onCreate and cannot see its local iddata.
                        final Intent intent = getIntent();
                        final String iddata = intent.getStringExtra("id");

                        if (iddata != null) {
                            try {

                                // Restores the stored region by matching its name against the
                                // loaded list; getPosition returns -1 when the name is absent, and
                                // any exception from the cast or selection is logged without
                                // stopping the load.
                                wilayahx.setSelection(((ArrayAdapter<String>)wilayahx.getAdapter()).getPosition(intent.getStringExtra("kabupaten")));

                            } catch (Exception e) {
                                Log.e("ERROR",e.toString());
                            }
                        }

                    }
                }catch (JSONException e) {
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

        // Each attempt times out after 30000 ms; the retry count and backoff multiplier are
        // Volley's defaults.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    @Override
    public void onBackPressed() {

        // Opens the list screen in a new task in place of the default back behaviour; super is not
        // called, so this form is not finished.
        Intent goInput = new Intent(FormPendaftaranBengkelActivity.this, PendaftaranBengkelActivity.class);
        goInput.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goInput);
    }
}
