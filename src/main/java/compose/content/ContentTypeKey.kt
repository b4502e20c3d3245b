/*
 * Pairs a type with content; getType returns the type and getKey is always null.
 */
package compose.content

import androidx.compose.runtime.internal.a_2

class ContentTypeKey(
    @JvmField val type: qc.k,
    @JvmField val content: a_2
) : G.k {

    override fun getType(): qc.k = type

    override fun getKey(): qc.k? = null
}
