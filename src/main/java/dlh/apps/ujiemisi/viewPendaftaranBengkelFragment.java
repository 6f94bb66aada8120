/*
 * Shows the workshop registrations for this device. It derives a device identifier, requests that
 * identifier's registrations through Retrofit, and shows them with AdapterDataPendaftaranBengkel.
 * onCreateView sets up the list and button and returns at once; the list is filled later, on the
 * main thread, when the asynchronous callback arrives. On the success path, any exception while
 * reading the body or building the adapter is caught and logged, and the progress bar is hidden.
 * The add button opens the workshop form with no extras.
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

import dlh.apps.ujiemisi.Adapter.AdapterDataPendaftaranBengkel;
import dlh.apps.ujiemisi.Model.PendaftaranBengkelModel;
import dlh.apps.ujiemisi.Model.ResponsModelDataPendaftaranBengkel;
import dlh.apps.ujiemisi.api.ApiRequestDataPendaftaranBengkel;
import dlh.apps.ujiemisi.api.RetroserverPendaftaranBengkel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class viewPendaftaranBengkelFragment extends Fragment{
    private RecyclerView mRecycler;
    private RecyclerView.LayoutManager mManager;
    private RecyclerView.Adapter mAdapter;
    /**
     * Starts empty and is replaced by the list from a successful response; it then refers to the
     * same list the adapter reads.
     */
    private List<PendaftaranBengkelModel> mItems = new ArrayList<>();
    ProgressDialog pd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The progress bar stays visible until a response is handled or the catch below runs.
        View rootView = inflater.inflate(R.layout.fragment_view_pendaftaran_bengkel, container, false);
        final ProgressBar progressBar = rootView.findViewById(R.id.progressbar);
        progressBar.setVisibility(View.VISIBLE);
        //initialize recycler view
        mRecycler = rootView.findViewById(R.id.recyclerTemp);
        mManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycler.setLayoutManager(mManager);

        //create feature identi device (IMEI_PHONE,SERIAL_IMEI,ANDROID_ID)
        final TelephonyManager tm = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        // The "" + prefixes turn null results into the string "null", so hashCode is always
        // callable. getDeviceId and getSimSerialNumber need the phone-state permission and throw a
        // SecurityException without it.
        final String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(getActivity().getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // The Android ID's hash becomes the high 64 bits, and the device hash, shifted left 32
        // bits and OR'd with the SIM serial hash, becomes the low 64 bits. This is the same
        // derivation the vehicle list uses, and changing it changes the deviceId sent in every
        // request.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        Log.e("Device ID", deviceId);

        //atur untuk provider apinya
        ApiRequestDataPendaftaranBengkel api  = RetroserverPendaftaranBengkel.getClient().create(ApiRequestDataPendaftaranBengkel.class);

        // enqueue returns at once; Retrofit on Android runs the callbacks on the main thread, so
        // they can update the progress bar and RecyclerView.
        Call<ResponsModelDataPendaftaranBengkel> getdata = api.getDataPendaftaranBengkel(deviceId);
        getdata.enqueue(new Callback<ResponsModelDataPendaftaranBengkel>() {
            @Override
            public void onResponse(Call<ResponsModelDataPendaftaranBengkel> call, Response<ResponsModelDataPendaftaranBengkel> response) {
                Log.e("RETRO", "RESPONSE : "+response.code());
                // Any other status code is only logged, and the progress bar is hidden.
                if(response.code()==200)
                {
                        Log.e("RETRO", "RESPONSE : " + response.code());
                        try {
                            // response.body() is read here and again below; a null body throws a
                            // NullPointerException at this line, which the catch handles, leaving
                            // the list empty.
                            Log.e("RESULT", "RESPONSE : " +response.body().getResult());
                            //proses json
                            mItems = response.body().getResult();
                            // A new adapter wraps the returned list and replaces the
                            // RecyclerView's previous adapter.
                            mAdapter = new AdapterDataPendaftaranBengkel(getContext(),mItems);
                            mRecycler.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                            progressBar.setVisibility(View.INVISIBLE);
                        } catch (Exception e) {
                            progressBar.setVisibility(View.INVISIBLE);
                            Log.e("RETRO ERROR", "FAILED : " + e.toString());
                        }
                }
                else
                {
                        progressBar.setVisibility(View.INVISIBLE);
                }

            }
            // Network and conversion errors land here; this writes only a fixed log message and
            // leaves the progress bar as it is.
            @Override
            public void onFailure(Call<ResponsModelDataPendaftaranBengkel> call, Throwable t) {
                //proses untuk memunculkan pesan ketika gagal
                Log.e("RETRO", "FAILED : respon gagal");
            }
        });

        //method untuk memancing click link [+]
        Button btn_tambah_link = rootView.findViewById(R.id.btn_tambah_link);
        btn_tambah_link.setOnClickListener( new View.OnClickListener() {
            public void onClick(View v) {
                // Starts the workshop form with no extras, so no registration is selected, unlike
                // a row tap in the adapter, which passes that row's fields.
                Intent godata = new Intent(getActivity(), FormPendaftaranBengkelActivity.class);
                godata.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().startActivity(godata);
            }
        });
        return rootView;
    }

}
