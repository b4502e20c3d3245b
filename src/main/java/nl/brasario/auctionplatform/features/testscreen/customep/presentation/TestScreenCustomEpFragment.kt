/*
 * Shows an editable list for choosing a custom endpoint's label type, environment and container
 * prefix, and saves it on apply. The view model's customEPLiveData drives the screen: each emitted
 * endpoint rebuilds every row of the single section. Each tap or text change calls a view-model
 * setter, and the new value comes back through that same observer, so the list is rebuilt again.
 * The section is added to the adapter once in onCreate, while the observer follows the view
 * lifecycle.
 */
package nl.brasario.auctionplatform.features.testscreen.customep.presentation

import base.BaseFragment
import auction.ui.items.ComponentSettings
import auction.ui.items.DividerDecoration
import databinding.TestScreenCustomEpBinding
import margins.ItemMargin
import text.DialogPlainText
import text.DialogTextResource
import android.os.Bundle
import android.view.View
import androidx.core.widget.doAfterTextChanged
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import spacing.ItemPadding
import com.brasario.models.user.testscreen.model.HammerCustomEP
import items.ButtonItem
import nl.brasario.auctionplatform.R
import settings.SettingsItem

internal class TestScreenCustomEpFragment : BaseFragment(R.layout.fragment_test_screen_customep) {

    private val viewModel by viewModels<TestScreenCustomEpViewModel>()

    private val adapter = GroupAdapter<GroupieViewHolder>()
    /**
     * Built on its first use in onCreate. The apply callback starts the save and then navigates up
     * at once, without waiting for the save to complete.
     */
    private val section by lazy {
        TestScreenCustomEpSection(
            onClickApply = {
                viewModel.applySettings()
                findNavController().navigateUp()
            },
            onLabelType = viewModel::setLabelType,
            onEnvironmentType = viewModel::setEnvironment,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adapter.add(section)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Binds the existing view returned by requireView instead of inflating the layout again.
        val binding = DataBindingUtil.bind<TestScreenCustomEpBinding>(requireView())!!
        binding.viewModel = viewModel

        binding.recycler.adapter = adapter
        // With no item animator, the rows replaced on every emission show no change animations.
        binding.recycler.itemAnimator = null
        binding.recycler.addItemDecoration(DividerDecoration(requireContext(), null))
        // Every edit of the prefix field goes to the view model, and text that matches the current
        // prefix causes no new emission because updateEndpoint drops unchanged values.
        binding.prefixInput.doAfterTextChanged { viewModel.setContainerPrefix(it.toString()) }

        // The rows come in this order: a heading, one row per LabelType, a second heading, one row
        // per EnvironmentType, a URL row only when the prefix is non-empty, and the button. For
        // example, with three label types, two environments and an empty prefix, the list has 1 +
        // 3 + 1 + 2 + 0 + 1 = 8 items. A label or environment row gets the first of its two
        // resource values when it matches the endpoint's current choice, and the other value
        // otherwise.
        viewModel.customEPLiveData.observe(viewLifecycleOwner) { endpoint ->
            section.update(
                listOf(
                    SettingsItem(
                        DialogTextResource(2132083906),
                        "",
                        settings = ComponentSettings(
                            ItemPadding(2131166271, end = 2131166271),
                            backgroundRes = 2131230906,
                            divider = true
                        )
                    )
                ) + HammerCustomEP.LabelType.entries.map { labelType ->
                    SettingsItem(
                        DialogPlainText(""),
                        labelType.name,
                        if (endpoint.labelType == labelType) 2131231106 else 2131230883,
                        { _ -> section.onLabelType(labelType) },
                        ComponentSettings(
                            ItemPadding(2131166271, end = 2131166271),
                            backgroundRes = 2131230906,
                            divider = true
                        )
                    )
                } + SettingsItem(
                    DialogTextResource(2132083912),
                    "",
                    settings = ComponentSettings(
                        ItemPadding(2131166271, end = 2131166271),
                        backgroundRes = 2131230906,
                        divider = true
                    )
                ) + HammerCustomEP.EnvironmentType.entries.mapIndexed { index, environmentType ->
                    SettingsItem(
                        DialogPlainText(""),
                        environmentType.name,
                        if (endpoint.environmentType == environmentType) 2131231106 else 2131230883,
                        { section.onEnvironmentType(environmentType) },
                        ComponentSettings(
                            ItemPadding(2131166271, end = 2131166271),
                            backgroundRes = if (index < HammerCustomEP.EnvironmentType.entries.size - 1) {
                                // Every environment row except the last uses this background. With
                                // two entries, index 0 gets this value because 0 < 1, and index 1
                                // gets the value below.
                                2131230906
                            } else {
                                2131230893
                            },
                            divider = true
                        )
                    )
                } + (if (endpoint.prefix.isEmpty()) {
                    // An empty prefix shows no URL row, and the button below receives false for
                    // that same condition.
                    emptyList()
                } else {
                    // The URL comes from getUrl on the endpoint currently being edited, so this
                    // row is refreshed on every emission.
                    listOf(
                        SettingsItem(
                            DialogTextResource(2132083905),
                            endpoint.getUrl(),
                            settings = ComponentSettings(
                                ItemPadding(2131166271, end = 2131166271),
                                ItemMargin(2131166010, 2131166010),
                                2131230910,
                                true
                            )
                        )
                    )
                }) + ButtonItem(
                    DialogTextResource(2132083897),
                    endpoint.prefix.isNotEmpty(),
                    section.onClickApply,
                    ComponentSettings(margin = ItemMargin(2131166010, 2131166010))
                )
            )
        }
    }
}
