/*
 * Abstract coordinator that holds a lookahead result, a position and copied alignment lines for a
 * wrapped m_2, delegating sizes and layout direction to it. Placing stores the position through
 * setPosition and then runs the result's j unless g is set. setLookaheadResult must store a
 * non-null result before l0 or placement, else checkNotNull throws.
 */
package compose.lookahead

import D0.A_2
import D0.x_2
import D0.y_2
import F0.U_2
import androidx.compose.ui.node.h_2
import androidx.compose.ui.node.l_2
import androidx.compose.ui.node.m_2
import androidx.compose.ui.unit.LayoutDirection

abstract class LookaheadCoordinator(
    @JvmField val wrapped: m_2
) : l_2(), y_2 {

    @JvmField
    val lookaheadScope = x_2(this)

    @JvmField
    var lookaheadResult: A_2? = null

    @JvmField
    var alignmentLinesMap: LinkedHashMap<Any?, Any?>? = null

    @JvmField
    val cachedAlignmentLines = LinkedHashMap<Any?, Any?>()

    override fun h0(): l_2? = wrapped.m?.A0()

    override fun m0(): l_2? = wrapped.n?.A0()

    override fun i0(): D0.k = lookaheadScope

    override fun s(): Boolean = true

    /**
     * True only while setLookaheadResult has stored a non-null result.
     */
    override fun j0(): Boolean = lookaheadResult != null

    override fun l0(): A_2 =
        checkNotNull(lookaheadResult) {
            "LookaheadDelegate has not been measured yet when measureResult is requested."
        }

    @JvmField
    var position: Long = 0L

    override fun n0(): Long = position

    override fun b(): Float = wrapped.b()

    override fun m(): Float = wrapped.m()

    override fun h(): Any? = wrapped.h()

    override fun getLayoutDirection(): LayoutDirection = wrapped.l.r

    override fun k0(): h_2 = wrapped.l

    override fun p0() {
        a0(position, 0.0f, null)
    }

    override fun a0(position: Long, zIndex: Float, layerBlock: qc.k?) {
        setPosition(position)
        if (!g) {
            runPlacement()
        }
    }

    open fun runPlacement() {
        l0().j()
    }

    /**
     * Stores [newPosition]; when it differs from the current position, the owning layout node
     * is notified of the move.
     */
    fun setPosition(newPosition: Long) {
        // Notifications run only on a real change, while the h check below runs either way and
        // needs a stored result.
        if (!Z0.h_2.b(position, newPosition)) {
            position = newPosition
            val coordinator = wrapped
            coordinator.l.y.s?.h0()
            l_2.o0(coordinator)
        }
        if (!h) {
            g0(U_2(l0(), this))
        }
    }

    /**
     * Sums the positions of the coordinators from this one up to [ancestor].
     */
    fun calculatePositionOffset(
        ancestor: LookaheadCoordinator,
        includeMySize: Boolean
    ): Long {
        var coordinator: LookaheadCoordinator = this
        var offset = 0L
        // Walks up through wrapped.n, so ancestor must lie on that chain or a !! throws; with
        // includeMySize set, coordinators whose f is set add nothing.
        while (coordinator != ancestor) {
            if (!coordinator.f || !includeMySize) {
                offset = Z0.h_2.d(offset, coordinator.position)
            }

            coordinator = coordinator.wrapped.n!!.A0()!!
        }
        return offset
    }

    companion object {
        @JvmStatic
        fun setLookaheadResult(c: LookaheadCoordinator, p: A_2?) {
            // A non-null result passes its packed h and e to b0; a null result passes 0L.
            val result = p?.let {
                c.b0(j8.b_2.a(p.h(), p.e()))
            }
            if (result == null) {
                c.b0(0L)
            }
            // Lines are recopied into the reused map only when the result object changes, is
            // non-null, either side has lines, and the maps differ.
            if (c.lookaheadResult != p) {
                // Refresh the stored alignment lines only when they changed.
                if (p != null &&
                    (!c.alignmentLinesMap.isNullOrEmpty() || p.i().isNotEmpty()) &&
                    p.i() != c.alignmentLinesMap
                ) {
                    val modifier = c.wrapped.l.y.s!!
                    modifier.r.f()
                    val map = c.alignmentLinesMap ?: LinkedHashMap<Any?, Any?>().also {
                        c.alignmentLinesMap = it
                    }
                    map.clear()
                    map.putAll(p.i())
                }
            }
            // Stored even when null, so j0 then reports false.
            c.lookaheadResult = p
        }
    }
}
