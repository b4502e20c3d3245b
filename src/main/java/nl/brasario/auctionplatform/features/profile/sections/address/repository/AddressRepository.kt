package nl.brasario.auctionplatform.features.profile.sections.address.repository

import com.brasario.models.common.address.Country
import java.io.IOException
import nl.brasario.auctionplatform.features.profile.sections.address.model.StreetAndCity
import nl.brasario.auctionplatform.features.profile.sections.address.repository.datasource.AddressDataSource
import retrofit2.HttpException

/**
 * What an address can be: the countries, and the street and city of a Dutch postal code.
 */
class AddressRepository(private val dataSource: AddressDataSource) {
    /**
     * The countries; none when the back end can't be reached.
     */
    suspend fun getCountries(): List<Country> = try {
        dataSource.getCountries()
    } catch (e: IOException) {
        emptyList()
    } catch (e: HttpException) {
        emptyList()
    }

    /**
     * The street and city at [postalCode] and [houseNumber]; null when the back end knows none.
     */
    suspend fun getStreetAndCity(postalCode: String, houseNumber: String): StreetAndCity? = try {
        dataSource.getInfoFromPostalCode(postalCode, houseNumber)
    } catch (e: IOException) {
        null
    } catch (e: HttpException) {
        null
    }
}
