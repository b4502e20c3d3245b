package text

import android.content.Context

/**
 * A text for the screen: as the back end wrote it, which may hold HTML links, or a string
 * resource.
 */
open class UiText<T>(val value: T) {
    class Plain(value: String) : UiText<String>(value)

    class Raw(value: String) : UiText<String>(value)

    class Resource(value: Int) : UiText<Int>(value)

    fun text(context: Context): String = if (value is Int) context.getString(value) else value.toString()
}
