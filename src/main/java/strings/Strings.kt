package strings

/**
 * [text] starting with [prefix], which is added only when it is not there yet.
 */
fun joinPrefix(prefix: String, text: String) = if (text.startsWith(prefix)) text else prefix + text
