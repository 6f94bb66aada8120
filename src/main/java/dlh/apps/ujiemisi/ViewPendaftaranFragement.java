/*
 * Shows the vehicles for this device. It builds an identifier from device values, requests that
 * identifier's vehicles through Retrofit, and fills the list with AdapterDataKendaraan when the
 * answer arrives. The request is asynchronous, so onCreateView returns at once, and the list stays
 * empty with the progress bar showing until a callback runs. A button opens the registration form
 * blank, while tapping a row opens it through the adapter with that vehicle's data.
 */
package dlh.apps.ujiemisi;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import dlh.apps.ujiemisi.Adapter.AdapterDataKendaraan;
import dlh.apps.ujiemisi.Model.DataKendaraanModel;
import dlh.apps.ujiemisi.Model.ResponsModelDataKendaraan;
import dlh.apps.ujiemisi.api.ApiRequestDataKendaraan;
import dlh.apps.ujiemisi.api.Retroserver;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ViewPendaftaranFragement extends Fragment{
    private RecyclerView mRecycler;
    private RecyclerView.LayoutManager mManager;
    private RecyclerView.Adapter mAdapter;
    /**
     * Starts empty and is replaced, not filled, by the list from a successful response.
     */
    private List<DataKendaraanModel> mItems = new ArrayList<>();
    ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The progress bar stays visible from here until the request below answers or fails.
        View rootView = inflater.inflate(R.layout.fragment_view_pendaftaran_fragement, container, false);
        final ProgressBar progressBar = rootView.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        //initialize recycler view
        mRecycler = rootView.findViewById(R.id.recyclerTemp);
        mManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(mManager);

        //create feature identi device (IMEI_PHONE,SERIAL_IMEI,ANDROID_ID)
        final TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The "" + prefix turns a null result into the text "null", so hashCode below is always
        // called on a string.
        final String tmDevice, tmSerial, androidId;
        // getDeviceId and getSimSerialNumber need the phone-state permission and throw a
        // SecurityException without it.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // The Android ID's hash becomes the high 64 bits, and the device hash, shifted left 32
        // bits and OR'd with the SIM serial hash, becomes the low 64 bits. The same three values
        // always give the same deviceId, so changing this formula changes the key sent to the
        // server.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        Log.e("Device ID", deviceId);

        //atur untuk provider apinya
        ApiRequestDataKendaraan api  = Retroserver.getClient().create(ApiRequestDataKendaraan.class);

        // enqueue returns immediately; Retrofit on Android runs onResponse and onFailure on the
        // main thread, which is why they can touch the views directly.
        Call<ResponsModelDataKendaraan> getdata = api.getDataKendaraan(deviceId);
        getdata.enqueue(new Callback<ResponsModelDataKendaraan>() {
            @Override
            public void onResponse(Call<ResponsModelDataKendaraan> call, Response<ResponsModelDataKendaraan> response) {
                Log.e("RETRO", "RESPONSE : "+response.code());
                // Any other status code is only logged, and the progress bar is hidden.
                if (response.code() == 200) {
                    Log.e("RETRO", "RESPONSE : "+response.code());
                    // A new adapter wraps the returned list and replaces whatever adapter the
                    // RecyclerView had before.
                    mItems = response.body().getResult();
                    mAdapter = new AdapterDataKendaraan(getContext(),mItems);
                    mRecycler.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();
                    progressBar.setVisibility(View.INVISIBLE);
                } else {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
            @Override
            public void onFailure(Call<ResponsModelDataKendaraan> call, Throwable t) {
                //proses untuk memunculkan pesan ketika gagal
                progressBar.setVisibility(View.INVISIBLE);
                // Network and conversion errors arrive here; the list stays empty, and only the
                // progress bar is hidden and the error logged.
                Log.e("RETRO", "FAILED : respon gagal"+t.toString());
            }
        });

        //method untuk memancing click link [+]
        Button btn_tambah_link = rootView.findViewById(R.id.btn_tambah_link);
        btn_tambah_link.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the form with no extras, unlike a row tap in the adapter, which passes the
                // selected vehicle's fields.
                Intent godata = new Intent(getActivity(), FormPendaftaranActivity.class);
                godata.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(godata);
            }
        });
        return rootView;
    }

}
