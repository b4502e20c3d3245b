/*
 * One class serves many unrelated callback and helper roles: each constructor fixes an integer
 * kind and stores a payload object, and each method casts that payload to the type its role needs.
 * Calling a method on an instance built for a different role therefore fails with a
 * ClassCastException, not a compile error. Only the list-update callbacks branch on kind, sending
 * kind 11 straight to an item adapter and every other kind through an offset adapter. The payload
 * is fixed after construction except in getComponentsByModule, which fills a null payload with a
 * cached grouping.
 */
package app.dispatch

import android.app.ActivityManager
import android.content.Context
import android.location.Location
import android.os.RemoteException
import android.util.SparseArray
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.K_2
import androidx.lifecycle.i0_2
import androidx.lifecycle.k0_2
import androidx.recyclerview.widget.ListUpdateCallback
import annotationarrays.ArrayCollector
import annotations.ArgumentVisitor
import annotations.ArrayArgumentVisitor
import appbar.ToolbarMenuBridge
import appmodule.AppContextModule
import apptentive.com.android.serialization.json.JsonException
import adapters.ItemAdapter
import adapters.OffsetAdapter
import authmodule.AuthReaderModule
import binding.RootViewHolder
import bytestring.ByteSeq
import bytestring.RopeSeq
import cafmodule.CafRepositoryModule
import callbacks.StateCallback
import checks.Checks
import com.google.android.gms.location.LocationResult
import com.google.android.gms.maps.model.RuntimeRemoteException
import com.google.android.gms.tasks.Task
import com.google.gson.internal.ObjectConstructor
import com.tealium.core.persistence.Serialization
import com.urbanairship.UALog
import com.urbanairship.UAirship
import completion.CompletionListener
import completion.CompletionSource
import component.AppComponentImpl
import components.ModuleComponent
import datamodule.DataModule
import delegates.RemoteDelegate
import devicemodule.DeviceModule
import imagecache.SizedCache
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.Arrays
import java.util.Collections
import java.util.Objects
import java.util.Stack
import java.util.concurrent.ConcurrentHashMap
import listener.ListenerNotifier
import listener.ListenerToken
import literals.ClassLiteral
import localmodule.AuctionLocalModule
import locationcall.LocationRequestCall
import locationservice.LocationService
import mapsremote.SettingsDelegate
import menu.MenuCallback
import menu.MenuModel
import names.ClassRef
import names.SymbolName
import network.RawResponse
import network.ResponseReader
import networkmodule.HttpClientModule
import nl.brasario.auctionplatform.AuctionPlatformApp
import nl.brasario.auctionplatform.features.gamification.badges.BadgesApiService
import nl.brasario.auctionplatform.features.gamification.scorecard.ScorecardApiService
import nl.brasario.auctionplatform.features.notificationpromo.repository.datasource.NotificationPromoDataStoreWriter
import parcel.ParcelCodec
import requests.RequestTracker
import servicemodule.ServiceModule
import sourcemodule.SourceModule
import statetext.StateText
import storage.ItemExpiry
import storage.StoredItem
import textbuffers.SharedBuffers
import textcodec.Encodings
import textinput.TextViewController
import viewmodel.ExtrasBundle
import viewmodelimpl.ProviderCore

