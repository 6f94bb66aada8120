/*
 * Holds three public string fields, each also returned by a getter, with no setters.
 */
package dlh.apps.ujiemisi.Model;

public class InformasiModel {

    public String wilayah;
    public String waktu;
    public String lokasi;
    public String getwilayah() {
        return wilayah;
    }

    public String getwaktu()
    {
        return waktu;
    }

    public String getlokasi()
    {
        return lokasi;
    }


}
