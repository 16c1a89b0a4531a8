/*
 * Dagger module that supplies the Context passed to its constructor as the component's single
 * Context binding.
 */
package com.melribex.bankindigo.di;

import android.content.Context;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class AppModule {

    private Context context;

    public AppModule(Context context) {
        this.context = context;
    }

    @Provides
    @Singleton
    Context provideContext() {
        return context;
    }
}
