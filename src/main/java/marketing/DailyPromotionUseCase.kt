package marketing

import java.io.IOException
import promotion.DailyPromotion
import retrofit2.HttpException
import retrofit2.http.GET

class DailyPromotionUseCase(private val service: DailyPromotionApiService) {
    /**
     * Today's promotion, or null when there is none or the back end can't be reached.
     */
    suspend fun fetch(): DailyPromotion? = try {
        service.getDailyPromotion()
    } catch (e: HttpException) {
        null
    } catch (e: IOException) {
        null
    }
}

interface DailyPromotionApiService {
    @GET("api/v1/promotions/daily")
    suspend fun getDailyPromotion(): DailyPromotion
}
