/*
 * Wraps an upstream DataLoader, and on collect it follows one of many collection paths chosen by
 * kind, passing extra along as a typed argument. Most kinds cast upstream to a concrete flow type
 * and collect it through a SwitchFlowCollector whose own case number differs from kind, or through
 * a user or string collector. Each kind therefore needs upstream and extra of exactly the types
 * its branch casts to, or collect throws ClassCastException. The two secondary constructors fix
 * kind to 1 or 2 for the retry and predicate forms.
 */
package app.socket

import flows.DataLoader
import flows.FlowCollector
import flows.FlowProducer
import flows.FlowSuspendFunction
import flows.FlowTransformer
import app.flow.dispatch.SwitchFlowCollector
import app.auctiondetail.UserFlowCollector
import keyedcollectors.StringFlowCollector
import streams.SourceFlow
import producers.ProducerInput
import inputs.CollectorInput
import kotlin.jvm.internal.Ref
import nl.brasario.auctionplatform.features.account.usecase.AccountUseCase
import nl.brasario.auctionplatform.features.alarm.repository.AlarmRepository
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailParameter
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailViewModel
import nl.brasario.auctionplatform.features.auctiondetail.usecase.AuctionDetailUseCase
import nl.brasario.auctionplatform.features.home.presentation.HomeViewModel
import nl.brasario.auctionplatform.features.home.usecase.HomeUseCase
import nl.brasario.auctionplatform.features.inyourarea.presentation.InYourAreaViewModel
import com.brasario.models.common.user.User

class SuspendFlowAdapter(
    private val upstream: DataLoader,
    private val extra: Any,
    private val kind: Int,
) : DataLoader {
    override suspend fun collect(collector: FlowCollector) {
        when (kind) {
            0 -> (upstream as kotlinx.coroutines.flow.b_2).collect(
                SwitchFlowCollector(3, collector, extra as Ref.ObjectRef<*>),
            )
            1 -> {
                val f = upstream as FlowSuspendFunction
                // attempt holds the number of retries already made, so the first failure is judged
                // with 0.
                var attempt = 0L
                var caught = kotlinx.coroutines.flow.d_2.e(f, collector)
                // Retries while the predicate allows it; otherwise the failure is rethrown
                while (caught != null) {
                    // The predicate runs with the collector as receiver. For example, if it
                    // approves attempts 0 and 1 and refuses attempt 2, the third failure is
                    // rethrown after two retries.
                    val shouldRetry = (extra as suspend FlowCollector.(Throwable, Long) -> Boolean)
                        .invoke(collector, caught, attempt)
                    if (!shouldRetry) throw caught
                    attempt++
                    caught = kotlinx.coroutines.flow.d_2.e(f, collector)
                }
            }
            2 -> {
                // A new BooleanRef is made on each collect, so it starts false and is not shared
                // between collections.
                val allSuspended = Ref.BooleanRef()
                (upstream as kotlinx.coroutines.flow.internal.a_2).collect(
                    kotlinx.coroutines.flow.c_2(allSuspended, collector, extra as suspend (Any?) -> Boolean),
                )
            }
            3 -> {
                val list = Ref.ObjectRef<List<Any?>>()
                // An empty list is emitted before upstream is collected, so the collector gets an
                // initial value even if upstream emits nothing.
                list.element = emptyList()
                collector.emit(list.element)
                (upstream as kotlinx.coroutines.flow.internal.d_2).collect(
                    kotlinx.coroutines.flow.c_2(list, extra as suspend (Any?, Any?) -> Any?, collector),
                )
            }
            4 -> (upstream as SourceFlow).collect(SwitchFlowCollector(4, collector, extra as AccountUseCase))
            5 -> (upstream as FlowSuspendFunction).collect(SwitchFlowCollector(7, collector, extra as AlarmRepository))
            6 -> (upstream as FlowSuspendFunction).collect(
                SwitchFlowCollector(8, collector, extra as AuctionDetailParameter.Auction),
            )
            7 -> (upstream as FlowSuspendFunction).collect(
                SwitchFlowCollector(9, collector, extra as AuctionDetailParameter.Supplier),
            )
            8 -> (upstream as kotlinx.coroutines.flow.k).collect(
                SwitchFlowCollector(10, collector, extra as AuctionDetailViewModel),
            )
            9 -> (upstream as FlowTransformer).collect(
                SwitchFlowCollector(12, collector, extra as AuctionDetailUseCase),
            )
            // This kind uses a UserFlowCollector with case 1 instead of a SwitchFlowCollector.
            10 -> (upstream as FlowTransformer).collect(UserFlowCollector(collector, extra as User, 1))
            11 -> (upstream as kotlinx.coroutines.flow.internal.d_2).collect(
                StringFlowCollector(collector, extra as String, 3),
            )
            12 -> (upstream as kotlinx.coroutines.flow.j_2).collect(
                SwitchFlowCollector(13, collector, extra as HomeViewModel),
            )
            13 -> (upstream as FlowSuspendFunction).collect(SwitchFlowCollector(14, collector, extra as HomeUseCase))
            // Upstream is collected here as a plain DataLoader with no cast, unlike the
            // neighbouring kinds.
            14 -> upstream.collect(SwitchFlowCollector(15, collector, extra as HomeUseCase))
            15 -> (upstream as FlowTransformer).collect(
                SwitchFlowCollector(17, collector, extra as com.google.firebase.sessions.b_2),
            )
            16 -> (upstream as FlowProducer).collect(SwitchFlowCollector(18, collector, extra as ProducerInput))
            17 -> (upstream as kotlinx.coroutines.flow.j_2).collect(
                SwitchFlowCollector(20, collector, extra as InYourAreaViewModel),
            )
            else -> upstream.collect(SwitchFlowCollector(21, collector, extra as CollectorInput))
        }
    }

    /**
     * Fixes kind to 1, so collect runs the retry loop with this predicate.
     */
    constructor(
        upstream: FlowSuspendFunction,
        predicate: suspend FlowCollector.(Throwable, Long) -> Boolean,
    ) : this(upstream, predicate, 1)

    /**
     * Fixes kind to 2, so collect takes the BooleanRef path with this predicate.
     */
    constructor(
        upstream: kotlinx.coroutines.flow.internal.a_2,
        predicate: suspend (Any?) -> Boolean,
    ) : this(upstream, predicate, 2)
}
