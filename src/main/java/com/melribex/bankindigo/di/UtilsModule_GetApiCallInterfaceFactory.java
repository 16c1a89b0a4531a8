/*
 * Dagger factory for the ApiCallInterface binding: get() pulls a Retrofit from its provider and
 * passes it to UtilsModule.getApiCallInterface.
 */
package com.melribex.bankindigo.di;

import com.melribex.bankindigo.utils.ApiCallInterface;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_GetApiCallInterfaceFactory implements Factory<ApiCallInterface> {
  private final UtilsModule module;

  private final Provider<Retrofit> retrofitProvider;

  public UtilsModule_GetApiCallInterfaceFactory(UtilsModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiCallInterface get() {
    // A Retrofit is requested from the provider on every get(); this class caches nothing itself.
    return getApiCallInterface(module, retrofitProvider.get());
  }

  public static UtilsModule_GetApiCallInterfaceFactory create(UtilsModule module, Provider<Retrofit> retrofitProvider) {
    return new UtilsModule_GetApiCallInterfaceFactory(module, retrofitProvider);
  }

  public static ApiCallInterface getApiCallInterface(UtilsModule instance, Retrofit retrofit) {
    // If the module method returns null, this throws a NullPointerException carrying the message
    // instead of handing out a null binding.
    return Preconditions.checkNotNull(instance.getApiCallInterface(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
