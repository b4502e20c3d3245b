/*
 * Runs one piece of view setup after a layout pass, chosen by actionType, with target and data
 * cast to whatever that branch needs; a wrong pair throws ClassCastException. Each branch first
 * removes the listener, so one registration does its work once. Branch 0 starts a confetti burst
 * on a KonfettiView for the winner fragment, 1 fills a comment and its expand state, 2 fills a
 * fact component, 3 fades out an order-line progress bar, 4 sets a click listener on a
 * hanging-points label, and any other value feeds an image slider.
 */
package app.auctiondetail

import android.view.View
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import auctionbindings.ExpandableCommentBinding
import clicks.HangingPointClickListener
import com.brasario.components.ui.fact.FactComponent
import com.brasario.components.ui.hangingpoints.HangingPointsComponent
import com.brasario.components.ui.imageslider.ImageSliderComponent
import comments.CommentItemModel
import facts.FactData
import images.setImage
import nl.dionsegijn.konfetti.KonfettiView
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.features.auctiondetail.presentation.AuctionWinnerFragment
import nl.brasario.auctionplatform.features.auctiondetail.presentation.items.state.ExpandState
import nl.brasario.auctionplatform.uibinding.ImageResource
import orderlinebindings.OrderLineInfoBinding
import orderlines.ProgressHideAction
import slider.ImageSliderState
import textviews.isEllipsized

class LayoutChangeAction(
    private val actionType: Int,
    private val target: Any,
    private val data: Any,
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        when(actionType) {
            0 -> {
                // Removed before anything is set, so layout passes caused by these changes do not
                // run this branch again.
                v.removeOnLayoutChangeListener(this)
                val konfettiView = target as KonfettiView
                val particleSystem = fe.b_2(konfettiView)
                val config = particleSystem.f
                val velocity = particleSystem.b
                val fragment = data as AuctionWinnerFragment
                // Each of the eight stamp drawables must load; the non-null assertion throws if
                // one cannot.
                val shapes = listOf(
                    R.drawable.ic_blue_stamp,
                    R.drawable.ic_brown_stamp,
                    R.drawable.ic_dark_blue,
                    R.drawable.ic_green_stamp,
                    R.drawable.ic_orange_stamp,
                    R.drawable.ic_pink_stamp,
                    R.drawable.ic_red_stamp,
                    R.drawable.ic_yellow_stamp
                ).map { drawableRes ->
                    ie.b_2(AppCompatResources.getDrawable(fragment.requireContext(), drawableRes)!!, true)
                }
                particleSystem.a(*shapes.toTypedArray())
                // The color resources are resolved against the fragment's context into plain color
                // ints.
                particleSystem.c = listOf(
                    R.color.denim,
                    R.color.greenish_teal,
                    R.color.greyish,
                    R.color.pinkish_tan,
                    R.color.sand
                ).map { colorRes ->
                    ContextCompat.getColor(fragment.requireContext(), colorRes)
                }.toIntArray()
                particleSystem.b(ie.e_2(29), ie.e_2(24), ie.e_2(21), ie.e_2(17))
                // Math.toRadians turns 0 and 359 degrees into 0 and about 6.27 radians.
                velocity.a = Math.toRadians(0.0)
                velocity.b = Math.toRadians(359.0)
                config.d = true
                particleSystem.c()
                particleSystem.d()
                // The expression evaluates to 0.15.
                velocity.e = 1.5f / 10
                config.b = 5000L
                config.a = true
                // Emit from a band just above the view, slightly wider than it
                val location = particleSystem.a
                location.a = -50.0f
                // Example: for a 1080 px wide view the four values are -50, 1130, -100 and -50.
                location.b = konfettiView.width + 50.0f
                location.c = -100.0f
                location.d = -50.0f
                particleSystem.e()
            }
            1 -> {
                v.removeOnLayoutChangeListener(this)
                (target as ExpandableCommentBinding).run {
                    tvComment.text = (data as CommentItemModel).comment.comment
                    if (v is TextView) {
                        // COLLAPSED when the laid-out text is cut off, NONE when it fits; if v is
                        // not a TextView the state is left as it was.
                        expandState = if (v.isEllipsized) ExpandState.COLLAPSED else ExpandState.NONE
                    }
                }
            }
            2 -> {
                v.removeOnLayoutChangeListener(this)
                val component = target as FactComponent
                component.binding.run {
                    val factData = data as FactData

                    factValue.text = factData.value.toString()
                    icon.setImage(ImageResource.Svg(factData.icon))
                    factLabel.text = factData.label
                    // The per-point line is shown only when perPoint is non-null.
                    perPoint.isVisible = factData.perPoint != null
                    perPoint.text = component.context.getString(R.string.auction_detail_fact_per_point, factData.perPoint)
                    factAmount.text = component.context.getString(R.string.auction_detail_fact_amount, factData.amount)
                }
            }
            3 -> {
                v.removeOnLayoutChangeListener(this)
                (data as OrderLineInfoBinding).run {
                    // Fades the progress bar to fully transparent; ProgressHideAction receives the
                    // binding when the fade ends.
                    pbOrderLineInfoLoading.animate().alpha(0.0f).withEndAction(
                        ProgressHideAction(
                            this,
                            0
                        )
                    )
                }
            }
            4 -> {
                v.removeOnLayoutChangeListener(this)
                val component = target as HangingPointsComponent
                component.binding.run {
                    // The HangingPointClickListener gets type 1, the listener passed in as data,
                    // and the component.
                    textlabelimpointsContainer.setOnClickListener(
                        HangingPointClickListener(1, data as View.OnClickListener, component)
                    )
                }
            }
            else -> {
                v.removeOnLayoutChangeListener(this)
                (target as ImageSliderComponent).run {
                    val imageSliderState = data as ImageSliderState

                    // The index is set before the images, and the indicators are rebuilt for the
                    // new image count.
                    adapter.selectedIndex = imageSliderState.index
                    adapter.images = imageSliderState.images
                    updateIndicators(imageSliderState.images.size)
                }
            }
        }
    }
}
