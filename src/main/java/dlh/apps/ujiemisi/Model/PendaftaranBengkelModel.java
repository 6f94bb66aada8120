/*
 * Holds one registration record as nine public string fields, read mostly through getters, with id
 * the only field that has a setter. The field names match the form fields of
 * ApiRequestDataPendaftaranBengkel and the element type of ResponsModelDataPendaftaranBengkel.
 */
package dlh.apps.ujiemisi.Model;

public class PendaftaranBengkelModel {
    public String id;
    public String nama_bpue;
    public String kabupaten;
    public String alamat_bpue;
    public String telp;
    public String email;
    public String no_tdp;
    public String device_id;
    public String status;

    public String getid() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getnama_bpue() {
        return nama_bpue;
    }

    public String getdevice_id()
    {
        return device_id;
    }

    public String getkabupaten()
    {
        return kabupaten;
    }

    /**
     * Returns alamat_bpue, although the getter name is shorter.
     */
    public String getalamat()
    {
        return alamat_bpue;
    }

    public String gettelp()
    {
        return telp;
    }

    public String getemail()
    {
        return email;
    }

    public String getno_tdp()
    {
        return no_tdp;
    }

    /**
     * Returns the status field under the name getstatus_verifikasi.
     */
    public String getstatus_verifikasi()
    {
        return status;
    }
}
