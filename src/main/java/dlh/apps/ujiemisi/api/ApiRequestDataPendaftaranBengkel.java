/*
 * Declares a Retrofit interface of four form-encoded POST calls, on paths relative to the base URL
 * of the Retrofit instance that creates it, such as the one from RetroserverPendaftaranBengkel.
 * Every call returns a Call of ResponsModelDataPendaftaranBengkel, so reads and writes share one
 * reply shape. Records are listed by device_id but changed or removed by id, so callers need an id
 * from a read first.
 */
package dlh.apps.ujiemisi.api;

import dlh.apps.ujiemisi.Model.ResponsModelDataPendaftaranBengkel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiRequestDataPendaftaranBengkel {
    /**
     * Lists the registrations for one device, and device_id is the only field sent.
     */
    @FormUrlEncoded
    @POST("read.php")
    Call<ResponsModelDataPendaftaranBengkel> getDataPendaftaranBengkel(@Field("device_id") String device_id);

    /**
     * Creates a registration from device_id and six form fields, with no id sent.
     */
    @FormUrlEncoded
    @POST("insert.php")
    Call<ResponsModelDataPendaftaranBengkel> sendDataPendaftaranBengkel(@Field("device_id") String device_id,
                                                                        @Field("nama_bpue") String nama_bpue,
                                         @Field("kabupaten") String kabupaten,
                                         @Field("alamat_bpue") String alamat_bpue,
                                         @Field("telp") String telp,
                                         @Field("email") String email,
                                         @Field("no_tdp") String no_tdp
    );

    /**
     * Sends id plus the same six fields as insert, but not device_id.
     */
    @FormUrlEncoded
    @POST("update.php")
    Call<ResponsModelDataPendaftaranBengkel> updateDataPendaftaranBengkel(@Field("id") String id,
                                                                          @Field("nama_bpue") String nama_bpue,
                                        @Field("kabupaten") String kabupaten,
                                        @Field("alamat_bpue") String alamat_bpue,
                                        @Field("telp") String telp,
                                        @Field("email") String email,
                                        @Field("no_tdp") String no_tdp
    );


    /**
     * Deletes by id alone.
     */
    @FormUrlEncoded
    @POST("delete.php")
    Call<ResponsModelDataPendaftaranBengkel> deleteDataPendaftaranBengkel(@Field("id") String id);
}
