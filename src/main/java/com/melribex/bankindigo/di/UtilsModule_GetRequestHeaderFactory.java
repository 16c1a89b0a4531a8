/*
 * Dagger factory for the OkHttpClient binding; it has no dependencies, and each get() calls
 * UtilsModule.getRequestHeader, which builds a new client.
 */
package com.melribex.bankindigo.di;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsModule_GetRequestHeaderFactory implements Factory<OkHttpClient> {
  private final UtilsModule module;

  public UtilsModule_GetRequestHeaderFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return getRequestHeader(module);
  }

  public static UtilsModule_GetRequestHeaderFactory create(UtilsModule module) {
    return new UtilsModule_GetRequestHeaderFactory(module);
  }

  public static OkHttpClient getRequestHeader(UtilsModule instance) {
    // A null result from the module turns into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.getRequestHeader(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
