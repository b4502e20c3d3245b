package nl.brasario.auctionplatform.features.auctiondetail.presentation

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.core.view.WindowCompat
import androidx.core.view.isVisible
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import nl.brasario.auctionplatform.R

/**
 * Waits for the lot page to be current again after the gallery, then lays it out edge-to-edge
 * again and stops listening.
 */
class EdgeToEdgeOnReturnListener(private val fragment: SingleAuctionDetailFragment) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (destination.id == R.id.singleAuctionDetailFragment || destination.id == R.id.singleAuctionDetailFragmentBinder) {
            controller.removeOnDestinationChangedListener(this)
            WindowCompat.setDecorFitsSystemWindows(fragment.requireActivity().window, false)
        }
    }
}

/**
 * A screen the lot page started (such as sign-in) that ends well may have changed what the page
 * shows: the lot is loaded again.
 */
class ActivityLauncherCallback(private val fragment: SingleAuctionDetailFragment) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) fragment.viewModel.reload()
    }
}

/**
 * The toolbar's action button shares the loaded lot.
 */
class ActionButtonClickListener(private val fragment: SingleAuctionDetailFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        fragment.auctionDetailResult?.auctionDetail?.let(fragment.viewModel::shareAuction)
    }
}

/**
 * Shows the to-the-top button once the list's first row is scrolled away.
 */
class AuctionDetailScrollListener(
    private val layoutManager: LinearLayoutManager,
    private val fragment: SingleAuctionDetailFragment,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        fragment.binding.floatingButton.isVisible = layoutManager.findFirstVisibleItemPosition() > 0
    }
}
