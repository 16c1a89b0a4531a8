/*
 * Lets ViewModelProviders build RequestsViewModel with the injected Repository, which a factory
 * without constructor arguments could not pass.
 */
package com.melribex.bankindigo.utils;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.melribex.bankindigo.login.Repository;
import com.melribex.bankindigo.login.RequestsViewModel;

import javax.inject.Inject;

public class ViewModelFactory implements ViewModelProvider.Factory {

    private Repository repository;

    @Inject
    public ViewModelFactory(Repository repository) {
        this.repository = repository;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
        // isAssignableFrom accepts RequestsViewModel and any supertype of it, such as ViewModel,
        // and any other class throws. Each call builds a new view model on the one shared
        // repository.
        if (modelClass.isAssignableFrom(RequestsViewModel.class)) {
            return (T) new RequestsViewModel(repository);
        }
        throw new IllegalArgumentException("Unknown class name");
    }
}
