package usecases

import user.UserRepository

/**
 * Hands a repository or back-end service to a use case; [kind] tells which one [payload] is.
 */
class RepositoryUseCase(val kind: Int, val payload: Any) {
    constructor(userRepository: UserRepository) : this(0, userRepository)
}
