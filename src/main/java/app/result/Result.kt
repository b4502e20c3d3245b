package app.result

/**
 * A web address asked for: [SuccessResult] carries it, [Unavailable] says there is none.
 */
abstract class Result

object Unavailable : Result()
