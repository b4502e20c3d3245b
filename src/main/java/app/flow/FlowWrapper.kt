/*
 * Wraps a DataLoader so that collecting it passes every value through an intermediate collector
 * picked by kind before it reaches the caller's collector. Kinds 0–11, 13 and 14 use a
 * MappingCollector, kinds 15 and up use an IndexedCollector, and kind 12 uses h_2 with a fresh
 * counter. The kind is read on each collect call, so one wrapper always applies the same
 * transformation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.flow

import streams.DataLoader
import streams.FlowCollector
import collectors.IndexedCollector
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.h_2
import kotlinx.coroutines.flow.internal.AbortFlowException

class FlowWrapper(
    @JvmField val source: DataLoader,
    @JvmField val kind: Int,
) : DataLoader {

    /**
     * The number passed on is not the kind itself: kinds 0–4 pass their own value, while kinds
     * 5–11 pass kind + 4 (kind 7 gives 11), and kinds 13 and 14 pass 18 and 20.
     */
    override suspend fun collect(collector: FlowCollector<Any>) {
        when (kind) {
            0 -> source.collect(MappingCollector(collector, 0))
            1 -> source.collect(MappingCollector(collector, 1))
            2 -> source.collect(MappingCollector(collector, 2))
            3 -> source.collect(MappingCollector(collector, 3))
            4 -> source.collect(MappingCollector(collector, 4))
            5 -> source.collect(MappingCollector(collector, 9))
            6 -> source.collect(MappingCollector(collector, 10))
            7 -> source.collect(MappingCollector(collector, 11))
            8 -> source.collect(MappingCollector(collector, 12))
            9 -> source.collect(MappingCollector(collector, 13))
            10 -> source.collect(MappingCollector(collector, 14))
            11 -> source.collect(MappingCollector(collector, 15))
            // take(): an AbortFlowException owned by this collector ends collection normally
            12 -> try {
                source.collect(h_2(Ref.IntRef(), collector))
            } catch (e: AbortFlowException) {
                // Only an abort raised for this call's collector is swallowed, so one raised by
                // another collector in a nested flow still reaches its own handler.
                if (e.owner !== collector) throw e
            }
            13 -> source.collect(MappingCollector(collector, 18))
            14 -> source.collect(MappingCollector(collector, 20))
            15 -> source.collect(IndexedCollector(collector, 3))
            16 -> source.collect(IndexedCollector(collector, 5))
            17 -> source.collect(IndexedCollector(collector, 10))
            18 -> source.collect(IndexedCollector(collector, 12))
            19 -> source.collect(IndexedCollector(collector, 14))
            20 -> source.collect(IndexedCollector(collector, 20))
            else -> source.collect(IndexedCollector(collector, 21))
        }
    }
}
