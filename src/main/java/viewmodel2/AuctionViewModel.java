/*
 * Holds a Repository and a state value that g_2.b builds from the stream the feature dependencies
 * provide.
 */
package viewmodel2;

import androidx.lifecycle.f_2;
import androidx.lifecycle.g_2;

import data.Repository;
import di.FeatureDependencies;

import nl.brasario.auctionplatform.core.BaseLoadingViewModel;

public final class AuctionViewModel extends BaseLoadingViewModel {

    public final Repository repository;

    public final f_2 state;

    public AuctionViewModel(FeatureDependencies dependencies, Repository repository) {
        this.repository = repository;
        // observeState() is read only here in the constructor, so a later dependencies object has
        // no effect on state.
        this.state = g_2.b(dependencies.observeState(), null, 3);
    }
}
