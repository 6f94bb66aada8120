/*
 * Declares a Retrofit interface of four form-encoded POST calls, on paths relative to the base URL
 * of whichever Retrofit instance creates it. Every call returns a Call of
 * ResponsModelDataKendaraan, so reads and writes share one reply shape: kode, pesan and a result
 * list. Records are listed by device_id but changed or removed by id, so callers need an id from a
 * read before an update or delete.
 */
package dlh.apps.ujiemisi.api;

import dlh.apps.ujiemisi.Model.ResponsModelDataKendaraan;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiRequestDataKendaraan {
    /**
     * Lists the records for one device, and device_id is the only field sent.
     */
    @FormUrlEncoded
    @POST("read.php")
    Call<ResponsModelDataKendaraan> getDataKendaraan(@Field("device_id") String device_id);

    /**
     * Creates a record from device_id and six vehicle fields, with no id sent.
     */
    @FormUrlEncoded
    @POST("insert.php")
    Call<ResponsModelDataKendaraan> sendDataKendaraan(@Field("device_id") String device_id,
                                   @Field("no_kendaraan") String no_kendaraan,
                                   @Field("no_rangka") String no_rangka,
                                   @Field("tipe_kendaraan") String tipe_kendaraan,
                                   @Field("jenis_kendaraan") String jenis_kendaraan,
                                   @Field("no_stnk") String no_stnk,
                                   @Field("bahan_bakar") String bahan_bakar
                                   );

    /**
     * Sends id plus the same six fields as insert, but not device_id, so an update cannot move a
     * record to another device.
     */
    @FormUrlEncoded
    @POST("update.php")
    Call<ResponsModelDataKendaraan> updateDataKendaraan(@Field("id") String id,
                                         @Field("no_kendaraan") String no_kendaraan,
                                         @Field("no_rangka") String no_rangka,
                                         @Field("tipe_kendaraan") String tipe_kendaraan,
                                         @Field("jenis_kendaraan") String jenis_kendaraan,
                                         @Field("no_stnk") String no_stnk,
                                         @Field("bahan_bakar") String bahan_bakar
                                         );


    /**
     * Deletes by id alone.
     */
    @FormUrlEncoded
    @POST("delete.php")
    Call<ResponsModelDataKendaraan> deleteDataKendaraan(@Field("id") String id);
}
