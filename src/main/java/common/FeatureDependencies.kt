package common

/**
 * Hands a back-end service or store to a feature's repository; [kind] tells which one [payload] is.
 */
class FeatureDependencies(val kind: Int, val payload: Any)
