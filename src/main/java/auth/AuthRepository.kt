package auth

import providers.Holder

/**
 * The signed-in user's account on the device; [source] holds its user data source.
 */
class AuthRepository(val source: Holder)
