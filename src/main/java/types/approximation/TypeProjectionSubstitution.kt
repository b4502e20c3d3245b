/*
 * Substitutes only captured types: other keys give null, and a captured type yields its own
 * projection.
 */
package types.approximation

import captured.CapturedType
import kotlin.reflect.jvm.internal.impl.types.Variance
import types.TypeKey
import types.TypeProjection
import types.TypeProjectionImpl
import types.TypeSubstitution

class TypeProjectionSubstitution : TypeSubstitution() {

    override fun getProjection(key: TypeKey): TypeProjection? {
        val type = key as? CapturedType ?: return null

        // A star projection is replaced by an out-variance projection of its type, and any other
        // projection is returned unchanged.
        if (type.projection().isStarProjection()) {
            return TypeProjectionImpl(Variance.OUT_VARIANCE, type.projection().type())
        }
        return type.projection()
    }

}
