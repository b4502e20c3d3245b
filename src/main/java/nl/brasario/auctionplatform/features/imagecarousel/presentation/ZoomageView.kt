/*
 * Zoomable image view that refuses touch events while it has no parent or is detached. In that
 * case it logs and reports an exception instead of passing the event to the base zoom view.
 */
package nl.brasario.auctionplatform.features.imagecarousel.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import app.di2.AppComponent
import crash.CrashReporter
import dagger.hilt.android.AndroidEntryPoint
import nl.brasario.auctionplatform.AuctionPlatformApp
import javax.inject.Inject
import timber.log.Timber

@AndroidEntryPoint
class ZoomageView(
    context: Context,
    attrs: AttributeSet?,
) : com.jsibbold.zoomage.ZoomageView(context, attrs) {

    @Inject
    lateinit var crashReporter: CrashReporter

    /**
     * Takes the crash reporter from the application's component directly, so the field is set as
     * soon as the view is constructed.
     */
    init {
        val graph = (context.applicationContext as AuctionPlatformApp).generatedComponent() as AppComponent
        crashReporter = graph.crashReporterProvider.get() as CrashReporter
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        return if (parent == null || !isAttachedToWindow) {
            Timber.w(OnTouchEventException)
            crashReporter.recordException(OnTouchEventException)
            false
        } else {
            return super.onTouchEvent(event)
        }
    }
}
