/*
 * Holds one record as seven public string fields, each read through a plain getter. There are no
 * setters, so whatever fills a record writes straight into the fields.
 */
package dlh.apps.ujiemisi.Model;

public class DataBengkelModel {

    public String KodeBengkel;
    public String NamaBengkel;
    public String AlamatBengkel;
    public String TelpBengkel;
    public String LatitudeBengkel;
    public String LongitudeBengkel;
    /**
     * jarak is kept as a string like the coordinates, and nothing in this class parses or computes
     * it.
     */
    public String jarak;

    public String getKodeBengkel() {
        return KodeBengkel;
    }

    public String getNamaBengkel() {
        return NamaBengkel;
    }

    public String getAlamatBengkel() {
        return AlamatBengkel;
    }

    public String getTelpBengkel() {
        return TelpBengkel;
    }

    public String getLatitudeBengkel() {
        return LatitudeBengkel;
    }

    public String getLongitudeBengkel() {
        return LongitudeBengkel;
    }

    public String getjarak() {
        return jarak;
    }


}
