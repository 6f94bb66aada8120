/*
 * Holds one public string field and no methods, so callers read and write it directly.
 */
package dlh.apps.ujiemisi.Model;

public class ModelBahanBakar {

    public String nama_bahan_bakar;

}
