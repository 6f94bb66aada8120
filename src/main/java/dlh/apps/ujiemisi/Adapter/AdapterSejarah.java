package dlh.apps.ujiemisi.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dlh.apps.ujiemisi.Model.SejarahModel;
import dlh.apps.ujiemisi.R;

import java.util.Collections;
import java.util.List;

/**
 * Test history rows showing the test date with the test number, and the pass status.
 */
public class AdapterSejarah extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    SejarahModel current;
    int currentPos=0;
    List<SejarahModel> data= Collections.emptyList();

    // create constructor to initialize context and data
    public AdapterSejarah(Context context, List<SejarahModel> datax){
        this.context=context;
        inflater= LayoutInflater.from(context);
        // Keeps the caller's list reference without copying it. A null list makes getItemCount
        // throw.
        this.data=datax;
    }

    // Inflate the layout when viewholder created
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.container_sejarah, parent,false);
        return new MyHolder(view);
    }

    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder= (MyHolder) holder;
        SejarahModel current=data.get(position);

        //bind data ke komponen textview
        myHolder.txtTglUji.setText(current.tanggal_uji+" ("+current.no_uji+")");
        myHolder.textStatus_lulus.setText("Status: "+current.status_lulus);

        // simpan hasil dari model json ke dalam dm yang bisa nantinya diakses dari dalam class MyHolder
        myHolder.dm = current;
    }

    // return total item from List
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * No click listener is set, so rows do not respond to taps.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        //deklarasi komponen textview yang ada di dalam recyclerview
        TextView txtTglUji;
        TextView textStatus_lulus;
        //deklarasi data model sementara
        SejarahModel dm;

        // Create constructor to get widget property
        public MyHolder(View itemView) {
            super(itemView);
            // menginisialisasikan komponen textview dari layout item recyclerview
            txtTglUji = itemView.findViewById(R.id.txtTglUji);
            textStatus_lulus = itemView.findViewById(R.id.textStatus_lulus);
        }

    }
}
