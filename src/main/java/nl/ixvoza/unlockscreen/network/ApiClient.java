/*
 * Builds one Retrofit instance over an OkHttp client with three-second timeouts, request headers
 * from HashingInterceptor and the custom Gson deserializers, then creates service interfaces such
 * as BlocksApi from it. getInstance lazily shares one client, though the constructor is public as
 * well.
 */
package nl.ixvoza.unlockscreen.network;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static ApiClient instance;
    private final Retrofit retrofit;

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public ApiClient() {
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE);
        HashingInterceptor hashingInterceptor = new HashingInterceptor();

        // The hashing interceptor is added at network level, so it runs for each actual network
        // call; the logging interceptor is set to log nothing.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .connectTimeout(3, TimeUnit.SECONDS)
                .readTimeout(3, TimeUnit.SECONDS)
                .writeTimeout(3, TimeUnit.SECONDS)
                .addInterceptor(loggingInterceptor)
                .addNetworkInterceptor(hashingInterceptor)
                .build();

        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "https://api.example/lock/api/"))
                .addConverterFactory(GsonConverterFactory.create(GsonProvider.getGson()))
                .client(httpClient)
                .build();
    }

    public <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

}
