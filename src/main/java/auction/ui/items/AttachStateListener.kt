/*
 * Runs one of several attach and detach behaviours for a view, chosen by kind, with target cast to
 * the type that kind expects. A wrong pairing of kind and target therefore fails with
 * ClassCastException at the first callback. Most kinds register something on attach and undo it on
 * detach: accessibility listeners, a draw listener, component callbacks, or an animated drawable's
 * playback. Kind 6 drops this listener on its first attach, while 3, 6, 8 and every other value
 * drop it on detach. Attach does nothing for 2, 3 and any value outside 0 to 7, and detach does
 * nothing for 0.
 */
package auction.ui.items

import accessibility.TouchExplorationListenerWrapper
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.TransitionDrawable
import android.os.Build
import android.view.View
import android.view.ViewParent
import android.widget.ImageView
import config.ConfigurationWatcher
import drawing.DrawCallback
import images.AnimationController
import jobs.CancellableTask
import menus.CascadingMenu
import menus.StandardMenu
import widgets.AccessibilityAwareView

class AttachStateListener(val kind: Int, val target: Any) : View.OnAttachStateChangeListener {

    private fun skipView(view: View) {}
    private fun skipAttach(view: View) {}
    private fun skipDetach(view: View) {}
    private fun skipDraw(view: View) {}
    private fun skipLayout(view: View) {}

    override fun onViewAttachedToWindow(view: View) {
        val target = this.target
        when (this.kind) {
            0 -> {
                // Kind 0 removes this listener from target before the lookup; u is called with the
                // result of k only when that result is non-null.
                val view2 = target as View
                view2.removeOnAttachStateChangeListener(this)
                val owner = androidx.lifecycle.g_2.k(view)
                if (owner != null) {
                    androidx.lifecycle.g_2.u(view, owner)
                }
            }
            1 -> {
                // Kind 1 adds the delegate's listeners i and j to g; detach removes these same two
                // instances.
                val delegate = target as androidx.compose.ui.platform.d_2
                val manager = delegate.g
                manager.addAccessibilityStateChangeListener(delegate.i)
                manager.addTouchExplorationStateChangeListener(delegate.j)
            }
            2, 3 -> {
            }
            4 -> {
                val imageView = view as ImageView
                target as AnimationController
                // AnimatedImageDrawable exists only from API 28, so on older versions both the
                // restart here and the stop on detach are skipped.
                if (Build.VERSION.SDK_INT >= 28) {
                    var drawable = imageView.drawable
                    // For a TransitionDrawable, the layer at index 1 is the one checked, so an
                    // animation shown through a transition is restarted too.
                    if (drawable is TransitionDrawable) {
                        drawable = drawable.getDrawable(1)
                    }
                    // Restart the animation when the view comes back on screen
                    if (drawable is AnimatedImageDrawable) {
                        drawable.stop()
                        drawable.start()
                    }
                }
            }
            5 -> {
                val widget = target as AccessibilityAwareView
                // Kind 5 registers only when a touch handler and an accessibility manager both
                // exist and the widget is already attached; otherwise nothing is added.
                if (widget.touchHandler != null) {
                    val accessibilityManager = widget.accessibilityManager
                    if (accessibilityManager != null) {
                        if (widget.isAttachedToWindow) {
                            val handler = widget.touchHandler
                            accessibilityManager.addTouchExplorationStateChangeListener(TouchExplorationListenerWrapper(handler))
                        }
                    }
                }
            }
            6 -> {
                // Kind 6 adds target as a draw listener on the view's tree observer and then
                // unregisters itself, so later reattaches do not add it again.
                view.viewTreeObserver.addOnDrawListener(target as DrawCallback)
                view.removeOnAttachStateChangeListener(this)
            }
            7 -> {
                val context = view.context
                val watcher = target as ConfigurationWatcher
                // The registered flag keeps attach from adding the callbacks twice and lets detach
                // remove them only when they were added. Both sides use the application context,
                // so the unregister goes to the same context that holds the registration.
                if (!watcher.registered) {
                    context.applicationContext.registerComponentCallbacks(watcher.callbacks)
                    watcher.registered = true
                }
            }
            else -> {
            }
        }
    }

