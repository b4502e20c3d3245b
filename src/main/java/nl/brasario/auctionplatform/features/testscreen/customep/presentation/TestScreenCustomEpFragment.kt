package nl.brasario.auctionplatform.features.testscreen.customep.presentation

import Bh.BaseFragment
import Ei.ComponentSettings
import Ei.DividerDecoration
import Je.TestScreenCustomEpBinding
import U8.IconSettings
import Ui.DialogPlainText
import Ui.DialogTextResource
import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import bb.MarkerAdapter
import cj.IconFactory
import com.brasario.models.user.testscreen.model.HammerCustomEP
import mg.ButtonItem
import wi.TestScreenCustomEpSection
import settings.SettingsItem

internal class TestScreenCustomEpFragment : BaseFragment(27) {

    private val viewModel by viewModels<TestScreenCustomEpViewModel>()

    private val adapter = MarkerAdapter()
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
        // The section is added once per fragment instance, because the adapter is a field that
        // outlives the view and onViewCreated can run again after the view is recreated.
        adapter.addSection(section)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout is already inflated, so this only binds the existing view. It throws if the
        // root is not a data-binding layout.
        val binding = DataBindingUtil.bind<TestScreenCustomEpBinding>(requireView())!!
        binding.viewModel = viewModel

        binding.recycler.adapter = adapter
        // Every endpoint change resubmits the whole list, so this turns off change animations for
        // those resubmits.
        binding.recycler.itemAnimator = null
        binding.recycler.addItemDecoration(DividerDecoration(requireContext(), null))
        binding.prefixInput.setInputListener(viewModel::setContainerPrefix)

        // The observer is tied to the view lifecycle, so a recreated view does not stack
        // observers. Each emission rebuilds the list in this order: a label header, one row per
        // label type, an environment header, one row per environment, an optional URL row and the
        // apply button. The selected type gets the first of the two resources.
        viewModel.customEPLiveData.observe(viewLifecycleOwner) { endpoint ->
            section.submitItems(
                listOf(
                    SettingsItem(
                        DialogTextResource(2132083906),
                        "",
                        settings = ComponentSettings(
                            IconFactory.fromResource(2131166271),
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
                            IconFactory.fromResource(2131166271),
                            backgroundRes = 2131230906,
                            divider = true
                        )
                    )
                } + SettingsItem(
                    DialogTextResource(2132083912),
                    "",
                    settings = ComponentSettings(
                        IconFactory.fromResource(2131166271),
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
                            IconFactory.fromResource(2131166271),
                            backgroundRes = if (index < HammerCustomEP.EnvironmentType.entries.size - 1) {
                                // Every environment row except the last uses this background, and
                                // the last one uses the value below.
                                2131230906
                            } else {
                                2131230893
                            },
                            divider = true
                        )
                    )
                } + (if (endpoint.prefix.isEmpty()) {
                    // With no prefix there is no URL to show. The apply button below is also
                    // disabled in that case.
                    emptyList()
                } else {
                    listOf(
                        SettingsItem(
                            DialogTextResource(2132083905),
                            endpoint.getUrl(),
                            settings = ComponentSettings(
                                IconFactory.fromResource(2131166271),
                                IconSettings(2131166010),
                                2131230910,
                                true
                            )
                        )
                    )
                }) + ButtonItem(
                    DialogTextResource(2132083897),
                    endpoint.prefix.isNotEmpty(),
                    section.onClickApply,
                    ComponentSettings(margin = IconSettings(2131166010))
                )
            )
        }
    }
}
