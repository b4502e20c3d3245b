package nl.brasario.auctionplatform.features.reviews

import android.content.Context
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.findNavController
import com.brasario.compose.main.ComposeFragment
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.currentPage
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailPresenter
import nl.brasario.auctionplatform.features.auctiondetail.presentation.items.ReviewNavigationHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * All reviews of a lot's category, in the Compose host, a page at a time from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
class ReviewsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class, androidx.compose.ui.InternalComposeUiApi::class)
    private fun nodes(screen: ComposeFragment): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        val root = (screen.requireView() as ViewGroup).getChildAt(0) as ViewRootForTest
        root.measureAndLayoutForTest()
        return all(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun texts(screen: ComposeFragment) = nodes(screen).flatMap { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    @Test
    fun theReviewsScreenShowsTheCategorysReviewsLoadsTheNextPageAndOpensAnImage() {
        val (main, pager) = LotPages.openFromHome(context, "Teak garden bench", StubBackEnd.start(0).second)
        val page = pager.currentPage()
        ReviewNavigationHandler(page.auctionDetailSection.adapterPresenter as AuctionDetailPresenter).invoke()
        val host = main.supportFragmentManager.primaryNavigationFragment!!
        Host.idleUntil { host.childFragmentManager.fragments.singleOrNull() is ComposeFragment }
        val screen = host.childFragmentManager.fragments.single() as ComposeFragment
        Host.idleUntil { "Customer 1" in texts(screen) }
        assertTrue(texts(screen).toString(), "Reviews" in texts(screen) && "Garden: as described, 5 stars" in texts(screen))

        // The first page holds ten; showing the tenth asks for the next, which holds the last two.
        val grid = nodes(screen).single { SemanticsActions.ScrollToIndex in it.config }
        grid.config[SemanticsActions.ScrollToIndex].action!!(9)
        Host.idleUntil { "Customer 10" in texts(screen) }
        nodes(screen).single { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!(11)
        Host.idleUntil { "Customer 12" in texts(screen) }
        assertTrue(texts(screen).toString(), "Customer 12" in texts(screen))

        // The first review's picture opens full screen.
        nodes(screen).single { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!(0)
        Host.idleUntil { "Customer 1" in texts(screen) }
        val image = nodes(screen).first { SemanticsActions.OnClick in it.config && SemanticsProperties.ContentDescription !in it.config }
        image.config[SemanticsActions.OnClick].action!!()
        Host.idleUntil { pager.findNavController().currentDestination?.id == R.id.imageView }
        assertEquals(R.id.imageView, pager.findNavController().currentDestination?.id)
    }
}
