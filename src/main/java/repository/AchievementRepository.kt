/*
 * Loads the achievements list from the back end as a flow.
 */
package repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import retrofit2.http.GET

/**
 * The user's achievements, from the back end.
 */
class AchievementRepository(private val service: AchievementApiService) {
    /**
     * The flow is cold: each collector makes a new request and gets one list, and a failed request
     * is thrown to that collector.
     */
    fun achievementsFlow(): Flow<List<Achievement>> = flow { emit(service.getAchievements()) }
}

interface AchievementApiService {
    @GET("api/v1/gamification/achievements")
    suspend fun getAchievements(): List<Achievement>
}

data class Achievement(val id: String, val title: String, val completed: Boolean)
