package dlh.apps.ujiemisi.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dlh.apps.ujiemisi.Model.InformasiModel;
import dlh.apps.ujiemisi.R;

import java.util.Collections;
import java.util.List;

/**
 * Shows region, time and location for each information entry.
 */
public class AdapterInformasi extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    InformasiModel current;
    int currentPos=0;
    List<InformasiModel> data= Collections.emptyList();

    // create constructor to initialize context and data
    public AdapterInformasi(Context context, List<InformasiModel> datax){
        this.context=context;
        inflater= LayoutInflater.from(context);
        // Keeps the caller's list reference without copying it. A null list makes getItemCount
        // throw.
        this.data=datax;
    }

    // Inflate the layout when viewholder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflater comes from the constructor's context, not the parent's.
        View view=inflater.inflate(R.layout.container_informasi, parent,false);
        return new MyHolder(view);
    }

    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder= (MyHolder) holder;
        // Binding runs each time a row scrolls into view, so it only sets text read directly from
        // the model's fields.
        InformasiModel current=data.get(position);

        //bind data ke komponen textview
        myHolder.txtWilayah.setText(current.wilayah);
        myHolder.txtWaktu.setText(current.waktu);
        myHolder.txtLokasi.setText(current.lokasi);

        // simpan hasil dari model json ke dalam dm yang bisa nantinya diakses dari dalam class MyHolder
        myHolder.dm = current;
    }

    // return total item from List
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * View lookups run once per holder here rather than on every bind.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        //deklarasi komponen textview yang ada di dalam recyclerview
        TextView txtWilayah;
        TextView txtWaktu;
        TextView txtLokasi;
        //deklarasi data model sementara
        InformasiModel dm;

        // Create constructor to get widget property
        public MyHolder(View itemView) {
            super(itemView);
            // menginisialisasikan komponen textview dari layout item recyclerview
            txtWilayah = itemView.findViewById(R.id.txtWilayah);
            txtWaktu = itemView.findViewById(R.id.txtWaktu);
            txtLokasi = itemView.findViewById(R.id.txtLokasi);

            //method untuk mengatur procedure apabila diklik di salah satu baris itemview
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

    }
}
