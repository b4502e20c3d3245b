package nl.brasario.auctionplatform.socket.api

import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import socketmessages.SocketMessage

/**
 * Reads a room message as the class its "type" names.
 */
val socketMessageAdapterFactory: PolymorphicJsonAdapterFactory<SocketMessage> =
    PolymorphicJsonAdapterFactory.of(SocketMessage::class.java, "type")
        .withSubtype(PlacedBidMessage::class.java, "placedBid")
        .withSubtype(AuctionClosedMessage::class.java, "auctionClosed")
        .withSubtype(OrderCreatedMessage::class.java, "orderCreated")
        .withSubtype(LaughingSecondMessage::class.java, "laughingSecond")
        .withSubtype(GamificationEvent::class.java, "gamification")
        .withSubtype(DuplicatedLotMessage::class.java, "duplicatedLot")
        .withSubtype(TimeSyncMessage::class.java, "timeSync")
