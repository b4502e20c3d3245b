package nl.brasario.auctionplatform.features.maintenance.usecase;

import app.util.DelegatingCallback;

import flow.FlowSuspendFunction;

import app.socket.SuspendFlowAdapter;

public final class ExponentialBackoffUseCase {
    public final DelegatingCallback backoffRepository;

    public ExponentialBackoffUseCase(DelegatingCallback backoffRepository) {
        this.backoffRepository = backoffRepository;
    }

    public final SuspendFlowAdapter getBackoffResultFlow() {
        // Each call builds a new adapter and a new block, so separate callers never share one flow
        // instance.
        return new SuspendFlowAdapter(new FlowSuspendFunction(new ExponentialBackoffUseCase$getBackoffResultFlow$1(this, null)), new ExponentialBackoffUseCase$getBackoffResultFlow$2(4, null));
    }
}
