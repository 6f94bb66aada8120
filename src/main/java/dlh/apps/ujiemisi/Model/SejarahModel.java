/*
 * Holds one record as nine public string fields, each with a getter named after it and no setters.
 * Values that read as dates or flags, such as tanggal_uji, sukses and status_lulus, are kept as
 * raw strings, so any parsing or comparison falls to the caller.
 */
package dlh.apps.ujiemisi.Model;

public class SejarahModel {

    public String nomor_kendaraan;
    public String nomor_identifikasi_kendaraan;
    public String tanggal_uji;
    public String berlaku_sampai;
    public String jadwal_selanjutnya;
    /**
     * sukses and error are separate plain strings, and nothing in this class decides which of them
     * is set.
     */
    public String sukses;
    public String error;
    public String status_lulus;
    public String no_uji;

    public String getnomor_kendaraan() {
        return nomor_kendaraan;
    }

    public String getnomor_identifikasi_kendaraan() {
        return nomor_identifikasi_kendaraan;
    }

    public String gettanggal_uji() {
        return tanggal_uji;
    }

    public String getberlaku_sampai()
    {
        return berlaku_sampai;
    }

    public String getjadwal_selanjutnya()
    {
        return jadwal_selanjutnya;
    }

    public String getsukses()
    {
        return sukses;
    }

    public String geterror()
    {
        return error;
    }

    public String getstatus_lulus()
    {
        return status_lulus;
    }

    public String getno_uji()
    {
        return no_uji;
    }

}
