/*
 * Lazily builds one Retrofit client with a fixed base URL and a Gson converter, then caches it for
 * every later getClient call.
 */
package dlh.apps.ujiemisi.api;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetroserverPendaftaranBengkel {

    /**
     * Relative paths such as read.php resolve against this base, and Retrofit requires it to end
     * in a slash.
     */
    private static final String base_url = "https://emission-test.example/android/crud_bpue/";
    private static Retrofit retrofit;

    public static Retrofit getClient(){

        // The first call builds the client, and later calls return the same instance.
        if (retrofit==null){
            retrofit = new Retrofit.Builder()
                    .baseUrl(base_url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;

    }
}
