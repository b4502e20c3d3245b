package nl.brasario.auctionplatform.features.map.usecase

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import nl.brasario.auctionplatform.features.categories.repository.CategoryRepository
import nl.brasario.auctionplatform.features.map.presentation.Region

/**
 * The map's regions (the back end's categories) and the user's place.
 */
class MapUseCase(private val categoryRepository: CategoryRepository, private val context: Context) {
    /**
     * The place the device last knew, once the user allowed it to be read.
     */
    val userLocation = MutableStateFlow<Location?>(null)

    fun categories(): Flow<List<Region>> = flow {
        emit(categoryRepository.getCategories().map { Region(it.id, it.name) })
    }.catch { emit(emptyList()) }

    @SuppressLint("MissingPermission")
    fun fetchUserLocation() {
        val manager = context.getSystemService(LocationManager::class.java) ?: return
        userLocation.value = manager.getProviders(true).firstNotNullOfOrNull { manager.getLastKnownLocation(it) }
    }
}
