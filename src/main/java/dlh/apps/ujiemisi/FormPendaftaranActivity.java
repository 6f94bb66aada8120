/*
 * Shows a vehicle form that creates a new record or, when started with an "id" extra, shows an
 * existing one for update or delete. onCreate starts three Volley loads that fill the spinners,
 * prefills the text fields from the Intent and wires the four buttons. The save and update
 * handlers validate the inputs before calling the ApiRequestDataKendaraan service from
 * Retroserver; the callbacks then route to SuksesActivity, ErrorActivity or
 * DaftarKendaraanActivity. The "id" extra is read again inside each spinner loader, because a
 * stored spinner value can only be selected once that spinner's list has arrived.
 */
package dlh.apps.ujiemisi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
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

import dlh.apps.ujiemisi.Model.ResponsModelDataKendaraan;
import dlh.apps.ujiemisi.api.ApiRequestDataKendaraan;
import dlh.apps.ujiemisi.api.Retroserver;

import java.util.ArrayList;
import java.util.Objects;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FormPendaftaranActivity extends AppCompatActivity {

    ProgressDialog pd;
    Button btnsave,btnupdate,btndelete,btnTampildata;
    /**
     * Shared by the three spinner loaders. Each response assigns a new list here before filling
     * it, and the ArrayAdapter keeps the list it was given. A later response therefore cannot
     * change the entries of a spinner that was already filled.
     */
    ArrayList<String> data_spinner;
    Spinner bahan_bakar;
    EditText nama,domisili,usia;
    /**
     * Each endpoint is passed to its matching loader in onCreate and is requested with POST and no
     * parameters. The loaders expect a JSON array whose first object carries "sukses" and a "data"
     * array.
     */
    String spinner_url_bahan_bakar = "http://api.example/android/bahan_bakar.php";
    String spinner_url_tipe_kendaraan = "http://api.example/android/tipe_kendaraan.php";
    String spinner_url_merk_kendaraan = "http://api.example/android/merk_kendaraan.php";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_form_pendaftaran);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        TextView text_header = findViewById(R.id.text_header);
        text_header.setText("Daftar Kendaraan Uji Emisi");

        // These views are final locals so the anonymous click listeners can capture them. The
        // edtjenis spinner read here as jenis_kendaraan is filled by loadSpinnerMerkKendaraan with
        // "nama_merk" values.
        final EditText no_kendaraan = findViewById(R.id.edtno_kendaraan);
        final EditText no_rangka = findViewById(R.id.edtno_rangka);
        final Spinner tipe_kendaraan= findViewById(R.id.edttipe);
        final Spinner jenis_kendaraan=findViewById(R.id.edtjenis);
        final EditText no_stnk = findViewById(R.id.edtstnk);
        final Spinner bahan_bakar = findViewById(R.id.edtbahan_bakar);

        // All three loads are asynchronous, and onCreate carries on before any list arrives. Until
        // then a spinner has no adapter, and getSelectedItem returns null. The handlers turn that
        // null into "" so the emptiness checks catch it.
        loadSpinnerBahanBakar(spinner_url_bahan_bakar);
        loadSpinnerTipeKendaraan(spinner_url_tipe_kendaraan);
        loadSpinnerMerkKendaraan(spinner_url_merk_kendaraan);

        Button btnTampildata= findViewById(R.id.btntampildata);
        Button btnupdate = findViewById(R.id.btnUpdate);
        Button btnsave = findViewById(R.id.btn_insertdata);
        Button btndelete = findViewById(R.id.btnhapus);
        Intent data = getIntent();
        // A non-null id puts the form in edit mode. The delete and update listeners capture this
        // value and send it as the record key.
        final String iddata = data.getStringExtra("id");
        if (iddata != null){
            //edit data
            Integer stat = Integer.valueOf(data.getStringExtra("status_verifikasi"));
            // Status 0 leaves only update and delete available, and status 1 hides all four
            // buttons, so the record can only be viewed. Any other value leaves the visibility
            // defined in the layout. The extra must hold an integer string for Integer.valueOf to
            // parse.
            if(stat == 0){
                //--- data belum diverifikasi
                btnsave.setVisibility(View.GONE);
                btnTampildata.setVisibility(View.GONE);
                btnupdate.setVisibility(View.VISIBLE);
                btndelete.setVisibility(View.VISIBLE);
            }else if(stat == 1){
                //--- data sudah diverifikasi
                btnsave.setVisibility(View.GONE);
                btnTampildata.setVisibility(View.GONE);
                btnupdate.setVisibility(View.GONE);
                btndelete.setVisibility(View.GONE);
            }

            // Only the text fields can be filled here. The spinners have no adapter yet, so their
            // stored values are selected later by the loaders.
            no_kendaraan.setText(data.getStringExtra("no_kendaraan"));
            no_rangka.setText(data.getStringExtra("no_rangka"));
            no_stnk.setText(data.getStringExtra("no_stnk"));
        }

        btnTampildata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the vehicle list with FLAG_ACTIVITY_NEW_TASK; this form is not finished
                // and stays behind it.
                Intent godata = new Intent(FormPendaftaranActivity.this,DaftarKendaraanActivity.class);
                godata.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(godata);
            }
        });

        //btn hapus
        btndelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar is shown for the whole request, and each callback hides it
                // again.
                final ProgressBar progressBar = findViewById(R.id.progressbar);
                progressBar.setVisibility(View.VISIBLE);

                // Each click builds a new service proxy from the shared Retroserver client.
                ApiRequestDataKendaraan api = Retroserver.getClient().create(ApiRequestDataKendaraan.class);
                // The delete request sends only the record id captured from the Intent. No field
                // values are included.
                Call<ResponsModelDataKendaraan> del = api.deleteDataKendaraan(iddata);

                // enqueue runs the call off the main thread. Retrofit on Android delivers
                // onResponse and onFailure back on the main thread, so the callbacks can change
                // views and show toasts directly.
                del.enqueue(new Callback<ResponsModelDataKendaraan>() {
                    @Override
                    public void onResponse(Call<ResponsModelDataKendaraan> call, Response<ResponsModelDataKendaraan> response) {
                        Log.d("Retro","onResponse");

                        // The server's message is shown and the user goes back to the list. An
                        // error status has no body: the user is told and stays on the form.
                        progressBar.setVisibility(View.INVISIBLE);
                        if (response.body() == null) {
                            Toast.makeText(FormPendaftaranActivity.this, "Data Error tidak berhasil Dihapus",
                                    Toast.LENGTH_LONG).show();
                            return;
                        }
                        Toast.makeText(FormPendaftaranActivity.this, response.body().getPesan(),
                                Toast.LENGTH_LONG).show();

                        // Any response with a body counts as a completed delete, whatever its
                        // message says, and returns the user to the list.
                        Intent gotampil = new Intent(FormPendaftaranActivity.this,DaftarKendaraanActivity.class);
                        gotampil.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(gotampil);
                    }

                    @Override
                    public void onFailure(Call<ResponsModelDataKendaraan> call, Throwable t) {
                        // A failed delete is logged and told. The user stays on the form.
                        Log.d("Retro","onFailure");
                        progressBar.setVisibility(View.INVISIBLE);
                        Toast.makeText(FormPendaftaranActivity.this, "Data Error tidak berhasil Dihapus",
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        });

        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar is looked up on each click. It only becomes visible once
                // validation has passed.
                final ProgressBar progressBar = findViewById(R.id.progressbar);

                String sno_kendaraan = no_kendaraan.getText().toString();
                String sno_rangka = no_rangka.getText().toString();
                // Objects.toString with a default of "" turns a null selection into an empty
                // string. A null selection happens when a spinner is empty or its list has not
                // loaded yet, and the isEmpty check below then reports it.
                String stipe_kendaraan = Objects.toString(tipe_kendaraan.getSelectedItem(), "");
                String sjenis_kendaraan = Objects.toString(jenis_kendaraan.getSelectedItem(), "");
                String sno_stnk = no_stnk.getText().toString();
                String sbahan_bakar = Objects.toString(bahan_bakar.getSelectedItem(), "");

                // Allows letters, digits, dots, commas and spaces in any number, so an empty
                // string matches as well; emptiness is caught by the isEmpty checks. For example,
                // "B 1234 XY" passes, while "B-1234" fails on the hyphen.
                String pattern = "[a-zA-Z0-9., ]*";
                // Checks run in form order, and only the first failure shows a toast, so the
                // request is sent only when every branch passes. The three spinners are checked
                // only for emptiness, not against the pattern.
                if(TextUtils.isEmpty(sno_kendaraan)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Nomor Kendaraan Masih Kosong",
                            Toast.LENGTH_LONG).show();
                }else if(!sno_kendaraan.matches(pattern)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Nomor Kendaraan",
                            Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(sno_rangka)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Nomor Rangka Masih Kosong",
                            Toast.LENGTH_LONG).show();
                }else if(!sno_rangka.matches(pattern)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Nomor Rangka",
                            Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(stipe_kendaraan)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Tipe Kendaraan Masih Kosong",
                            Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(sjenis_kendaraan)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Jenis Kendaraan Masih Kosong",
                            Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(sno_stnk)) {
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon" +
                            " Maaf Nomor STNK Masih Kosong",
                            Toast.LENGTH_LONG).show();
                }else if(!sno_stnk.matches(pattern)) {
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon" +
                            " Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Nomor STNK",
                            Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(sbahan_bakar)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Bahan Bakar Masih Kosong",
                            Toast.LENGTH_LONG).show();
                }else {
                    progressBar.setVisibility(View.VISIBLE);

                    ApiRequestDataKendaraan api = Retroserver.getClient().create(ApiRequestDataKendaraan.class);

                    // The values are read from the views again rather than taken from the
                    // validated strings. This happens on the same click on the main thread, so
                    // getSelectedItem is known to be non-null after the checks above.
                    Call<ResponsModelDataKendaraan> update = api.updateDataKendaraan(iddata, no_kendaraan.getText().toString(),
                            no_rangka.getText().toString(),
                            tipe_kendaraan.getSelectedItem().toString(),
                            jenis_kendaraan.getSelectedItem().toString(),
                            no_stnk.getText().toString(),
                            bahan_bakar.getSelectedItem().toString());
                    update.enqueue(new Callback<ResponsModelDataKendaraan>() {
                        @Override
                        public void onResponse(Call<ResponsModelDataKendaraan> call, Response<ResponsModelDataKendaraan> respon) {
                            Log.d("Retro", "Response");

                            //--- tampilkan Pesan
                            if (respon.body() != null) {
                                Toast.makeText(FormPendaftaranActivity.this, respon.body().getPesan(),
                                        Toast.LENGTH_LONG).show();
                            }

                            // Result codes: "1" means success and "101" means a server-side
                            // rejection whose message is passed on. Any other code, or an error
                            // status without a body, shows a generic error.
                            String kode = respon.body() != null ? respon.body().getKode() : "";
                            //--- jika kode = 1 moveactivitysuksesupdate
                            if (kode.equals("1")) {
                                // The target is started from the base Context, which is not an
                                // Activity. Starting an activity from a non-Activity context needs
                                // FLAG_ACTIVITY_NEW_TASK. The "error_text" and "act" extras are
                                // read by the target activity.
                                Intent goInput = new Intent(getBaseContext(), SuksesActivity.class);
                                goInput.putExtra("error_text", "Data berhasil Diupdate");
                                goInput.putExtra("act", "1");
                                goInput.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(goInput);
                            } else if (kode.equals("101")) {
                                Intent goInput = new Intent(getBaseContext(), ErrorActivity.class);
                                // This branch is reached only when the body was non-null, because
                                // a missing body yields a kode of "". Calling getPesan here is
                                // therefore safe from a null body.
                                goInput.putExtra("error_text", respon.body().getPesan());
                                goInput.putExtra("act", "3");
                                goInput.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(goInput);
                            } else {
                                Intent goInput = new Intent(getBaseContext(), ErrorActivity.class);
                                goInput.putExtra("error_text", "Data Error tidak berhasil disimpan");
                                goInput.putExtra("act", "3");
                                goInput.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(goInput);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponsModelDataKendaraan> call, Throwable t) {
                            Log.d("Retro", "OnFailure");
                            // A network failure hides the bar and keeps the user on the form with
                            // the entered values intact, so the update can be retried.
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(FormPendaftaranActivity.this, "Data Error tidak berhasil Diupdate",
                                    Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        });

        btnsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The progress bar stays hidden until every input check has passed.
                final ProgressBar progressBar = findViewById(R.id.progressbar);

                //genereate device id
                final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
                final String tmDevice, tmSerial, androidId;
                // Concatenating with "" turns a null result into the text "null". A missing device
                // id, SIM serial or ANDROID_ID therefore still gives a fixed string to hash.
                // getDeviceId and getSimSerialNumber need phone-state permission at runtime.
                tmDevice = "" + tm.getDeviceId();
                tmSerial = "" + tm.getSimSerialNumber();
                androidId = "" + Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                // The UUID's most significant 64 bits come from the ANDROID_ID hash, which is
                // widened from int to long. The least significant bits combine the device id hash,
                // shifted into the upper 32 bits, with the SIM serial hash using OR. The same
                // inputs always give the same UUID string, so repeated saves from one device send
                // the same deviceId.
                UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
                // The device id is computed on every click before validation runs. It is used only
                // if all checks pass and the request is sent.
                String deviceId = deviceUuid.toString();

                String sno_kendaraan = no_kendaraan.getText().toString();
                String sno_rangka = no_rangka.getText().toString();
                String stipe_kendaraan = Objects.toString(tipe_kendaraan.getSelectedItem(), "");
                String sjenis_kendaraan = Objects.toString(jenis_kendaraan.getSelectedItem(), "");
                String sno_stnk = no_stnk.getText().toString();
                String sbahan_bakar = Objects.toString(bahan_bakar.getSelectedItem(), "");

                // This is the same pattern as in the update handler, so a value accepted there is
                // accepted here too.
                String pattern = "[a-zA-Z0-9., ]*";
                if(TextUtils.isEmpty(sno_kendaraan)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Nomor Plat Kendaraan Masih Kosong",
                            Toast.LENGTH_LONG).show();
                }else if(!sno_kendaraan.matches(pattern)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Nomor Kendaraan",
                            Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(sno_rangka)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Nomor Rangka Masih Kosong",
                            Toast.LENGTH_LONG).show();
                }else if(!sno_rangka.matches(pattern)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Nomor Rangka",
                            Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(stipe_kendaraan)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Tipe Kendaraan Masih Kosong",
                            Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(sjenis_kendaraan)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Jenis Kendaraan Masih Kosong",
                            Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(sno_stnk)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Nomor STNK Masih Kosong",
                            Toast.LENGTH_LONG).show();
                }else if(!sno_stnk.matches(pattern)) {
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon" +
                            " Maaf Harap Dilarang Menggunakan Karakter Spesial Pada Nomor STNK",
                            Toast.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(sbahan_bakar)){
                    Toast.makeText(FormPendaftaranActivity.this, "Mohon " +
                            "Maaf Bahan Bakar Masih Kosong",
                            Toast.LENGTH_LONG).show();
                }else {
                    progressBar.setVisibility(View.VISIBLE);

                    ApiRequestDataKendaraan api = Retroserver.getClient().create(ApiRequestDataKendaraan.class);
                    // A new record is identified by the computed deviceId instead of a record id.
                    // The already validated strings are sent unchanged.
                    Call<ResponsModelDataKendaraan> send = api.sendDataKendaraan(deviceId, sno_kendaraan, sno_rangka, stipe_kendaraan,
                            sjenis_kendaraan, sno_stnk, sbahan_bakar);
                    send.enqueue(new Callback<ResponsModelDataKendaraan>() {
                        @Override
                        public void onResponse(Call<ResponsModelDataKendaraan> call, Response<ResponsModelDataKendaraan> respon) {
                            Log.d("RETRO", "response : " + respon.body());
                            // An error status has no body and takes the generic error below.
                            String kode = respon.body() != null ? respon.body().getKode() : "";

                            //--- cek jika kode = 1 -> maka suksesactivity
                            if (kode.equals("1")) {
                                Intent goInput = new Intent(getBaseContext(), SuksesActivity.class);
                                // The success screen is told through "error_text" to show a
                                // waiting-for-confirmation message, with "act" set to "1" as in
                                // the update path.
                                goInput.putExtra("error_text", "Data berhasil disimpan. Silakan Tunggu Konfirmasi Dari Kami");
                                goInput.putExtra("act", "1");
                                goInput.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(goInput);
                            } else if (kode.equals("101")) {
                                Intent goInput = new Intent(getBaseContext(), ErrorActivity.class);
                                // The body is known to be non-null here, because kode could only
                                // be "101" if it came from getKode on a body.
                                goInput.putExtra("error_text", respon.body().getPesan());
                                goInput.putExtra("act", "3");
                                goInput.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(goInput);
                            } else {
                                Intent goInput = new Intent(getBaseContext(), ErrorActivity.class);
                                goInput.putExtra("error_text", "Data Error tidak berhasil disimpan");
                                goInput.putExtra("act", "3");
                                goInput.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                getBaseContext().startActivity(goInput);
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponsModelDataKendaraan> call, Throwable t) {
                            // A failed send is logged and told, and the user stays on the form.
                            Log.e("RETRO", "Falure : Gagal Mengirim Request");
                            // Unlike the response path, a failure stays on this form. The progress
                            // bar must be hidden again, or it would keep spinning.
                            progressBar.setVisibility(View.INVISIBLE);
                            Toast.makeText(FormPendaftaranActivity.this, "Data Error tidak berhasil disimpan",
                                    Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });


    }

    @Override
    public void onBackPressed() {
        //--- mengarahkan tombol back ke DaftarKendaraanActivity
        Intent goInput = new Intent(this, DaftarKendaraanActivity.class);
        // super.onBackPressed is not called, so the default back handling does not run. The list
        // is started with FLAG_ACTIVITY_NEW_TASK instead.
        goInput.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(goInput);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SetValueSpinner();
    }

    private void SetValueSpinner() {

    }

    /**
     * Fills the edtjenis spinner with "nama_merk" values. In edit mode it then selects the entry
     * equal to the "jenis_kendaraan" extra.
     */
    private void loadSpinnerMerkKendaraan(String url) {
        // Each loader creates its own RequestQueue for a single request, and both listeners stop
        // that queue once the request has finished.
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        Log.e("RESPONSE :",response);

                        data_spinner = new ArrayList<String>();

                        try {

                            // Expects a response shaped like
                            // [{"sukses":"1","data":[{"nama_merk":"A"},{"nama_merk":"B"}]}], which
                            // yields the entries A then B in that order. Malformed JSON or a
                            // missing key throws JSONException, which is caught below, and the
                            // spinner is then left unchanged.
                            JSONArray array = new JSONArray(response);
                            JSONObject obj = array.getJSONObject(0);

                            JSONArray data = obj.getJSONArray("data");
                            Integer sukses = Integer.parseInt(obj.getString("sukses"));
                            Spinner merk_kendaraanx = findViewById(R.id.edtjenis);

                            // The adapter is set only when "sukses" parses to 1. Any other value
                            // leaves the spinner without entries, so validation reports it as
                            // empty.
                            if(sukses == 1){

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject c = data.getJSONObject(i);
                                    String nama_merk = c.getString("nama_merk");

                                    data_spinner.add(c.getString("nama_merk"));

                                    Log.e("RESPONSE DATA :", nama_merk);
                                    Log.e("data :",c.getString("nama_merk"));
                                }

                                merk_kendaraanx.setAdapter(new ArrayAdapter<String>
                                        (FormPendaftaranActivity.this,
                                                android.R.layout.simple_spinner_dropdown_item,data_spinner));

                                //--- EDIT DATA
                                Intent datax = getIntent();
                                // Edit mode is detected again from the Intent, because this
                                // callback runs after onCreate has already returned.
                                final String iddata = datax.getStringExtra("id");
                                if (iddata != null) {
                                    //--- pilih nilai yang tersimpan
                                    try{
                                        // ArrayAdapter.getPosition returns the index found by
                                        // equals, or -1 when the stored value is not in the list.
                                        // Anything thrown while selecting is only logged, and the
                                        // spinner keeps its first entry.
                                        merk_kendaraanx.setSelection(
                                                ((ArrayAdapter<String>) merk_kendaraanx.getAdapter())
                                                        .getPosition(datax.getStringExtra("jenis_kendaraan")));
                                    }catch (Exception e){
                                        Log.e("ERROR",e.toString());
                                    }



                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or HTTP error the queue is stopped and no adapter is set, so this
                // spinner stays empty for the lifetime of the form.
                requestQueue.stop();
                error.printStackTrace();
            }
        });

        // Gives each attempt a 30000 ms timeout with Volley's default retry count. Each retry
        // grows the timeout by the default backoff multiplier.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    /**
     * Works like loadSpinnerMerkKendaraan, but fills the edttipe spinner from "nama_tipe" values
     * and in edit mode selects the "tipe_kendaraan" extra.
     */
    private void loadSpinnerTipeKendaraan(String url) {

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        Log.e("RESPONSE :",response);

                        // This replaces the shared list field. Whichever loader answers last
                        // leaves its own list in data_spinner, and the spinners already filled are
                        // not affected.
                        data_spinner = new ArrayList<String>();

                        try {

                            JSONArray array = new JSONArray(response);
                            JSONObject obj = array.getJSONObject(0);

                            JSONArray data = obj.getJSONArray("data");
                            Integer sukses = Integer.parseInt(obj.getString("sukses"));
                            // The spinner is looked up by id again inside the callback. The local
                            // declared in onCreate is not in scope here.
                            Spinner tipe_kendaraanx = findViewById(R.id.edttipe);

                            if(sukses == 1){

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject c = data.getJSONObject(i);
                                    String nama_tipe = c.getString("nama_tipe");

                                    data_spinner.add(c.getString("nama_tipe"));

                                    Log.e("RESPONSE DATA :", nama_tipe);
                                    Log.e("data :",c.getString("nama_tipe"));
                                }

                                tipe_kendaraanx.setAdapter(new ArrayAdapter<String>
                                        (FormPendaftaranActivity.this,
                                                android.R.layout.simple_spinner_dropdown_item,data_spinner));

                                //--- EDIT DATA
                                Intent datax = getIntent();
                                final String iddata = datax.getStringExtra("id");
                                // Only forms opened with an "id" extra preselect a value. A new
                                // form keeps the adapter's first entry selected.
                                if (iddata != null) {
                                    //--- pilih nilai yang tersimpan
                                    try{
                                        tipe_kendaraanx.setSelection(
                                                ((ArrayAdapter<String>) tipe_kendaraanx.getAdapter())
                                                        .getPosition(datax.getStringExtra("tipe_kendaraan")));
                                    }catch (Exception e){
                                        Log.e("ERROR",e.toString());
                                    }



                                }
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

        // Uses the same timeout and retry settings as the other two loaders.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }

    /**
     * Works like the other loaders, but fills the edtbahan_bakar spinner from "nama_bahan_bakar"
     * values. In edit mode it selects the "bahan_bakar" extra.
     */
    private void loadSpinnerBahanBakar(String url) {
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        requestQueue.stop();
                        Log.e("RESPONSE :",response);

                        data_spinner = new ArrayList<String>();

                        try {

                            JSONArray array = new JSONArray(response);
                            JSONObject obj = array.getJSONObject(0);

                            JSONArray data = obj.getJSONArray("data");
                            Integer sukses = Integer.parseInt(obj.getString("sukses"));
                            // This is the same view the onCreate listeners read through their
                            // local bahan_bakar, so once the adapter is set here the save and
                            // update checks see its selection.
                            Spinner bahan_bakarx = findViewById(R.id.edtbahan_bakar);

                            if(sukses == 1){

                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject c = data.getJSONObject(i);
                                    String nama_bahan_bakar = c.getString("nama_bahan_bakar");

                                    data_spinner.add(c.getString("nama_bahan_bakar"));

                                    Log.e("RESPONSE DATA :", nama_bahan_bakar);
                                    Log.e("data :",c.getString("nama_bahan_bakar"));
                                }

                                bahan_bakarx.setAdapter(new ArrayAdapter<String>
                                        (FormPendaftaranActivity.this,
                                                android.R.layout.simple_spinner_dropdown_item,data_spinner));

                                //--- EDIT DATA
                                Intent datax = getIntent();
                                final String iddata = datax.getStringExtra("id");
                                if (iddata != null) {
                                    //--- pilih nilai yang tersimpan
                                    try{
                                        // A stored value that is absent from the loaded list
                                        // yields position -1, and any exception it causes is
                                        // caught and logged.
                                        bahan_bakarx.setSelection(
                                                ((ArrayAdapter<String>) bahan_bakarx.getAdapter())
                                                        .getPosition(datax.getStringExtra("bahan_bakar")));
                                    }catch (Exception e){
                                        Log.e("ERROR",e.toString());
                                    }



                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Stopping the queue ends its dispatcher threads. Without this, each form launch
                // would leave three idle queues behind.
                requestQueue.stop();
                error.printStackTrace();
            }
        });

        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        requestQueue.add(stringRequest);

    }


}
