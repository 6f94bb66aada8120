/*
 * Holds one record as twelve package-private string fields, read and written through getters and
 * setters that copy the field names, underscores included. It is the element type of the result
 * list in ResponsModelDataKendaraan, and its fields match the form fields that
 * ApiRequestDataKendaraan sends. With Gson's default mapping, JSON keys fill fields of the same
 * name, so renaming a field changes which key fills it.
 */
package dlh.apps.ujiemisi.Model;

public class DataKendaraanModel {
    String id;
    String nama;
    String alamat;
    String no_kendaraan;
    String no_rangka;
    String tipe_kendaraan;
    String jenis_kendaraan;
    String no_stnk;
    String bahan_bakar;
    String device_id;
    /**
     * status_verifikasi has a getter but no setter, and status has neither, so outside this
     * package only reflection such as Gson's field mapping can set them.
     */
    String status_verifikasi;
    String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getno_kendaraan() {
        return no_kendaraan;
    }

    public void setno_kendaraan(String no_kendaraan) {
        this.no_kendaraan = no_kendaraan;
    }

    public String getno_rangka() {
        return no_rangka;
    }

    public void setno_rangka(String no_rangka)
    {
        this.no_rangka = no_rangka;
    }

    public String gettipe_kendaraan()
    {
        return tipe_kendaraan;
    }

    public void settipe_kendaraan(String tipe_kendaraan)
    {
        this.tipe_kendaraan = tipe_kendaraan;
    }

    public String getjenis_kendaraan()
    {
        return jenis_kendaraan;
    }

    public void setjenis_kendaraan(String jenis_kendaraan)
    {
        this.jenis_kendaraan = jenis_kendaraan;
    }

    public String getno_stnk()
    {
        return no_stnk;
    }

    public void setno_stnk(String no_stnk)
    {
        this.no_stnk = no_stnk;
    }

    public String getbahan_bakar()
    {
        return bahan_bakar;
    }

    public void setbahan_bakar(String bahan_bakar)
    {
        this.bahan_bakar = bahan_bakar;
    }

    public String getdevice_id()
    {
        return device_id;
    }

    public void setdevice_id(String device_id)
    {
        this.device_id = device_id;
    }

    /**
     * This is the only accessor for status_verifikasi, and it only reads.
     */
    public String getstatus_verifikasi()
    {
        return status_verifikasi;
    }
}
