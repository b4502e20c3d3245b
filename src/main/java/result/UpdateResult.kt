package result

/**
 * What saving the personal data gave: the saved customer, the back end's reason for each field it
 * refused, or another failure with its message.
 */
sealed class UpdateResult

class Success(val value: Any) : UpdateResult()

class ValidationError(val firstName: String?, val lastName: String?, val dateOfBirth: String?) : UpdateResult()

class GenericError(val errorMessage: String?) : UpdateResult()
