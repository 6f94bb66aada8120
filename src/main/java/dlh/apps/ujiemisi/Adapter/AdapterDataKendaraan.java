/*
 * Lists the user's vehicles, one row per model in the list given to the constructor, and opens the
 * registration form filled with a row's fields when that row is tapped. RecyclerView calls
 * onCreateViewHolder to inflate a row and look up its three text views once. It then calls
 * onBindViewHolder to fill the row and store the row's model in the holder. The click listener is
 * set once per holder and reads that stored model at tap time, so it follows whichever row the
 * holder currently shows.
 */
package dlh.apps.ujiemisi.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dlh.apps.ujiemisi.FormPendaftaranActivity;
import dlh.apps.ujiemisi.Model.DataKendaraanModel;
import dlh.apps.ujiemisi.R;

import java.util.List;

public class AdapterDataKendaraan extends RecyclerView.Adapter<AdapterDataKendaraan.HolderData> {
    /**
     * Held by reference, not copied; the item count and every bind read it directly, so changes to
     * the caller's list appear only after the adapter is notified.
     */
    private List<DataKendaraanModel> mList;
    /**
     * Used only to build and start the Intent when a row is tapped; inflation uses the parent's
     * context and the colours use the row view's context.
     */
    private Context ctx;

    public AdapterDataKendaraan(Context ctx, List<DataKendaraanModel> mList){
        this.ctx = ctx;
        this.mList = mList;
    }

    @Override
    public HolderData onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layoutlist_daftar_kendaraan, parent, false);
        return new HolderData(layout);
    }

    @Override
    public void onBindViewHolder(HolderData holder, int position) {
         //model json yang diambil postion sekarang
        DataKendaraanModel dm = mList.get(position);
        holder.txtNo_rangka.setText(dm.getno_rangka());
        //set ke komponen di layoutitem nya,ambil data dari model json tadi
        holder.no_kendaraan.setText(dm.getno_kendaraan());
        //proses set nilai status

        Integer stat = Integer.valueOf(dm.getstatus_verifikasi());
        // Only 0 and 1 are handled: 0 shows red "Belum Verifikasi" and 1 shows green "Sudah
        // Verifikasi". Any other value sets nothing, so the text and colour stay as the layout or
        // an earlier row left them, because holders are reused.
        if (stat==0){
            holder.txtverifikasi.setText("Belum Verifikasi");
            holder.txtverifikasi.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorRed));

        }else if(stat==1){
            holder.txtverifikasi.setText("Sudah Verifikasi");
            holder.txtverifikasi.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorGreen));
        }
        //simpan hasil model json diatas ke variabel dm
        holder.dm = dm;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class HolderData extends RecyclerView.ViewHolder{
        TextView txtNo_rangka; TextView no_kendaraan; TextView txtverifikasi;
        /**
         * Model of the row last bound to this holder; it is set at the end of onBindViewHolder and
         * read by the click listener.
         */
        DataKendaraanModel dm;

        public HolderData(View v){
            super(v);
            //ambil semua komponen di dalam xml layout item recyclerview
            txtNo_rangka = v.findViewById(R.id.txtNo_rangka);
            no_kendaraan = v.findViewById(R.id.txtNo_kendaraan);
            txtverifikasi = v.findViewById(R.id.txtverifikasi);

            //method untuk mengatur procedure apabila diklik di salah satu baris itemview
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each extra copies one model field, including id and status_verifikasi, under
                    // a fixed string key, and the receiving activity has to look up these same
                    // keys.
                    Intent goInput = new Intent(ctx,FormPendaftaranActivity.class);
                    //bawa data ke form pendaftaran kendaraan
                    goInput.putExtra("id", dm.getId());
                    goInput.putExtra("no_rangka", dm.getno_rangka());
                    goInput.putExtra("no_kendaraan", dm.getno_kendaraan());
                    goInput.putExtra("tipe_kendaraan", dm.gettipe_kendaraan());
                    goInput.putExtra("jenis_kendaraan", dm.getjenis_kendaraan());
                    goInput.putExtra("no_stnk", dm.getno_stnk());
                    goInput.putExtra("bahan_bakar", dm.getbahan_bakar());
                    goInput.putExtra("device_id", dm.getdevice_id());
                    goInput.putExtra("status_verifikasi", dm.getstatus_verifikasi());
                    ctx.startActivity(goInput);

                }
            });

        }

    }
}
