package nl.brasario.auctionplatform.features.reviews

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.brasario.compose.main.ComposeFragment
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.currentPage
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionDetailFragment
import nl.brasario.auctionplatform.features.main.MainActivity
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

    /**
     * Scrolls the lot page's [list] down until it shows [text]; gives that view.
     */
    private fun scrollTo(list: RecyclerView, text: String): View {
        Host.idleUntil {
            val found = LotPages.find(list, text) != null
            if (!found) list.scrollBy(0, 300)
            found
        }
        return LotPages.find(list, text)!!
    }

    /**
     * Opens all reviews from the lot page of [main] with the button under the page's reviews.
     */
    private fun openReviews(main: MainActivity, pager: AuctionDetailFragment): ComposeFragment {
        LotPages.tapOnPage(main, "Show all reviews")
        Host.idleUntil { pager.parentFragmentManager.fragments.singleOrNull() is ComposeFragment }
        return pager.parentFragmentManager.fragments.single() as ComposeFragment
    }

    /**
     * Taps the first node that [matches], through itself or the nearest node above it that takes a tap.
     */
    private fun tap(screen: ComposeFragment, matches: (SemanticsNode) -> Boolean) {
        val node = nodes(screen).first(matches)
        generateSequence(node) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
    }

    private fun scrollTo(screen: ComposeFragment, index: Int) =
        nodes(screen).single { SemanticsActions.ScrollToIndex in it.config }.config[SemanticsActions.ScrollToIndex].action!!(index)

    /**
     * From the lot page's reviews to all reviews. One test: a second Compose test in the same Robolectric sandbox composed nothing, as Compose
     * keeps its main-thread dispatcher for the whole process while Robolectric resets the main
     * looper between tests.
     */
    @Test
    fun theLotPagesReviewsOpenAPictureAndAllReviewsWhichRetryAFailedPageLoadTheNextPageOpenAnImageAndGoBack() {
        val url = StubBackEnd.start(0).second
        val (main, pager) = LotPages.openFromHome(context, "Teak garden bench", url)
        val list = pager.currentPage().binding.auctionDetailList
        // The lot page's reviews open under their header and show the lot's category's first ones.
        (scrollTo(list, "Reviews").parent as View).performClick()
        val review = scrollTo(list, "Customer 1").parent as View
        assertTrue(Host.texts(list).toString(), "Garden: as described, 5 stars" in Host.texts(list))
        // Its picture opens full screen.
        review.requireViewById<ViewGroup>(R.id.images).getChildAt(0).performClick()
        Host.idleUntil { pager.findNavController().currentDestination?.id == R.id.imageView }
        assertEquals(R.id.imageView, pager.findNavController().currentDestination?.id)
        pager.findNavController().popBackStack()

        StubBackEnd.send("PUT", "$url/api/v1/maintenance", """{"active":true}""").responseCode
        val screen = openReviews(main, pager)
        Host.idleUntil { "Try again" in texts(screen) }
        assertTrue(texts(screen).toString(), "Something went wrong. Please try again." in texts(screen) && "Customer 1" !in texts(screen))

        StubBackEnd.send("PUT", "$url/api/v1/maintenance", """{"active":false}""").responseCode
        tap(screen) { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == "Try again" } }
        Host.idleUntil { "Customer 1" in texts(screen) }
        assertTrue(texts(screen).toString(), "Reviews" in texts(screen) && "Garden: as described, 5 stars" in texts(screen) && "Try again" !in texts(screen))

        // The first page holds ten; showing the tenth asks for the next, which holds the last two.
        scrollTo(screen, 9)
        Host.idleUntil { "Customer 10" in texts(screen) }
        scrollTo(screen, 11)
        Host.idleUntil { "Customer 12" in texts(screen) }
        assertTrue(texts(screen).toString(), "Customer 12" in texts(screen))

        // The first review's picture opens full screen.
        scrollTo(screen, 0)
        Host.idleUntil { "Customer 1" in texts(screen) }
        tap(screen) { SemanticsActions.OnClick in it.config && SemanticsProperties.ContentDescription !in it.config }
        Host.idleUntil { pager.findNavController().currentDestination?.id == R.id.imageView }
        assertEquals(R.id.imageView, pager.findNavController().currentDestination?.id)

        // Back from the picture, then the screen's back button goes back to the lot page.
        pager.findNavController().popBackStack()
        tap(screen) { it.config.getOrNull(SemanticsProperties.ContentDescription) == listOf("Back") }
        Host.idleUntil { pager.findNavController().currentDestination?.id == R.id.singleAuctionDetailFragment }
        assertEquals(R.id.singleAuctionDetailFragment, pager.findNavController().currentDestination?.id)
    }
}
