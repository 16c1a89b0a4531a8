/*
 * Injects RegisterActivity's view-model factory in the same way LoginActivity_MembersInjector does
 * for the login screen.
 */
package com.melribex.bankindigo.login;

import com.melribex.bankindigo.utils.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Dagger injector that fills RegisterActivity.viewModelFactory from the provider on each injectMembers
 * call. The field must stay non-private.
 */
public final class RegisterActivity_MembersInjector implements MembersInjector<RegisterActivity> {
  /**
   * Queried on each injection rather than once at construction, so the activity gets whatever the
   * provider returns at that moment.
   */
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public RegisterActivity_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<RegisterActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    // Static counterpart of the constructor for callers that hold only the provider.
    return new RegisterActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(RegisterActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(RegisterActivity instance,
      ViewModelFactory viewModelFactory) {
    // Direct field assignment, usable without a provider when a factory is already at hand.
    instance.viewModelFactory = viewModelFactory;
  }
}
