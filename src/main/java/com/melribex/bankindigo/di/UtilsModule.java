/*
 * Dagger module that builds the network stack as a chain. Gson and an OkHttpClient feed the
 * Retrofit instance, Retrofit creates the ApiCallInterface, and that interface is wrapped in the
 * Repository. Each binding is @Singleton, so one component shares one client, one Retrofit and one
 * Repository among all screens.
 */
package com.melribex.bankindigo.di;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import com.melribex.bankindigo.login.Repository;
import com.melribex.bankindigo.utils.ApiCallInterface;
import com.melribex.bankindigo.utils.Urls;

import dagger.Module;
import dagger.Provides;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public class UtilsModule {

    @Provides
    @Singleton
    Gson provideGson() {
        // Lenient mode lets Gson accept JSON that strict parsing would reject, such as unquoted
        // names.
        return new GsonBuilder().setLenient().create();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(Gson gson, OkHttpClient okHttpClient) {
        // The RxJava2 call adapter lets interface methods return Observable types, which the
        // Repository hands on to RequestsViewModel; Gson converts the response bodies.
        return new Retrofit.Builder()
                .baseUrl(Urls.BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    ApiCallInterface getApiCallInterface(Retrofit retrofit) {
        return retrofit.create(ApiCallInterface.class);
    }

    @Provides
    @Singleton
    OkHttpClient getRequestHeader() {
        // The interceptor copies each outgoing request with an Accept: application/json header.
        // Connect, read and write each time out separately after 60 seconds.
        return new OkHttpClient.Builder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .header("Accept", "application/json")
                        .build()))
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    @Provides
    @Singleton
    Repository getRepository(ApiCallInterface apiCallInterface) {
        return new Repository(apiCallInterface);
    }
}
