package nl.brasario.auctionplatform.features.imagecarousel.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import crashreporting.CrashReporter
import dagger.hilt.android.AndroidEntryPoint
import imagezoom.ZoomableImageView
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint
class ZoomageView(
    context: Context,
    attrs: AttributeSet?,
) : ZoomableImageView(context, attrs) {

    @Inject
    lateinit var crashReporter: CrashReporter

    /**
     * Touches that arrive with no parent or while detached are logged and reported. They return
     * false so the event is not consumed, and super is never reached for them.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (parent == null || !isAttachedToWindow) {
            Timber.w(OnTouchEventException)
            crashReporter.report(OnTouchEventException)
            false
        } else {
            return super.onTouchEvent(event)
        }
    }
}
