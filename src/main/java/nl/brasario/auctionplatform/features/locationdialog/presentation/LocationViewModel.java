package nl.brasario.auctionplatform.features.locationdialog.presentation;

import flow.FlowFactory;
import flow.FlowTransformer;
import flow.ReadOnlyFlowView;

import events.EventChannel;

import androidx.lifecycle.g_2;

import kotlinx.coroutines.flow.k;
import kotlinx.coroutines.flow.n_2;

import nl.brasario.auctionplatform.core.BaseLoadingViewModel;
import nl.brasario.auctionplatform.features.auctiondetail.usecase.AuctionDetailUseCase;
import nl.brasario.auctionplatform.features.locationdialog.model.SearchQueryResult;
import nl.brasario.auctionplatform.features.locationdialog.model.SelectedLocationState;
import nl.brasario.auctionplatform.features.locationdialog.usecase.SearchLocationUseCase;
import nl.brasario.auctionplatform.features.locationdialog.usecase.UpdateLocationUseCase;

/**
 * Backs a location picker dialog. Search query events pass through a chain that the constructor
 * starts, built from $1, a 300 ms step, $2 and $3, where $2 and $3 are given this view model. Two
 * state holders start Idle and are exposed through ReadOnlyFlowView wrappers as selectedLocation
 * and searchQueryResult.
 */
public final class LocationViewModel extends BaseLoadingViewModel {
    public final AuctionDetailUseCase auctionDetailUseCase;
    public final SearchLocationUseCase searchLocationUseCase;
    public final k searchQueryEvents;
    public final ReadOnlyFlowView searchQueryResult;
    public final n_2 searchQueryState;
    public final ReadOnlyFlowView selectedLocation;
    public final n_2 selectedLocationState;
    /**
     * Two UpdateLocationUseCase instances are injected, and only the constructor's parameter order
     * tells the select one apart from the clear one.
     */
    public final UpdateLocationUseCase selectLocationUseCase;
    public final EventChannel locationRepository;
    public final UpdateLocationUseCase clearLocationUseCase;

    public LocationViewModel(SearchLocationUseCase searchLocationUseCase, AuctionDetailUseCase auctionDetailUseCase, UpdateLocationUseCase selectLocationUseCase, UpdateLocationUseCase clearLocationUseCase, EventChannel locationRepository) {
        this.searchLocationUseCase = searchLocationUseCase;
        this.auctionDetailUseCase = auctionDetailUseCase;
        this.selectLocationUseCase = selectLocationUseCase;
        this.clearLocationUseCase = clearLocationUseCase;
        this.locationRepository = locationRepository;
        // This is created before the chain below, which reads this field as its source.
        this.searchQueryEvents = FlowFactory.mutableSharedFlow(0, 0, null, 7);
        // Each state flow starts Idle. The n_2 field keeps the writable reference, while the
        // ReadOnlyFlowView wraps it for observers.
        n_2 selectedLocationState = FlowFactory.mutableStateFlow(SelectedLocationState.Idle.INSTANCE);
        this.selectedLocationState = selectedLocationState;
        this.selectedLocation = new ReadOnlyFlowView(selectedLocationState);
        n_2 searchQueryState = FlowFactory.mutableStateFlow(SearchQueryResult.Idle.INSTANCE);
        this.searchQueryState = searchQueryState;
        this.searchQueryResult = new ReadOnlyFlowView(searchQueryState);
        // Search queries are debounced by 300 ms before being handled
        kotlinx.coroutines.flow.internal.d_2 latestResults = kotlinx.coroutines.flow.d_2.B(kotlinx.coroutines.flow.d_2.h(new FlowTransformer(this.searchQueryEvents,
                new LocationViewModel$1(2, null)), 300L), new LocationViewModel$2(this, null));
        // The last stage takes $3, and the chain is started with g_2.o(this), so processing is set
        // up as soon as the constructor runs.
        kotlinx.coroutines.flow.d_2.v(new FlowTransformer(latestResults, new LocationViewModel$3(this, null), 3), g_2.o(this));
    }
}
