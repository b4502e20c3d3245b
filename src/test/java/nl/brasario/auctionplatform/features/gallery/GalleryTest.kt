/*
 * Opens the bench's page from home, taps its first image to open GalleryFragment, taps the grid's
 * single cell to open ImageCarouselFragment, and then pinches the ZoomageView. first finds views
 * by type through the hierarchy. pinch builds raw MotionEvents for two pointers symmetric about
 * the view's centre.
 */
package nl.brasario.auctionplatform.features.gallery

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import nl.brasario.auctionplatform.Host
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.LotPages.currentPage
import nl.brasario.auctionplatform.StubBackEnd
import nl.brasario.auctionplatform.features.imagecarousel.presentation.ImageCarouselFragment
import nl.brasario.auctionplatform.features.imagecarousel.presentation.ZoomageView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The lot's images from its page: the gallery grid, then one image full screen, zoomed.
 */
@RunWith(RobolectricTestRunner::class)
class GalleryTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Depth-first search that checks the view itself before its children, so it returns the first
     * match in child order, or null when nothing matches.
     */
    private fun <T : View> View.first(type: Class<T>): T? = when {
        type.isInstance(this) -> type.cast(this)
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).first(type) }
        else -> null
    }

    /**
     * Two fingers that start [from] pixels either side of the middle and spread to [to].
     */
    private fun ZoomageView.pinch(from: Float, to: Float) {
        // One down time is shared by every event of the gesture, as MotionEvent expects.
        val start = android.os.SystemClock.uptimeMillis()
        fun event(time: Long, action: Int, spread: Float, pointers: Int): MotionEvent {
            val properties = Array(pointers) { MotionEvent.PointerProperties().apply { id = it; toolType = MotionEvent.TOOL_TYPE_FINGER } }
            // Pointer 0 sits left of the centre and pointer 1 right of it; on a view 1000 px wide,
            // a spread of 100 puts them at x 400 and 600.
            val coords = Array(pointers) { MotionEvent.PointerCoords().apply { x = width / 2f + if (it == 0) -spread else spread; y = height / 2f; pressure = 1f; size = 1f } }
            return MotionEvent.obtain(start, time, action, pointers, properties, coords, 0, 0, 1f, 1f, 0, 0, android.view.InputDevice.SOURCE_TOUCHSCREEN, 0)
        }
        // Encodes pointer index 1 into the action bits, so the view sees a second finger going
        // down.
        val second = MotionEvent.ACTION_POINTER_DOWN or (1 shl MotionEvent.ACTION_POINTER_INDEX_SHIFT)
        dispatchTouchEvent(event(start, MotionEvent.ACTION_DOWN, from, 1))
        dispatchTouchEvent(event(start + 10, second, from, 2))
        // Ten moves 20 ms apart widen the spread linearly; from 100 to 400, step 3 gives 100 + 300
        // × 3 / 10 = 190. No up event follows.
        for (step in 1..10) dispatchTouchEvent(event(start + 10 + step * 20, MotionEvent.ACTION_MOVE, from + (to - from) * step / 10, 2))
    }

    @Test
    fun aLotsImageOpensTheGalleryAndFullScreenWhereItZooms() {
        val (main, pager) = LotPages.openFromHome(context, "Teak garden bench", StubBackEnd.start(0).second)
        val page = pager.currentPage()
        val host = main.supportFragmentManager.primaryNavigationFragment!!

        page.binding.imageGallery.first(android.widget.ImageView::class.java)!!.performClick()
        Host.idleUntil { host.childFragmentManager.fragments.lastOrNull() is GalleryFragment }
        val gallery = host.childFragmentManager.fragments.last() as GalleryFragment
        val grid = gallery.requireView().first(RecyclerView::class.java)!!
        // The lot has one image, so the grid shows one cell.
        Host.idleUntil { grid.childCount == 1 }
        assertEquals(1, grid.adapter!!.itemCount)

        grid.getChildAt(0).performClick()
        Host.idleUntil { host.childFragmentManager.fragments.lastOrNull() is ImageCarouselFragment }
        val carousel = host.childFragmentManager.fragments.last() as ImageCarouselFragment
        Host.idleUntil { carousel.view?.first(ZoomageView::class.java)?.isShown == true }
        val image = carousel.requireView().first(ZoomageView::class.java)!!
        Host.idleUntil { image.drawable != null }
        // The image opens unzoomed, with a scale of 1 within 0.01.
        assertEquals(1f, image.currentScaleFactor, 0.01f)

        // Two fingers spread apart zoom in.
        image.pinch(100f, 400f)
        // The spread grows from 100 to 400 px each side, fourfold, and the test only needs a scale
        // above 1.5.
        assertTrue("scale ${image.currentScaleFactor}", image.currentScaleFactor > 1.5f)
    }
}
