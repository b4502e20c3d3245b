/*
 * Exposes badges as LiveData loaded from the repository.
 */
package nl.brasario.auctionplatform.features.gamification.badges.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.switchMap
import badges.BadgesRepository
import base.BaseViewModel

class BadgesViewModel(private val repository: BadgesRepository) : BaseViewModel() {

    /**
     * Starts holding Unit, so switchMap loads badges once observed. Each new value reloads and
     * drops the previous source.
     */
    private val badgeEvents = MutableLiveData(Unit)

    val badges = badgeEvents.switchMap {
        loadBadges { repository.getBadges() }
    }

}
