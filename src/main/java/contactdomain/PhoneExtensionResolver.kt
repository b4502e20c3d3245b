package contactdomain

import nl.brasario.auctionplatform.features.registration.model.PhoneExtension

/**
 * The country of a phone number typed with its dialling code, or null when it starts with none.
 */
class PhoneExtensionResolver {
    fun resolve(phoneNumber: String?): PhoneExtension? =
        PhoneExtension.values().firstOrNull { phoneNumber.orEmpty().startsWith(it.prefix) }
}
