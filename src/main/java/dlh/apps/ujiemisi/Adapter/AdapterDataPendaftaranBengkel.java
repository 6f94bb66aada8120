/*
 * Lists workshop registrations, showing each model's nama_bpue, no_tdp and verification status,
 * and opens the workshop registration form filled with a row's fields on tap. Rows are inflated
 * from layoutlist_pendaftaran_bengkel and filled in onBindViewHolder, which also saves the row's
 * model in the holder. The listener attached in the holder's constructor reads that saved model
 * when the row is tapped.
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

import dlh.apps.ujiemisi.FormPendaftaranBengkelActivity;
import dlh.apps.ujiemisi.Model.PendaftaranBengkelModel;
import dlh.apps.ujiemisi.R;

import java.util.List;

public class AdapterDataPendaftaranBengkel extends RecyclerView.Adapter<AdapterDataPendaftaranBengkel.HolderData> {
    private List<PendaftaranBengkelModel> mList;
    private Context ctx;

    public AdapterDataPendaftaranBengkel(Context ctx, List<PendaftaranBengkelModel> mList){
        this.ctx = ctx;
        this.mList = mList;
    }

    @Override
    public HolderData onCreateViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.layoutlist_pendaftaran_bengkel, parent, false);
        return new HolderData(layout);
    }

    @Override
    public void onBindViewHolder(HolderData holder, int position) {
        PendaftaranBengkelModel dm = mList.get(position);
        holder.txtNamaBpue.setText(dm.getnama_bpue());
        holder.txtNoTdp.setText(dm.getno_tdp());
        //proses set nilai status
        Integer stat = Integer.valueOf(dm.getstatus_verifikasi());
        // 0 shows red "Belum Verifikasi" and 1 shows green "Sudah Verifikasi"; other values set
        // nothing, so a reused holder keeps the previous row's status text and colour.
        if (stat==0){
            holder.txtverifikasi.setText("Belum Verifikasi");
            holder.txtverifikasi.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorRed));

        }else if(stat==1){
            holder.txtverifikasi.setText("Sudah Verifikasi");
            holder.txtverifikasi.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.colorGreen));
        }
        // Must run on every bind: the listener is created once per holder and reads dm when
        // tapped, so a stale value would open the form for another row.
        holder.dm = dm;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class HolderData extends RecyclerView.ViewHolder{
        TextView txtNamaBpue; TextView txtNoTdp; TextView txtverifikasi;
        PendaftaranBengkelModel dm;

        public HolderData(View v){
            super(v);
            txtNamaBpue = v.findViewById(R.id.txtNamaBpue);
            txtNoTdp = v.findViewById(R.id.txtNoTdp);
            txtverifikasi = v.findViewById(R.id.txtverifikasi);

            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent goInput = new Intent(ctx,FormPendaftaranBengkelActivity.class);

                    goInput.putExtra("id", dm.getid());
                    goInput.putExtra("nama_bpue", dm.getnama_bpue());
                    goInput.putExtra("kabupaten", dm.getkabupaten());
                    // The model's alamat field is sent under the key alamat_bpue, not alamat, and
                    // the receiving activity must read it under that key.
                    goInput.putExtra("alamat_bpue", dm.getalamat());
                    goInput.putExtra("telp", dm.gettelp());
                    goInput.putExtra("email", dm.getemail());
                    goInput.putExtra("no_tdp", dm.getno_tdp());
                    goInput.putExtra("device_id", dm.getdevice_id());
                    goInput.putExtra("status_verifikasi", dm.getstatus_verifikasi());
                    ctx.startActivity(goInput);

                }
            });

        }

    }
}
