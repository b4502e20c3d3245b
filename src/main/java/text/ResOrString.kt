package text

import android.content.Context

/**
 * A message as a string resource or as the back end's own text.
 */
class ResOrString private constructor(private val resId: Int, private val text: String?) {
    constructor(resId: Int) : this(resId, null)

    constructor(text: String) : this(0, text)

    fun resolve(context: Context): String = text ?: context.getString(resId)
}
