/*
 * Stores a size, an alignment-line map and a placement block: e returns height, h width, i the
 * map, k always null, and j invokes the block with coordinator.i.
 */
package F0

import androidx.compose.ui.node.l_2

class A_2(
    @JvmField val width: Int,
    @JvmField val height: Int,
    @JvmField val alignmentLines: Map<*, *>,
    @JvmField val placementBlock: qc.k,
    @JvmField val coordinator: l_2
) : D0.A_2 {

    override fun e(): Int = height

    override fun h(): Int = width

    override fun i(): Map<*, *> = alignmentLines

    override fun k(): qc.k? = null

    override fun j() {
        val scope = coordinator.i
        placementBlock.invoke(scope)
    }
}
