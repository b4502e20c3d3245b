/*
 * Holds state for an achievement dialog. Two nullable Achievement slots start null, a points
 * target LiveData starts at 5000, and an Event-wrapped LiveData carries Unit signals.
 */
package nl.brasario.auctionplatform.features.gamification.achievementdialog.presentation

import repository.Achievement
import repository.AchievementRepository
import androidx.lifecycle.MutableLiveData
import base.BaseViewModel
import event.Event
import session.UserSession

class AchievementViewModel(
    private val repository: AchievementRepository,
    private val tracker: UserSession,
) : BaseViewModel() {

    private var achievement: Achievement? = null
    private var badge: Achievement? = null
    private val pointsTarget = MutableLiveData(5000)
    private val events = MutableLiveData<Event<Unit>>()

}
