/*
 * Retrofit interface for the address section: fetches the list of countries, and looks up a street
 * and city from a postal code and house number, each wrapped in the API's response types.
 */
package nl.brasario.auctionplatform.features.profile.sections.address

import com.brasario.models.common.api.HammerListResponse
import com.brasario.models.common.api.HammerObjectResponse
import com.brasario.models.common.address.Country
import nl.brasario.auctionplatform.features.profile.sections.address.model.StreetAndCity
import retrofit2.http.GET
import retrofit2.http.Query

interface AddressApiService {

    @GET("system/countries")
    suspend fun getCountries(): HammerListResponse<Country>

    /**
     * Both values are sent as string query parameters.
     */
    @GET("postalcode/getNLAddress")
    suspend fun getInfoFromPostalCode(
        @Query("postalCode") postalCode: String,
        @Query("houseNumber") houseNumber: String
    ): HammerObjectResponse<StreetAndCity>
}
