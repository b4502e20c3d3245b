package nl.brasario.auctionplatform.features.gamification.badges.presentation;

import app.dispatch.TaggedHolder;

import androidx.lifecycle.J_2;
import androidx.lifecycle.K_2;
import androidx.lifecycle.g_2;

import lang.UnitValue;

import nl.brasario.auctionplatform.core.BaseLoadingViewModel;

/**
 * Holds the badges repository and publishes badgesLiveData, which is derived from mutableBadges
 * through BadgesViewModel$badgesLiveData$1. The derivation step receives this view model.
 */
public final class BadgesViewModel extends BaseLoadingViewModel {
    public final J_2 badgesLiveData;
    public final TaggedHolder badgesRepository;
    public final K_2 mutableBadges;

    public BadgesViewModel(TaggedHolder badgesRepository) {
        this.badgesRepository = badgesRepository;
        // The trigger holder is seeded with Unit, so it carries no data of its own.
        this.mutableBadges = new K_2(UnitValue.INSTANCE);
        // This must come after mutableBadges is assigned, because that field is passed in as the
        // source.
        this.badgesLiveData = g_2.x(this.mutableBadges, new BadgesViewModel$badgesLiveData$1(this));
    }
}
