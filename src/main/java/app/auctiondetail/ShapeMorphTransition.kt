/*
 * Animates the corner sizes of a ShapeableImageView when a scene changes. At start and end it
 * stores the view's ShapeAppearanceModel under one key; createAnimator then resolves all four
 * corners of both models against each view's current size and returns a ValueAnimator from 0 to 1
 * whose ShapeMorphUpdateListener gets the start model and the eight corner values. getTargetTypes
 * keeps other view types out. When either value set, the end view or the start model is missing,
 * no animator is returned and the view does not animate.
 */
package app.auctiondetail

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.RectF
import android.transition.Transition
import android.transition.TransitionValues
import android.view.ViewGroup
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.shape.ShapeAppearanceModel

class ShapeMorphTransition : Transition() {
    companion object {
        /**
         * Namespaced so it cannot collide with keys other transitions put in the same values map.
         */
        const val PROPERTY_KEY_SHAPE_APPEARANCE_MODEL = "nl.VakantieVeilingen.android.customtransition:CustomTransition:shapeAppearanceModel"

        private fun captureShapeValues(transitionValues: TransitionValues) {
            // Views of other types store nothing, and every corner getter then falls back to 0.
            val view = transitionValues.view as? ShapeableImageView

            if (view != null) {
                transitionValues.values[PROPERTY_KEY_SHAPE_APPEARANCE_MODEL] = view.shapeAppearanceModel
            }
        }

        private fun getTopLeftCornerSize(transitionValues: TransitionValues): Float {
            // getCornerSize resolves the stored size against a rect of the view's size at call
            // time: absolute sizes ignore the rect, relative ones scale with it. A missing model
            // yields 0.
            return (transitionValues.values[PROPERTY_KEY_SHAPE_APPEARANCE_MODEL] as? ShapeAppearanceModel)
                ?.topLeftCornerSize
                ?.getCornerSize(RectF(0f, 0f, transitionValues.view.width.toFloat(), transitionValues.view.height.toFloat())) ?: 0f
        }

        private fun getTopRightCornerSize(transitionValues: TransitionValues): Float {
            return (transitionValues.values[PROPERTY_KEY_SHAPE_APPEARANCE_MODEL] as? ShapeAppearanceModel)
                ?.topRightCornerSize
                ?.getCornerSize(RectF(0f, 0f, transitionValues.view.width.toFloat(), transitionValues.view.height.toFloat())) ?: 0f
        }
        private fun getBottomRightCornerSize(transitionValues: TransitionValues): Float {
            return (transitionValues.values[PROPERTY_KEY_SHAPE_APPEARANCE_MODEL] as? ShapeAppearanceModel)
                ?.bottomRightCornerSize
                ?.getCornerSize(RectF(0f, 0f, transitionValues.view.width.toFloat(), transitionValues.view.height.toFloat())) ?: 0f
        }
        private fun getBottomLeftCornerSize(transitionValues: TransitionValues): Float {
            return (transitionValues.values[PROPERTY_KEY_SHAPE_APPEARANCE_MODEL] as? ShapeAppearanceModel)
                ?.bottomLeftCornerSize
                ?.getCornerSize(RectF(0f, 0f, transitionValues.view.width.toFloat(), transitionValues.view.height.toFloat())) ?: 0f
        }
    }

    override fun captureStartValues(transitionValues: TransitionValues) {
        captureShapeValues(transitionValues)
    }

    override fun captureEndValues(transitionValues: TransitionValues?) {
        // This override receives a nullable argument; null is ignored.
        transitionValues?.run(::captureShapeValues)
    }

    override fun getTargetTypes(): MutableList<Class<*>> {
        return mutableListOf(ShapeableImageView::class.java)
    }

    override fun createAnimator(sceneRoot: ViewGroup, startValues: TransitionValues?, endValues: TransitionValues?): Animator? {
        var result: Animator? = null
        // The end view is the one animated; the start values are only read for sizes and the
        // model.
        val view = endValues?.view as? ShapeableImageView

        if (startValues != null && endValues != null && view != null) {
            // Even with both value sets and the view present, no animator is made if the start
            // model is absent.
            val shapeAppearanceModel = startValues.values[PROPERTY_KEY_SHAPE_APPEARANCE_MODEL] as? ShapeAppearanceModel ?: return null

            val topLeftCornerSizeStart = getTopLeftCornerSize(startValues)
            val topLeftCornerSizeEnd = getTopLeftCornerSize(endValues)
            val topRightCornerSizeStart = getTopRightCornerSize(startValues)
            val topRightCornerSizeEnd = getTopRightCornerSize(endValues)

            val bottomRightCornerSizeStart = getBottomRightCornerSize(startValues)
            val bottomRightCornerSizeEnd = getBottomRightCornerSize(endValues)
            val bottomLeftCornerSizeStart = getBottomLeftCornerSize(startValues)
            val bottomLeftCornerSizeEnd = getBottomLeftCornerSize(endValues)

            // The animator only produces a fraction from 0 to 1; turning that into corners is left
            // to the listener.
            result = ValueAnimator.ofFloat(0f, 1f).apply {
                addUpdateListener(
                    ShapeMorphUpdateListener(
                        view, shapeAppearanceModel,
                        topLeftCornerSizeStart,
                        topLeftCornerSizeEnd,
                        topRightCornerSizeStart,
                        topRightCornerSizeEnd,
                        bottomRightCornerSizeStart,
                        bottomRightCornerSizeEnd,
                        bottomLeftCornerSizeStart,
                        bottomLeftCornerSizeEnd,
                    )
                )
            }
        }

        return result
    }
}
