package app.auctiondetail

import android.animation.ValueAnimator
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel

/**
 * Sets [view]'s four corners, from [shape], to the animated fraction between each start and end
 * size.
 */
class ShapeMorphUpdateListener(
    private val view: ShapeableImageView,
    private val shape: ShapeAppearanceModel,
    private val topLeftStart: Float,
    private val topLeftEnd: Float,
    private val topRightStart: Float,
    private val topRightEnd: Float,
    private val bottomRightStart: Float,
    private val bottomRightEnd: Float,
    private val bottomLeftStart: Float,
    private val bottomLeftEnd: Float,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val fraction = animation.animatedValue as Float
        fun between(start: Float, end: Float) = start + (end - start) * fraction
        view.shapeAppearanceModel = shape.toBuilder()
            .setTopLeftCornerSize(between(topLeftStart, topLeftEnd))
            .setTopRightCornerSize(between(topRightStart, topRightEnd))
            .setBottomRightCornerSize(between(bottomRightStart, bottomRightEnd))
            .setBottomLeftCornerSize(between(bottomLeftStart, bottomLeftEnd))
            .build()
    }
}
