/*
 * Builds a RepositoryViewModel around the repository given at construction, whatever class is
 * requested; each create returns a new instance sharing that one repository.
 */
package app.screens;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import data.AppRepository;
import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements ViewModelProvider.Factory {
    public final AppRepository repository;

    public ViewModelFactory(AppRepository ekcmRepository) {
        // A null repository is rejected here with an exception.
        Intrinsics.checkNotNullParameter(ekcmRepository, "shopRepository");
        this.repository = ekcmRepository;
    }

    @Override
    public final ViewModel create(Class cls) {
        return new RepositoryViewModel(this.repository);
    }
}
