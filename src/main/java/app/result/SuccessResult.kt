/*
 * A Result variant that carries a URL and equals another SuccessResult exactly when their URLs are
 * equal.
 */
package app.result

class SuccessResult(val url: String) : Result() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult) return false
        return url == other.url
    }

    override fun hashCode(): Int = url.hashCode()

    override fun toString(): String = "Success(url=$url)"
}
