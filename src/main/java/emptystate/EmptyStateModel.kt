package emptystate

import nl.brasario.auctionplatform.uibinding.ImageResource
import text.DialogTextResource

/**
 * What an empty list shows: a title, a message and a picture.
 */
data class EmptyStateModel(val title: DialogTextResource, val message: DialogTextResource, val image: ImageResource.Drawable)
