/*
 * Presents a reflected element as an ElementSource whose toString names this class and the
 * element.
 */
package app.util

import javaelements.ReflectedElement
import sources.ElementSource

class JavaElementWrapper(val element: ReflectedElement) : ElementSource {
    override fun toString(): String {
        return JavaElementWrapper::class.java.name + ": " + element
    }
}
