package passwordrules

/**
 * What a new password must hold besides its length: a lower-case letter, an upper-case letter and
 * a character that is neither a letter nor a digit.
 */
object PasswordRules {
    val lowerCase = Regex("\\p{Ll}")
    val upperCase = Regex("\\p{Lu}")
    val symbol = Regex("[^\\p{L}\\p{N}]")
}