// [kind] selects the role an instance plays; [payload] holds the object that role works on.
class TaggedHolder : RootViewHolder, StateCallback, ListenerNotifier, CompletionListener, ArgumentVisitor,
    ListUpdateCallback, ObjectConstructor<Any?>, MenuCallback, ResponseReader {
    val kind: Int
    /**
     * Mutable only because getComponentsByModule replaces a null payload with its cache. Every
     * other method reads it as set by a constructor.
     */
    var payload: Any? = null

    constructor(kind: Int, payload: Any?) {
        this.kind = kind
        this.payload = payload
    }

    constructor(kind: Int) {
        this.kind = kind
        // Kind 20 gets the stack that balance works on. Any other kind gets a concurrent map with
        // initial capacity 16.
        payload = if (kind == 20) {
            Stack<Any?>()
        } else {
            ConcurrentHashMap<Any, Any>(16)
        }
    }

    /**
     * The flag is not read and the payload stays null, which is the state getComponentsByModule
     * needs before its first call.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    constructor(delegate: RemoteDelegate?) {
        this.kind = 18
        // A null delegate is rejected here, before the kind-18 payload is stored.
        Checks.checkNotNull(delegate)
        this.payload = delegate
    }

    constructor(database: com.tealium.core.persistence.c_2) {
        this.kind = 29
        // Kind 29 wraps the given database with the "visitors" name. saveVisitor writes through
        // this wrapper.
        this.payload = com.tealium.core.persistence.b_2(database, "visitors", false, null, null)
    }

    constructor(service: BadgesApiService) {
        this.kind = 9
        this.payload = service
    }

    constructor(service: ScorecardApiService) {
        this.kind = 23
        this.payload = service
    }

    constructor(localDataSource: NotificationPromoDataStoreWriter) {
        this.kind = 21
        this.payload = localDataSource
    }

    constructor(store: k0_2, factory: i0_2, defaultCreationExtras: ExtrasBundle) {
        this.kind = 10
        this.payload = ProviderCore(store, factory, defaultCreationExtras)
    }

    constructor(view: TextView?) {
        this.kind = 8
        payload = TextViewController(view)
    }

    constructor(context: Context) {
        this.kind = 16
        val sharedBuilder = SharedBuffers.BUILDER
        val systemService = context.getSystemService("activity") as ActivityManager
        // 0x100000 is ApplicationInfo.FLAG_LARGE_HEAP; the cache gets a seventh of the memory class, in bytes
        val memoryClass = if ((context.applicationInfo.flags and 0x100000) != 0) {
            systemService.largeMemoryClass
        } else {
            systemService.memoryClass
        }
        // Worked example: a memory class of 256 gives 256 × 1048576 / 7 = 38347922 bytes. The long
        // arithmetic keeps the product from overflowing Int before the division.
        payload = SizedCache((memoryClass * 1048576L / 7L).toInt(), 1)
    }

    @Throws(JsonException::class)
    override fun read(response: RawResponse): Any? {
        // An empty body is parsed as an empty JSON object instead of an empty string. The payload
        // must be the target Class for the parse call below.
        val body = if (response.content.isEmpty()) {
            "{}"
        } else {
            String(response.content, Encodings.DEFAULT)
        }
        val array = apptentive.com.android.serialization.json.a_2.a
        return apptentive.com.android.serialization.json.a_2.a(this.payload as Class<*>, body)
    }

    override fun visitEnd() {}

    /**
     * Pushes [piece] onto the pending stack, joining smaller neighbours into ropes so that
     * each depth bin stays within its minimum length.
     */
    @Suppress("UNCHECKED_CAST")
    fun balance(piece: ByteSeq) {
        // A balanced piece goes onto the stack whole. An unbalanced one is split recursively until
        // its parts are balanced.
        if (piece.isBalanced()) {
            val size = piece.size()
            val lengths = RopeSeq.minLengthByDepth
            var depth = Arrays.binarySearch(lengths, size)
            if (depth < 0) {
                // A miss returns -(insertion point) - 1. These two steps turn that into insertion
                // point - 1, the index of the largest table entry below size. Example with a table
                // starting 1, 1, 2, 3, 5, 8 and size 4: the search gives -5, then -4, then 3, so
                // lengths[3] = 3 ≤ 4 < lengths[4] = 5.
                depth++
                depth = -depth - 1
            }
            val binEnd = lengths[depth + 1]
            val stack = this.payload as Stack<ByteSeq>
            // Merging happens only when the top of the stack is shorter than the end of this
            // piece's bin. Otherwise the piece is simply pushed at the bottom of the method.
            if (!stack.isEmpty() && stack.peek().size() < binEnd) {
                val binStart = lengths[depth]
                var left: ByteSeq = stack.pop()
                // Smaller pieces below the top are joined in front of it. Each pop takes an
                // earlier piece, so it becomes the left child and byte order is kept.
                while (!stack.isEmpty() && stack.peek().size() < binStart) {
                    val next = stack.pop()
                    left = RopeSeq(next, left)
                }
                var tree = RopeSeq(left, piece)
                while (!stack.isEmpty()) {
                    val treeLengths = RopeSeq.minLengthByDepth
                    // The grown tree's bin is recomputed the same way, and its upper bound decides
                    // whether the next stack entry is small enough to absorb.
                    var treeDepth = Arrays.binarySearch(treeLengths, tree.totalLength)
                    if (treeDepth < 0) {
                        treeDepth++
                        treeDepth = -treeDepth - 1
                    }
                    treeDepth++
                    val treeBinEnd = treeLengths[treeDepth]
                    if (stack.peek().size() >= treeBinEnd) {
                        break
                    }
                    val next = stack.pop()
                    tree = RopeSeq(next, tree)
                }
                // The merged tree replaces every piece it absorbed. The stack ends up holding
                // larger pieces lower down.
                stack.push(tree)
                return
            }
            stack.push(piece)
        } else {
            if (piece !is RopeSeq) {
                // Only RopeSeq is expected to be unbalanced, so any other unbalanced type stops
                // the walk.
                throw IllegalArgumentException("Has a new type of ByteString been created? Found " + piece.javaClass)
            }
            // Left is balanced before right so pieces reach the stack in byte order.
            balance(piece.left)
            balance(piece.right)
        }
    }

    override fun visitArray(name: SymbolName): ArrayArgumentVisitor? {
        // Only an array argument named "b" is collected, by an ArrayCollector built with this
        // instance and 2. Returning null for any other name skips it.
        if (("b" == name.asText())) {
            return ArrayCollector(this, 2)
        }
        return null
    }

    override fun visit(name: SymbolName?, value: Any?) {}

    override fun visitAnnotation(classRef: ClassRef?, name: SymbolName?): ArgumentVisitor? = null

    override fun visitEnum(
        name: SymbolName?,
        enumClass: ClassRef?,
        entryName: SymbolName?
    ) {
    }

    fun saveVisitor(key: String?, visitorId: String) {
        // The value is stored as a string under the given key with the default expiry. It requires
        // the kind-29 payload set up by the database constructor.
        val item = StoredItem(key, visitorId, ItemExpiry.DEFAULT, null, Serialization.STRING)
        (this.payload as com.tealium.core.persistence.b_2).e(item)
    }

    /**
     * Valid only for an instance whose payload is a LinearLayout.
     */
    override fun getRoot(): View = this.payload as LinearLayout

    override fun construct(): Any? {
        val constructor = this.payload as Constructor<*>
        return try {
            // The constructor is called with no arguments. A checked reflection failure becomes
            // unchecked, and for InvocationTargetException the cause is the exception thrown
            // inside the constructor itself.
            constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke $constructor with no args", e)
        } catch (e: InvocationTargetException) {
            throw RuntimeException("Failed to invoke $constructor with no args", e.targetException)
        } catch (e: IllegalAccessException) {
            // Access failure is reported as an AssertionError.
            throw AssertionError(e)
        }
    }

    override fun visitClassLiteral(name: SymbolName?, literal: ClassLiteral?) {}

    override fun onChanged(positionStart: Int, itemCount: Int, payload: Any?) {
        // Kind 11 forwards changes unchanged to an item adapter. Any other kind treats the payload
        // as an offset adapter and shifts positions into its parent's coordinates.
        when (this.kind) {
            11 -> {
                (this.payload as ItemAdapter).notifyItemRangeChanged(
                    positionStart,
                    itemCount,
                    payload
                )
            }

            else -> {
                val adapter = this.payload as OffsetAdapter
                // Example: with offset() = 3, a change at position 2 reaches the parent at 5. The
                // change goes to the parent, while inserts and removals below go through the
                // adapter's own notify methods.
                adapter.parent.onItemRangeChanged(adapter, positionStart + adapter.offset(), itemCount, payload)
            }
        }
    }

    override fun onInserted(position: Int, count: Int) {
        when (this.kind) {
            11 -> {
                (this.payload as ItemAdapter).notifyItemRangeInserted(position, count)
            }

            else -> {
                val adapter = this.payload as OffsetAdapter
                // The count is passed through unshifted; only the start position moves by the
                // offset.
                adapter.notifyInserted(position + adapter.offset(), count)
            }
        }
    }

    override fun onMenuItemSelected(menu: MenuModel?, item: MenuItem?): Boolean {
        // Returns false, so no menu item is handled here.
        return false
    }

    override fun onMoved(fromPosition: Int, toPosition: Int) {
        when (this.kind) {
            11 -> {
                (this.payload as ItemAdapter).notifyItemMoved(fromPosition, toPosition)
            }

            else -> {
                val context = this.payload as OffsetAdapter
                val offset = context.offset()
                // Both ends of the move are shifted by the same offset, read once, so the distance
                // moved stays the same.
                context.parent.onItemMoved(context, fromPosition + offset, offset + toPosition)
            }
        }
    }

    override fun onRemoved(position: Int, count: Int) {
        when (this.kind) {
            11 -> {
                (this.payload as ItemAdapter).notifyItemRangeRemoved(position, count)
            }

            else -> {
                val adapter = this.payload as OffsetAdapter
                adapter.notifyRemoved(position + adapter.offset(), count)
            }
        }
    }

    override fun onComplete(task: Task<*>) {
        // Only failures are forwarded; a successful task leaves the completion source untouched
        // here.
        if (!task.isSuccessful) {
            val error = task.exception
            // A failed task with no exception throws here instead of passing null to setError.
            Objects.requireNonNull(error)
            (this.payload as CompletionSource).setError(error)
        }
    }

    override fun openPanel(menu: MenuModel) {
        val host = this.payload as ToolbarMenuBridge
        // Toggles the overflow panel based on whether the overflow menu is already showing.
        val menuShowing = host.decorToolbar.toolbar.isOverflowMenuShowing()
        val windowCallback = host.windowCallback
        if (menuShowing) {
            // When the menu is showing, only a close is reported.
            windowCallback.onPanelClosed(108, menu)
        } else if (windowCallback.onPreparePanel(0, null, menu)) {
            windowCallback.onMenuOpened(108, menu)
        }
    }

    override fun postState() {
        val tracker = this.payload as RequestTracker
        // The state is turned into text before the holder is checked, and nothing is posted when
        // the holder or its target is null.
        val reqState = StateText.describe(tracker.state)
        val holder = tracker.holder
        if (holder != null) {
            val requestState = reqState
            val liveData = holder.target as K_2?
            if (liveData != null) {
                // The text goes to the target's k method.
                liveData.k(requestState)
            }
        }
    }

    /**
     * Each call builds new module instances from fixed integer arguments, so repeated calls share
     * nothing.
     */
    fun buildComponents(): AppComponentImpl {
        val app = this.payload as AuctionPlatformApp
        val provideAppContext = AppContextModule(app, 0.toByte())
        val customerApiService = ServiceModule(14)
        val applicationConfig = ServiceModule(4)
        val authDataStoreWriter = DataModule(21)
        val authDataStoreReader = AuthReaderModule()
        val registerDeviceLocalDataSource = DataModule(11)
        val currentDeviceRemoteDataSource = DeviceModule(25)
        val currentCustomerRemoteDataSource = SourceModule(12)
        val currentCustomerLocalDataSource = DataModule(27)
        val provideMoshi = com.google.gson.internal.b_2(14)
        val provideMoshiConverterFactory =
            com.google.gson.internal.b_2(28)
        val provideOkHttpClient = HttpClientModule()
        val provideFallbackKotlinApiRetrofit =
            com.google.gson.internal.b_2(26)
        val authenticationApiKotlinService = ServiceModule(12)
        val authenticationRemoteDataSource = DataModule(8)
        val authenticationRepository = DataModule(12)
        val loginRemoteDataSource = SourceModule(13)
        val deviceDetailsProvider = DeviceModule(9)
        val insightsService = DataModule(13)
        val cafService = ServiceModule(15)
        val cafRepository = CafRepositoryModule()
        val scorecardRemoteDataSource = SourceModule(28)
        val scorecardLocalDataSource = com.google.gson.internal.c_2(3)
        val provideScorecardApi = com.google.gson.internal.c_2(15)
        val authenticationService = DeviceModule(20)
        val auctionService = ServiceModule(28)
        val auctionRemoteDataSource = DataModule(19)
        val auctionRemoteDataSource2 = SourceModule(20)
        val auctionLocalDataSource = AuctionLocalModule()
        // The arguments are positional, so their order must match the AppComponentImpl
        // constructor. For example, the app-context module is created first but passed eighth.
        return AppComponentImpl(
            customerApiService,
            applicationConfig,
            authDataStoreWriter,
            authDataStoreReader,
            registerDeviceLocalDataSource,
            currentDeviceRemoteDataSource,
            currentCustomerRemoteDataSource,
            provideAppContext,
            currentCustomerLocalDataSource,
            provideMoshi,
            provideMoshiConverterFactory,
            provideOkHttpClient,
            provideFallbackKotlinApiRetrofit,
            authenticationApiKotlinService,
            authenticationRemoteDataSource,
            authenticationRepository,
            loginRemoteDataSource,
            deviceDetailsProvider,
            insightsService,
            cafService,
            cafRepository,
            scorecardRemoteDataSource,
            scorecardLocalDataSource,
            provideScorecardApi,
            authenticationService,
            auctionService,
            auctionRemoteDataSource,
            auctionRemoteDataSource2,
            auctionLocalDataSource
        )
    }

    // Components are grouped by module id on first use and the grouping is cached in the payload.
    @Suppress("UNCHECKED_CAST")
    fun getComponentsByModule(module: Int): Set<*> {
        // The grouping is built once, on the first call with a null payload. Components registered
        // after that are not seen by later calls.
        if (this.payload as SparseArray<*>? == null) {
            val registered = UAirship.h().b
            val array = SparseArray<MutableSet<Any?>>()
            val components = registered.iterator()
            while (true) {
                if (!components.hasNext()) {
                    // The cache is stored only after the loop has grouped every registered
                    // component.
                    this.payload = array
                    break
                }
                val component = components.next() as ModuleComponent
                // The first component seen for a module id creates that id's set. Components
                // sharing an id end up in one HashSet.
                var value = array.get(component.moduleId())
                if (value == null) {
                    value = HashSet<Any?>()
                    array.put(component.moduleId(), value)
                }
                value.add(component)
            }
        }
        // A module id with no components returns an empty set, not null.
        return (this.payload as SparseArray<Any?>).get(
            module,
            Collections.emptySet<Any?>()
        ) as Set<*>
    }

    override fun notifyListener(owner: LocationRequestCall) {
        var location: Location? = null
        // The last location in the result is reported, or null when the result holds none.
        val locations = (this.payload as LocationResult).a
        val size = locations.size
        if (size != 0) {
            location = locations.get(size - 1) as Location
        }
        (owner.completion as CompletionSource).setResult(location)
        try {
            val service = owner.service as LocationService
            Checks.checkNotEmpty(
                "GetCurrentLocation",
                "Listener type must not be empty"
            )
            // Unregistration happens after the result is set. A RemoteException is swallowed, so a
            // delivered result is never undone.
            service.unregisterListener(ListenerToken(owner), CompletionSource())
        } catch (ex: RemoteException) {
            // a failed unregistration is ignored
        }
    }

    fun setFlag(enabled: Boolean) {
        try {
            val flags = this.payload as SettingsDelegate
            val request = flags.obtainRequest()
            val first = ParcelCodec.MARKER
            // true is written as 1 and false as 0 before the request is sent with transaction code
            // 8.
            request.writeInt(if (enabled) 1 else 0)
            flags.transact(request, 8)
        } catch (ex: RemoteException) {
            // The checked RemoteException is rethrown unchecked, so callers need no try block.
            throw RuntimeRemoteException(ex)
        }
    }

    fun sendDisabled() {
        try {
            val flags = this.payload as SettingsDelegate
            val request = flags.obtainRequest()
            val first = ParcelCodec.MARKER
            // Always writes 0, sent with transaction code 18.
            request.writeInt(0)
            flags.transact(request, 18)
        } catch (ex: RemoteException) {
            throw RuntimeRemoteException(ex)
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun setModuleEnabled(moduleName: String, enabled: Boolean) {
        val components: Collection<ModuleComponent> =
            when (moduleName) {
                "analytics" -> {
                    this.getComponentsByModule(1) as Collection<ModuleComponent>
                }

                "in_app_v2" -> {
                    this.getComponentsByModule(3) as Collection<ModuleComponent>
                }

                "named_user" -> {
                    this.getComponentsByModule(5) as Collection<ModuleComponent>
                }

                "experiment" -> {
                    this.getComponentsByModule(12) as Collection<ModuleComponent>
                }

                "chat" -> {
                    this.getComponentsByModule(8) as Collection<ModuleComponent>
                }

                "push" -> {
                    this.getComponentsByModule(0) as Collection<ModuleComponent>
                }

                "preference_center" -> {
                    this.getComponentsByModule(10) as Collection<ModuleComponent>
                }

                "automation" -> {
                    this.getComponentsByModule(4) as Collection<ModuleComponent>
                }

                "message_center" -> {
                    this.getComponentsByModule(2) as Collection<ModuleComponent>
                }

                "channel" -> {
                    this.getComponentsByModule(7) as Collection<ModuleComponent>
                }

                "contact" -> {
                    this.getComponentsByModule(9) as Collection<ModuleComponent>
                }

                "location" -> {
                    this.getComponentsByModule(6) as Collection<ModuleComponent>
                }

                else -> {
                    // An unknown name is logged at verbose level and changes nothing, because the
                    // loop below gets an empty list.
                    UALog.v("Unable to find module: %s", moduleName)
                    Collections.emptyList<ModuleComponent>()
                }
            }
        val iterator = components.iterator()

        while (iterator.hasNext()) {
            val item = iterator.next() as ModuleComponent
            // Only components whose current state differs are written, so repeating a call stores
            // nothing new. The new value goes into each component's data store under its own
            // enabled key.
            if (item.isEnabled() != enabled) {
                item.dataStore.put(item.enabledKey, enabled)
            }
        }
    }
}
