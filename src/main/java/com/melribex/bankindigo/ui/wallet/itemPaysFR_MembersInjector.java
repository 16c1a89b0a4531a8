/*
 * Dagger members injector for itemPaysFR. It holds a provider of ViewModelFactory and, on each
 * injection, takes a factory from it and writes it into the fragment's viewModelFactory field.
 */
package com.melribex.bankindigo.ui.wallet;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class itemPaysFR_MembersInjector implements MembersInjector<itemPaysFR> {
    private final javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider;

    public itemPaysFR_MembersInjector(javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider) {
        this.viewModelFactoryProvider = viewModelFactoryProvider;
    }

    public static MembersInjector<itemPaysFR> create(
            javax.inject.Provider<ViewModelFactory> viewModelFactoryProvider) {
        return new itemPaysFR_MembersInjector(viewModelFactoryProvider);
    }

    @Override
    public void injectMembers(com.melribex.bankindigo.ui.wallet.itemPaysFR instance) {
        // Calls get() on every injection. Whether that returns a shared instance depends on how
        // the provider is bound.
        injectViewModelFactory(instance, viewModelFactoryProvider.get());
    }

    public static void injectViewModelFactory(com.melribex.bankindigo.ui.wallet.itemPaysFR instance, ViewModelFactory viewModelFactory) {
        instance.viewModelFactory = viewModelFactory;
    }
}
