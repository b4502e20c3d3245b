/*
 * Runs a foreground service that follows the auction lots the user has bid on and keeps one
 * notification per lot up to date. onStartCommand takes a lot id and, while no lot holds the
 * foreground, shows a placeholder foreground notification. setupForLot then fetches the lot: it
 * stops, throws, or hands the lot to observeLot and posts its notification. observeLot records the
 * lot in activeAuctions and its job in observerJobs, then updates the notification on every socket
 * event and at least once a minute until the end time. When an observer job completes, its handler
 * clears the lot from both maps and from the notification manager's map. It then either hands the
 * foreground to another lot or stops the service. removeLot, refreshNotifications and the ended
 * case all end a lot by cancelling its job, so they share that cleanup.
 */
package nl.brasario.auctionplatform.features.activebid.presentation

import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import android.provider.Settings
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleService
import auctionresult.ActiveBidAuctionEnded
import auctionresult.ActiveBidAuctionError
import auctionresult.ActiveBidAuctionFound
import nl.brasario.auctionplatform.features.auctiondetail.usecase.BidResult
import dagger.hilt.android.AndroidEntryPoint
import di.ConnectionFactory
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import nl.brasario.auctionplatform.features.activebid.SetupActiveBidException
import nl.brasario.auctionplatform.features.activebid.model.ActiveBidAuction
import nl.brasario.auctionplatform.features.activebid.usecase.GetActiveBidAuctionUseCase
import nl.brasario.auctionplatform.features.auctiondetail.usecase.PlaceBidSource
import nl.brasario.auctionplatform.features.auctiondetail.usecase.BidUseCase
import nl.brasario.auctionplatform.socket.AuctionSocketListener
import time.TimeProvider
import notification.ActiveBidNotificationManager
import time.millisUntil
import timber.log.Timber
import nl.brasario.auctionplatform.ApplicationComponent
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The injected lateinit fields below are filled by the explicit inject call in onCreate and must
 * not be read before it.
 */
@AndroidEntryPoint
class ActiveBidService : LifecycleService() {

    @Inject
    lateinit var connectionFactory: ConnectionFactory

    @Inject
    lateinit var getActiveBidAuctionUseCase: GetActiveBidAuctionUseCase

    @Inject
    lateinit var activeBidNotificationManager: ActiveBidNotificationManager

    @Inject
    lateinit var placeBidUseCase: BidUseCase

    @Inject
    lateinit var serverTimeProvider: TimeProvider

    /**
     * Created lazily by getSocketListener and shared by the observers of all lots.
     */
    private var socketListener: AuctionSocketListener? = null

    /**
     * Passed to requestNetwork in onCreate and unregistered in onDestroy.
     */
    private val networkCallback = ActiveBidService_NetworkCallback(this)
    /**
     * The SupervisorJob keeps one lot's failing coroutine from cancelling the others; cancelling
     * the scope in onDestroy ends every observer and the refresh loops.
     */
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    /**
     * Maps a lot id to its observer job; the job's completion handler removes the entry.
     */
    private val observerJobs = ConcurrentHashMap<String, Job>()
    /**
     * A lot counts as followed while it has an entry here. onStartCommand and observeLot use the
     * entry to skip duplicates, the observer cancels itself once the entry is gone, and
     * refreshNotifications replaces the stored value.
     */
    private val activeAuctions = ConcurrentHashMap<String, ActiveBidAuction>()
    /**
     * Registered for both custom actions in onCreate and unregistered in onDestroy.
     */
    private val actionReceiver = ActiveBidService_ActionReceiver(this)

