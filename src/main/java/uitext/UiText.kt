package uitext

import android.content.Context

/**
 * A text for the screen: as the back end wrote it, or a string resource.
 */
sealed class UiText<T>(val value: T) {
    class Plain(value: String) : UiText<String>(value)

    class Resource(value: Int) : UiText<Int>(value)

    fun text(context: Context): String = if (this is Resource) context.getString(value) else value as String
}
