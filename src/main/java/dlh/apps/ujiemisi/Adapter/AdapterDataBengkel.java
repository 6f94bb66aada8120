package dlh.apps.ujiemisi.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import dlh.apps.ujiemisi.DetailBengkelActivity;
import dlh.apps.ujiemisi.Model.DataBengkelModel;
import dlh.apps.ujiemisi.R;

import java.util.Collections;
import java.util.List;

/**
 * One row per workshop with name, phone, address and distance. Tapping a row opens
 * DetailBengkelActivity with that workshop's fields.
 */
public class AdapterDataBengkel extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    DataBengkelModel current;
    int currentPos=0;
    List<DataBengkelModel> data= Collections.emptyList();

    // create constructor to initialize context and data
    public AdapterDataBengkel(Context context, List<DataBengkelModel> datax){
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
        View view=inflater.inflate(R.layout.container_tbl_bengkel, parent,false);
        return new MyHolder(view);
    }

    // Bind data
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Get current position of item in recyclerview to bind data and assign values from list
        MyHolder myHolder= (MyHolder) holder;
        DataBengkelModel current=data.get(position);
        // Code point 177 is the plus-minus sign, so a jarak of 3 shows as "Jarak: ±3 km".
        String plus_mins = String.valueOf(Character.toChars(177));
        //bind data ke komponen textview
        myHolder.txtNamaBengkel.setText(current.NamaBengkel);
        // A null field is concatenated as text, for example "Telp: null".
        myHolder.txttelp.setText("Telp: "+current.TelpBengkel);
        myHolder.textAlamat.setText("Alamat: "+current.AlamatBengkel);
        myHolder.textJarak.setText("Jarak: " +plus_mins+current.jarak+" km");

        // simpan hasil dari model json ke dalam dm yang bisa nantinya diakses dari dalam class MyHolder
        myHolder.dm = current;
    }

    // return total item from List
    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holders are reused across rows, so dm is reassigned on every bind and the click handler
     * always reads the row now shown.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        //deklarasi komponen textview yang ada di dalam recyclerview
        TextView txtNamaBengkel;
        TextView txttelp;
        TextView textAlamat;
        TextView textJarak;
        //deklarasi data model sementara
        DataBengkelModel dm;

        // Create constructor to get widget property
        public MyHolder(View itemView) {
            super(itemView);
            // menginisialisasikan komponen textview dari layout item recyclerview
            txtNamaBengkel = itemView.findViewById(R.id.txtNamaBengkel);
            txttelp = itemView.findViewById(R.id.txttelp);
            textAlamat = itemView.findViewById(R.id.textAlamat);
            textJarak = itemView.findViewById(R.id.textJarak);

            //method untuk mengatur procedure apabila diklik di salah satu baris itemview
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Any exception while building the intent or starting the activity, such
                        // as dm still being null, shows a toast instead of crashing. The receiving
                        // activity can read these values only under these exact key strings.
                        Intent goInput = new Intent(context, DetailBengkelActivity.class);
                        goInput.putExtra("KodeBengkel", dm.getKodeBengkel());
                        goInput.putExtra("NamaBengkel", dm.getNamaBengkel());
                        goInput.putExtra("AlamatBengkel", dm.getAlamatBengkel());
                        goInput.putExtra("TelpBengkel", dm.getTelpBengkel());
                        goInput.putExtra("LatitudeBengkel", dm.getLatitudeBengkel());
                        goInput.putExtra("LongitudeBengkel", dm.getLongitudeBengkel());
                        goInput.putExtra("jarak", dm.getjarak());
                        context.startActivity(goInput);
                    }catch (Exception e){
                        Toast.makeText(context,"Error :"+e.toString(),Toast.LENGTH_LONG).show();
                    }
                }
            });
        }

    }
}
