package dependencies

/**
 * What the consent screens share: the consent repository.
 */
class ConsentDependencies(val consentRepository: Any)
