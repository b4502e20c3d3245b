package nl.brasario.auctionplatform.features.orders.usecase

import com.brasario.models.common.user.User
import holder.SocketHolder
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest

// Switches to the customer order socket stream of the most recently emitted user.
@OptIn(ExperimentalCoroutinesApi::class)
internal fun Flow<User>.orderCreatedTransform(
    socketHolder: SocketHolder
) = flatMapLatest { user ->
    socketHolder
        .listeners
        .customerOrders(user)
}
