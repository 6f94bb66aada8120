/*
 * Wraps one server reply: a kode string, a pesan string and a list of DataKendaraanModel records,
 * each with a getter and setter.
 */
package dlh.apps.ujiemisi.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ResponsModelDataKendaraan {

    String kode;
    String pesan;
    /**
     * If the reply has no result key, Gson leaves this null, so check it before iterating.
     */
    List<DataKendaraanModel> result;


    public List<DataKendaraanModel> getResult() {
        return result;
    }

    public void setResult(List<DataKendaraanModel> result) {
        this.result = result;
    }

    /**
     * The keys kode and pesan equal the field names, and Gson's default field mapping matches on
     * those names.
     */
    @SerializedName("kode")
    public String getKode() {
        return kode;
    }

    public void setKode(String kode) {
        this.kode = kode;
    }

    @SerializedName("pesan")
    public String getPesan() {
        return pesan;
    }

    public void setPesan(String pesan) {
        this.pesan = pesan;
    }


}
