/*
 * Lists the recent endpoints from TestScreenRecentEpViewModel's uiState as SettingsItems. Each is
 * titled by its label type's enum name, with the URL below. Only the endpoint equal to
 * settings.customEP gets the check icon, since takeIf yields null for the others.
 */
package nl.brasario.auctionplatform.features.testscreen.recentep.presentation

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import auction.ui.items.ComponentSettings
import base.BaseFragment
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import nl.brasario.auctionplatform.R
import settings.SettingsItem
import text.DialogPlainText

/**
 * The custom endpoints saved so far, the one in use checked; a tap makes one the custom endpoint
 * and goes back.
 */
internal class TestScreenRecentEpFragment : BaseFragment(R.layout.fragment_test_screen_container) {

    private val viewModel by viewModels<TestScreenRecentEpViewModel>()
    /**
     * Made once per fragment, so each new uiState goes through adapter.update, which diffs against
     * the rows already shown.
     */
    private val adapter = GroupAdapter<GroupieViewHolder>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<RecyclerView>(R.id.testScreenRecyclerView).adapter = adapter
        viewModel.uiState.observe(viewLifecycleOwner) { settings ->
            adapter.update(settings.recentEps.map { endpoint ->
                SettingsItem(
                    DialogPlainText(endpoint.labelType.name),
                    endpoint.getUrl(),
                    R.drawable.ic_check.takeIf { endpoint == settings.customEP },
                    {
                        // The choice goes to the view model first, so it is passed on even though
                        // this screen is popped right after.
                        viewModel.selectEndpoint(endpoint)
                        findNavController().navigateUp()
                    },
                    ComponentSettings(divider = true)
                )
            })
        }
    }
}