    override fun onViewDetachedFromWindow(view: View) {
        when (this.kind) {
            0 -> return
            1 -> {
                val delegate = this.target as androidx.compose.ui.platform.d_2
                delegate.l.removeCallbacks(delegate.K)
                val manager = delegate.g
                manager.removeAccessibilityStateChangeListener(delegate.i)
                manager.removeTouchExplorationStateChangeListener(delegate.j)
            }
            2 -> {
                val composeView = this.target as androidx.compose.ui.platform.a_2
                val iterator = androidx.core.view.b_2.b(composeView).iterator()
                var flagged = false
                // Skip disposal when an ancestor view carries a true flag tag
                while (iterator.hasNext()) {
                    val parent = iterator.next() as ViewParent
                    if (parent !is View) continue
                    // Only a Boolean true under this tag counts. A missing tag or a non-Boolean
                    // value casts to null and the walk continues, and parents that are not Views
                    // are skipped.
                    val flag = parent.getTag(2131428278) as? Boolean
                    if (flag == true) {
                        flagged = true
                        break
                    }
                }
                if (!flagged) {
                    // c() runs only when no ancestor with a true tag was found.
                    composeView.c()
                }
            }
            3 -> {
                // Kind 3 unregisters itself and cancels target with a null argument on the first
                // detach.
                view.removeOnAttachStateChangeListener(this)
                (this.target as CancellableTask).cancel(null)
            }
            4 -> {
                val imageView = view as ImageView
                this.target as AnimationController
                // On detach, the drawable is stopped only when the view is not VISIBLE. Unlike
                // attach, a TransitionDrawable is not unwrapped here, so only a directly set
                // AnimatedImageDrawable is stopped.
                if (Build.VERSION.SDK_INT >= 28 && imageView.visibility != View.VISIBLE) {
                    val drawable = imageView.drawable
                    if (drawable is AnimatedImageDrawable) {
                        drawable.stop()
                    }
                }
            }
            5 -> {
                val widget = this.target as AccessibilityAwareView
                val handler = widget.touchHandler
                if (handler != null) {
                    val accessibilityManager = widget.accessibilityManager
                    if (accessibilityManager != null) {
                        accessibilityManager.removeTouchExplorationStateChangeListener(TouchExplorationListenerWrapper(handler))
                    }
                }
            }
            6 -> view.removeOnAttachStateChangeListener(this)
            7 -> {
                val context = view.context
                val watcher = this.target as ConfigurationWatcher
                if (watcher.registered) {
                    context.applicationContext.unregisterComponentCallbacks(watcher.callbacks)
                    watcher.registered = false
                }
            }
            8 -> {
                val menu = this.target as CascadingMenu
                val observer = menu.treeObserver
                if (observer != null) {
                    // Calls on a ViewTreeObserver that is no longer alive throw
                    // IllegalStateException, so a stale observer is swapped for the view's current
                    // one before the layout listener is removed.
                    if (!observer.isAlive) {
                        menu.treeObserver = view.viewTreeObserver
                    }
                    menu.treeObserver?.removeGlobalOnLayoutListener(menu.layoutListener)
                }
                view.removeOnAttachStateChangeListener(this)
            }
            else -> {
                // Any other kind, including 9 or a negative value, treats target as a StandardMenu
                // and does the same cleanup as kind 8.
                val menu = this.target as StandardMenu
                val observer = menu.treeObserver
                if (observer != null) {
                    if (!observer.isAlive) {
                        menu.treeObserver = view.viewTreeObserver
                    }
                    menu.treeObserver?.removeGlobalOnLayoutListener(menu.layoutListener)
                }
                view.removeOnAttachStateChangeListener(this)
            }
        }
    }
}
