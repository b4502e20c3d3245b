/*
 * Shows a test settings screen as one RecyclerView section whose rows report the selected
 * endpoint, app version, several device identifiers and the Tealium environment, followed by
 * buttons that call into the view model. The section is added to the adapter once per fragment
 * instance, and its rows are rebuilt from scratch on every viewState emission. Row clicks either
 * share an identifier as plain text through the system chooser or open a popup that writes the
 * chosen Tealium environment back through the view model, which then emits a new state.
 */
package nl.brasario.auctionplatform.features.testscreen.presentation

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.Menu
import android.view.View
import androidx.appcompat.view.ContextThemeWrapper
import androidx.appcompat.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.ShareCompat
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import auction.ui.items.ComponentSettings
import auction.ui.items.DividerDecoration
import com.xwray.groupie.Group
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import com.brasario.models.user.testscreen.model.TestScreenSettings
import nl.brasario.auctionplatform.R
import settings.SettingsItem
import testscreen.TestScreenContainerSection
import base.BaseFragment
import items.ButtonItem
import text.DialogPlainText
import text.DialogTextResource

class TestScreenContainerFragment : BaseFragment(R.layout.fragment_test_screen_container) {

    private val viewModel: TestScreenContainerViewModel by viewModels()
    /**
     * Held by the fragment, not the view, so it outlives view recreation together with the section
     * it contains.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()

    /**
     * Lazy so the bound viewModel references are created on first use in onCreate, when the
     * fragment is attached. Callbacks are passed by position, and shareSelectedId fills three
     * slots, so several identifier rows share the same share handler.
     */
    private val section by lazy {
        TestScreenContainerSection(
            viewModel::onClickCustomEP,
            viewModel::onClickRecentEP,
            viewModel::onClickProdEP,
            viewModel::onClickNewTestScreen,
            ::shareSelectedId,
            ::onClickTealiumEnvironment,
            ::shareSelectedId,
            ::shareSelectedId
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added here rather than in onViewCreated because the adapter survives view recreation and
        // would otherwise gain a duplicate section each time.
        adapter.add(section)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Mirrors view binding: a missing view fails fast with its resource name instead of
        // failing later on a null RecyclerView.
        val testScreenRecyclerView =
            ViewBindings.findChildViewById<RecyclerView>(view, R.id.testScreenRecyclerView)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(R.id.testScreenRecyclerView)
                )
        // The layout root is expected to be a ConstraintLayout
        view as ConstraintLayout
        testScreenRecyclerView.adapter = adapter
        // With no animator, each full list replacement on a state change is applied without change
        // animations.
        testScreenRecyclerView.itemAnimator = null
        // Safe to add on every view creation because each call targets a newly inflated
        // RecyclerView.
        testScreenRecyclerView.addItemDecoration(DividerDecoration(requireContext(), null))

        // Tied to the view lifecycle so the observer is dropped with the view; each state rebuilds
        // all eleven rows: seven settings rows and four buttons.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->

            val list: MutableList<Group> = mutableListOf()

            // Falls back to the label "Production shop" when either customEP or its labelType is
            // null.
            list.add(
                SettingsItem(
                    title = DialogTextResource(R.string.code_title_live),
                    value = state.testScreenSettings.customEP?.labelType?.name
                        ?: "Production shop",
                    iconRes = R.drawable.ic_fix,
                    settings = ComponentSettings(divider = true)
                )
            )
            list.add(
                SettingsItem(
                    title = DialogTextResource(R.string.code_title_code_version),
                    value = state.appVersion,
                    iconRes = R.drawable.ic_spacer,
                    settings = ComponentSettings(divider = true)
                )
            )
            list.add(
                SettingsItem(
                    title = DialogTextResource(R.string.code_title_selected_ep),
                    value = state.testScreenSettings.customEP?.getUrl()
                        ?: "https://www.shop.example",
                    iconRes = R.drawable.ic_spacer,
                    settings = ComponentSettings(divider = true)
                )
            )
            // A null channelId is shown as an empty string, and that empty string is also what
            // gets shared.
            list.add(
                SettingsItem(
                    title = DialogTextResource(R.string.code_title_device_id),
                    value = state.notificationSettings.channelId ?: "",
                    onClick = { section.onClickDeviceId(state.notificationSettings.channelId ?: "") },
                    iconRes = R.drawable.ic_spacer,
                    settings = ComponentSettings(divider = true)
                )
            )
            // The clicked view is passed on so the popup can anchor to this row.
            list.add(
                SettingsItem(
                    title = DialogTextResource(R.string.code_title_tealium),
                    value = state.testScreenSettings.tealiumEnvironment.name,
                    onClick = { section.onClickTealiumEnvironment(it) },
                    iconRes = R.drawable.ic_spacer,
                    settings = ComponentSettings(divider = true)
                )
            )
            // The value is captured from this emission, so a click shares the identifier from the
            // most recent rebuild.
            list.add(
                SettingsItem(
                    title = DialogTextResource(R.string.code_title_advertising_id),
                    value = state.advertisingId,
                    onClick = { section.onClickAdvertisingId(state.advertisingId) },
                    iconRes = R.drawable.ic_spacer,
                    settings = ComponentSettings(divider = true)
                )
            )
            list.add(
                SettingsItem(
                    title = DialogTextResource(R.string.code_title_android_id),
                    value = state.androidId,
                    onClick = { section.onClickAndroidId(state.androidId) },
                    iconRes = R.drawable.ic_test_screen_version,
                    settings = ComponentSettings(divider = true)
                )
            )
            // These callbacks are the view model references given to the section's constructor.
            list.add(
                ButtonItem(
                    text = DialogTextResource(R.string.code_title_button_one),
                    enabled = true,
                    callback = section.onClickCustomEP,
                    settings = ComponentSettings()
                )
            )
            list.add(
                ButtonItem(
                    text = DialogTextResource(R.string.code_title_button_two),
                    enabled = true,
                    callback = section.onClickRecentEP,
                    settings = ComponentSettings()
                )
            )
            list.add(
                ButtonItem(
                    text = DialogTextResource(R.string.code_title_button_three),
                    enabled = true,
                    callback = section.onClickProdEP,
                    settings = ComponentSettings()
                ),
            )
            list.add(
                ButtonItem(
                    text = DialogPlainText("New Test Screen"),
                    enabled = true,
                    callback = section.onClickNewTestScreen,
                    settings = ComponentSettings()
                ),
            )

            // Replaces the section's previous rows with this list.
            section.update(list)

        }
    }

    private fun onClickTealiumEnvironment(view: View) {

        val context = requireContext()
        val wrapper = ContextThemeWrapper(
            context,
            R.style.Widget_MaterialComponents_PopupMenu_Auction
        )
        val popup = PopupMenu(wrapper, view)
        popup.gravity = Gravity.END

        // Non-null assertion: the row that opens this popup exists only after a state has been
        // emitted.
        val tealiumEnvironment = viewModel.viewState.value!!.testScreenSettings.tealiumEnvironment
        val onEnvironmentSelected: (TestScreenSettings.TealiumEnvironment) -> Unit = {
            viewModel.setSelectedTealiumEnvironment(it)
        }

        val menu = popup.menu
        menu.clear()

        val environments = TestScreenSettings.TealiumEnvironment.entries
        environments.forEach {
            // Item id and order are both the enum ordinal, which lets the click listener index
            // entries directly with itemId.
            val menuItem = menu.add(
                Menu.NONE,
                it.ordinal,
                it.ordinal,
                it.name
            )
            // Only the current environment is made checkable, so it is the only item that shows a
            // check mark.
            menuItem.isChecked = it == tealiumEnvironment
            menuItem.isCheckable = it == tealiumEnvironment
        }

        popup.setOnMenuItemClickListener { item ->
            onEnvironmentSelected(environments[item.itemId])
            // Returning true marks the click as handled.
            true
        }
        popup.show()
    }

    private fun shareSelectedId(selectedId: String) {
        val context = requireContext()
        val intent = Intent()
            .setAction(Intent.ACTION_SEND)
        // The calling package is written under both the current key and the legacy support-library
        // key.
        intent.putExtra(ShareCompat.EXTRA_CALLING_PACKAGE, context.packageName)
        intent.putExtra("android.support.v4.app.EXTRA_CALLING_PACKAGE", context.packageName)
        // Opens the chooser's target in a separate document task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
        // Unwrap the context until the hosting activity is found
        var currentContext: Context? = context
        var activity: Activity? = null
        // Follows baseContext links until an Activity is found or the chain ends; if none is
        // found, the calling-activity extras are left out.
        while (currentContext is ContextWrapper) {
            if (currentContext is Activity) {
                activity = currentContext
                break
            }
            currentContext = currentContext.baseContext
        }
        if (activity != null) {
            val componentName = activity.componentName
            intent.putExtra(ShareCompat.EXTRA_CALLING_ACTIVITY, componentName)
            intent.putExtra("android.support.v4.app.EXTRA_CALLING_ACTIVITY", componentName)
        }

        // The cast selects the CharSequence overload of putExtra.
        intent.putExtra(Intent.EXTRA_TEXT, selectedId as CharSequence)
        intent.type = "text/plain"
        intent.action = Intent.ACTION_SEND
        // Removes any stream, clip data and read-URI grant, so only the plain-text identifier is
        // sent.
        intent.removeExtra(Intent.EXTRA_STREAM)
        intent.clipData = null
        intent.flags = intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION.inv()

        // A null title lets the system chooser use its default title.
        context.startActivity(Intent.createChooser(intent, null as CharSequence?))
    }

}
