package nl.brasario.auctionplatform.features.gamification.qualifiogame.presentation;

import flow.FlowSuspendFunction;

import qualifio.QualifioRepository;

import androidx.lifecycle.f_2;
import androidx.lifecycle.g_2;

import nl.brasario.auctionplatform.consent.usecase.ConsentUseCase;
import nl.brasario.auctionplatform.core.BaseLoadingViewModel;
import nl.brasario.auctionplatform.routing.HammerUrlProvider;

/**
 * Prepares the data for a Qualifio game screen. webDataLiveData is built from a suspend block that
 * receives this view model, and webUrl copies the endpoint from HammerUrlProvider.
 */
public final class QualifioGameViewModel extends BaseLoadingViewModel {
    public final ConsentUseCase consentUseCase;
    public final QualifioRepository qualifioRepository;
    public final f_2 webDataLiveData;
    public final String webUrl;

    public QualifioGameViewModel(QualifioRepository qualifioRepository, ConsentUseCase consentUseCase, HammerUrlProvider hammerUrlProvider) {
        this.qualifioRepository = qualifioRepository;
        this.consentUseCase = consentUseCase;
        // The block is handed this, so the repository and consent use case are assigned on the
        // lines before it.
        this.webDataLiveData = g_2.b(new FlowSuspendFunction(new QualifioGameViewModel$webDataLiveData$1(this, null)), null, 3);
        // The endpoint is read once here, so if the provider's endpoint field changes later,
        // webUrl does not follow.
        this.webUrl = hammerUrlProvider.endpoint;
    }
}