    override fun onCreate() {
        super.onCreate()
        ((application as GeneratedComponentManager<*>).generatedComponent() as ApplicationComponent).injectActiveBidService(this)
        // From API 33 the platform overload takes the export flag directly; older versions go
        // through ContextCompat. Either way, RECEIVER_NOT_EXPORTED keeps other apps from sending
        // these broadcasts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(
                actionReceiver,
                IntentFilter().apply {
                    addAction("REMOVE_ACTIVE_BID_NOTIFICATION")
                    addAction("INCREASE_CURRENT_BID")
                },
                RECEIVER_NOT_EXPORTED,
            )
        } else {
            ContextCompat.registerReceiver(
                this,
                actionReceiver,
                IntentFilter().apply {
                    addAction("REMOVE_ACTIVE_BID_NOTIFICATION")
                    addAction("INCREASE_CURRENT_BID")
                },
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
        }

        // Asks for an internet-capable network over either Wi-Fi or cellular.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build()
        // On Android 6.0 requesting a network needs the WRITE_SETTINGS permission
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.M || Settings.System.canWrite(applicationContext)) {
            val cm = ContextCompat.getSystemService(this, ConnectivityManager::class.java)!!
            cm.requestNetwork(networkRequest, networkCallback)
        } else {
            Timber.w("Without the WRITE_SETTINGS permission the network is not followed")
        }
    }

    override fun onDestroy() {
        // Cancelling the scope cancels every observer job, and their completion handlers then
        // clear the maps and notifications.
        scope.cancel()
        unregisterReceiver(actionReceiver)
        // Not registered when onCreate could not request the network, which this call then throws.
        runCatching { ContextCompat.getSystemService(this, ConnectivityManager::class.java)!!.unregisterNetworkCallback(networkCallback) }

        super.onDestroy()
    }

    /**
     * An intent that is null or has no lot id does nothing. Returning START_NOT_STICKY means the
     * system does not recreate the service after killing it.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        super.onStartCommand(intent, flags, startId)

        intent?.getStringExtra("LOT_ID_EXTRA")?.let { lotId: String ->
            if (activeAuctions.containsKey(lotId)) {
                Timber.d("Lot %s is followed already", lotId)
                return START_NOT_STICKY
            }
            val notificationManager = activeBidNotificationManager
            // startForeground is called synchronously here, before the fetch, so the service is
            // already in the foreground while setupForLot runs.
            if (notificationManager.foregroundLotId == null) {
                // Placeholder foreground notification until the first lot is shown
                val context = notificationManager.context
                val notification = NotificationCompat.Builder(context, "ACTIVE_BID")
                    .setSmallIcon(2131231218)
                    .setGroup("ACTIVE_BID_GROUP")
                    .setSilent(true)
                    .setPriority(NotificationCompat.PRIORITY_MIN)
                    .setContentTitle(context.getString(2132082744))
                    .setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE)
                    .build()
                startForeground(1, notification)
            }
            // Any exception from setupForLot, including the SetupActiveBidException thrown for an
            // error result, removes the foreground notification and stops the service.
            scope.launch {
                val result = runCatching { setupForLot(lotId) }
                if (result.isFailure) {
                    Timber.e(result.exceptionOrNull(), "Lot %s could not be followed", lotId)
                    // STOP_FOREGROUND_REMOVE exists from API 24; older versions use the boolean
                    // overload.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        stopForeground(STOP_FOREGROUND_REMOVE)
                    } else {
                        stopForeground(true)
                    }
                    stopSelf()
                }
            }
        }

        return START_NOT_STICKY
    }

    /**
     * The main dispatcher runs on a single thread, so concurrent callers cannot both see null and
     * each build a listener. The join suspends the caller until the field is set.
     */
    private suspend fun getSocketListener(): AuctionSocketListener {
        scope.launch(Dispatchers.Main) {
            socketListener = socketListener ?: AuctionSocketListener(connectionFactory.create(this@ActiveBidService))
        }.join()
        return socketListener!!
    }

    private suspend fun setupForLot(lotId: String) {
        // Each of the three results is handled differently: an ended lot may stop the service, an
        // error is thrown to onStartCommand, and a found lot is observed and shown.
        when (val either = getActiveBidAuctionUseCase(lotId)) {
            // For an ended lot this cancels its observer if there is one; otherwise, with no lot
            // followed, the placeholder goes and the service stops.
            ActiveBidAuctionEnded -> observerJobs[lotId]?.cancel() ?: run {
                if (activeAuctions.isEmpty()) {
                    ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
                    stopSelf()
                }
            }
            ActiveBidAuctionError -> throw SetupActiveBidException("ActiveBidAuction could not be retrieved")
            is ActiveBidAuctionFound -> {
                // observeLot runs first so the lot is in activeAuctions before the coroutine below
                // checks for it.
                observeLot(either.activeBidAuction)

                scope.launch {
                    val notificationManager = activeBidNotificationManager
                    val activeBidAuction = either.activeBidAuction
                    // The completion handler in observeLot locks the same object, so showing and
                    // removing a lot's notification never interleave.
                    synchronized(notificationManager) {
                        // A lot whose observer has ended already is not shown.
                        if (!activeAuctions.containsKey(activeBidAuction.auction.id)) return@launch
                        Timber.d("Showing lot %s", activeBidAuction.auction.id)
                        notificationManager.notifications[activeBidAuction.auction.id] = activeBidAuction
                        // With no lot in the foreground, this lot takes it through
                        // showAsForeground; otherwise it is posted under its own notificationId.
                        if (notificationManager.foregroundLotId == null) {
                            notificationManager.showAsForeground(activeBidAuction)
                        } else {
                            notificationManager.notificationManager.notify(
                                activeBidAuction.notificationId,
                                notificationManager.buildNotification(activeBidAuction)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * A lot that is already observed is left alone. Otherwise three things start for it: a socket
     * observer, that observer's cleanup handler and a countdown refresher.
     */
    private fun observeLot(activeBidAuction: ActiveBidAuction) {
        val auctionId = activeBidAuction.auction.id

        if (activeAuctions.containsKey(auctionId)) {
            Timber.d("Lot %s is observed already", auctionId)
        } else {
            activeAuctions[auctionId] = activeBidAuction
            val job = scope.launch {
                // The event's contents are not used. Each event re-reads the map, so the
                // notification shows the latest lot stored, including values written by
                // refreshNotifications.
                getSocketListener().auctionEvents(listOf(auctionId)).collect {
                    val observedAuction = activeAuctions[auctionId]
                    if (observedAuction == null) {
                        // This cancels the observer's own job, which runs the completion handler
                        // below.
                        cancel()
                    } else {
                        activeBidNotificationManager.updateNotification(observedAuction)
                    }
                }
            }
            observerJobs[auctionId] = job
            // Runs however the observer ends, whether cancelled or finished. It drops the lot from
            // both maps and its notification entry, which is missing when the observer ended before
            // the lot was shown.
            job.invokeOnCompletion {
                Timber.d("Lot %s is no longer observed", auctionId)
                activeAuctions.remove(auctionId)
                observerJobs.remove(auctionId)

                val notificationManager = activeBidNotificationManager
                synchronized(notificationManager) {
                    Timber.d("Removing the notification of lot %s", auctionId)
                    val removedAuction = notificationManager.notifications.remove(auctionId)
                    // When the last lot goes, the service leaves the foreground and stops.
                    // foregroundLotId is reset so that a later start posts a placeholder again.
                    if (notificationManager.notifications.isEmpty()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            stopForeground(STOP_FOREGROUND_REMOVE)
                        } else {
                            stopForeground(true)
                        }
                        stopSelf()
                        removedAuction?.let { notificationManager.notificationManager.cancel(it.notificationId) }
                        notificationManager.foregroundLotId = null
                    } else if (removedAuction?.auction?.id != notificationManager.foregroundLotId) {
                        removedAuction?.let { notificationManager.notificationManager.cancel(it.notificationId) }
                    } else {
                        // The lot that ends last takes over the foreground notification
                        val candidate = notificationManager.notifications.values.maxByOrNull { it.auction.endDate }
                            ?: throw IllegalStateException("No foreground candidate")
                        notificationManager.showAsForeground(candidate)
                        // The candidate now holds the foreground, so its notification posted under
                        // its own id is cancelled.
                        notificationManager.notificationManager.cancel(candidate.notificationId)
                    }
                }
            }

            // Refreshes the notification at most once a minute until the auction ends
            scope.launch {
                // The end time is read once, so a later endDate from refreshNotifications does not
                // change this countdown. For example, with 150000 ms left it waits 60000, 60000
                // and then 30000 ms before the loop exits.
                val endTime = activeAuctions[auctionId]?.auction?.endDate ?: return@launch
                var remaining = millisUntil(serverTimeProvider, endTime)
                while (remaining > 0L) {
                    delay(remaining.coerceAtMost(60000L))
                    remaining = millisUntil(serverTimeProvider, endTime)
                    activeAuctions[auctionId]?.let { activeBidNotificationManager.updateNotification(it) }
                }
                // One more update at or after the end time; it is skipped if the lot has already
                // been removed. This coroutine is not in observerJobs, so only scope cancellation
                // stops it early.
                activeAuctions[auctionId]?.let { activeBidNotificationManager.updateNotification(it) }
            }
        }
    }

    /**
     * The bid is placed off the main thread, and results other than BidResult.Failed are ignored.
     */
    fun placeBid(activeBidAuction: ActiveBidAuction, amount: Int) {
        scope.launch {
            val result = placeBidUseCase(activeBidAuction.auction, amount, PlaceBidSource.NOTIFICATION_CENTER)
            if (result is BidResult.Failed) {
                // The toast is shown on the main thread because the scope runs on IO threads.
                scope.launch(Dispatchers.Main) {
                    Toast.makeText(
                        this@ActiveBidService,
                        getString(2132082737),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }

    /**
     * Stops following the lot; its notification goes.
     */
    fun removeLot(lotId: String) {
        // Cancelling the job runs its completion handler, which does the cleanup; an unknown id
        // does nothing.
        observerJobs[lotId]?.cancel()
    }

    fun refreshNotifications() {
        // ConcurrentHashMap's iterator tolerates entries being removed by the cancellations during
        // the loop. An error result leaves that lot unchanged.
        scope.launch {
            for ((lotId, _) in activeAuctions) {
                when (val either = getActiveBidAuctionUseCase(lotId)) {
                    ActiveBidAuctionEnded -> observerJobs[lotId]?.cancel()
                    ActiveBidAuctionError -> Unit
                    is ActiveBidAuctionFound -> {
                        // The stored lot is replaced so that later socket events and countdown
                        // updates show the fresh data.
                        activeAuctions[lotId] = either.activeBidAuction
                        activeBidNotificationManager.updateNotification(either.activeBidAuction)
                    }
                }
            }
        }
    }
}
