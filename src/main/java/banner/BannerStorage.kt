package banner

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The banners the user has dismissed or opened, by id, for as long as the app runs.
 */
class BannerStorage {
    val bannerIds = MutableStateFlow<List<String>>(emptyList())
}
