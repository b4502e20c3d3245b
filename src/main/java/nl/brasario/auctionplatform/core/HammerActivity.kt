/*
 * Hosts navigation, dialogs and a loading overlay for its subclasses. In onCreate it subscribes to
 * three injected sources: dialog requests from the dialog controller become LocalizedDialog
 * instances, navigation data from the navigator go through handleNavigation, and the loading
 * indicator's boolean shows or hides a LoadingDialog. The injected fields must be set before
 * onCreate reaches these subscriptions, or the lateinit access throws. Subclasses decide through
 * onLoadError how a failed navigation is shown.
 */
package nl.brasario.auctionplatform.core

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import app.dialogs.HammerDialogData
import app.dialogs.LocalizedDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import javax.inject.Inject
import loading.LoadingDialog
import loading.LoadingIndicator
import navdata.NavigateBack
import navdata.NavigateToDestination
import navdata.NavigationData
import navdata.OpenExternalUrl
import navdata.NavigateUp
import navdata.OpenTestScreen
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.core.dialog.DialogController
import navigation.Navigator
import nl.brasario.auctionplatform.features.testscreen.presentation.TestScreenActivity
import text.DialogPlainText
import text.DialogTextResource
import timber.log.Timber

abstract class HammerActivity : AppCompatActivity() {
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var dialogController: DialogController

    @Inject
    lateinit var loadingIndicator: LoadingIndicator

    /**
     * Built on first use, so no loading dialog exists until the indicator first reports a value.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    fun handleNavigation(navData: NavigationData) {
        // Resolved outside the try block, so a failure to find the controller is not passed to
        // onLoadError.
        val navController = Navigation.findNavController(this, R.id.nav_host_fragment)
        try {
            when (navData) {
                is NavigateToDestination -> {
                    val graph = navController.currentDestination?.parent?.id
                    // When leaveGraph is set and a parent graph exists, the whole current graph is
                    // popped inclusively and navData.navOptions is ignored. If the current
                    // destination has no parent, navData.navOptions applies even when leaveGraph
                    // is true.
                    val options = if (navData.leaveGraph && graph != null) NavOptions.Builder().setPopUpTo(graph, true).build() else navData.navOptions
                    navController.navigate(navData.destinationId, navData.args, options, null)
                }
                is OpenExternalUrl -> {
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(navData.url)
                    }.let {
                        startActivity(it)
                    }
                }
                is NavigateBack -> {
                    // Pops back to currentId inclusively, so the entry below it becomes the
                    // visible one.
                    navController.popBackStack(navData.currentId, true)
                }
                is NavigateUp -> navController.navigateUp()
                is OpenTestScreen -> {
                    val intent = Intent(this, TestScreenActivity::class.java)
                    startActivity(intent)
                }
            }
        } catch (e: IllegalArgumentException) {
            // Only IllegalArgumentException reaches here, such as one thrown for a destination id
            // missing from the graph. It is logged and handed to onLoadError, while other
            // exceptions propagate.
            Timber.e(e)
            onLoadError(e)
        }
    }

    abstract fun onLoadError(throwable: IllegalArgumentException)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Devices where the isTablet resource is false are locked to portrait. Tablets keep free
        // orientation.
        if (!resources.getBoolean(R.bool.isTablet)) requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        dialogController.show(this) { dialogText: HammerDialogData ->
            LocalizedDialog(this, 0).apply {
                setCancelable(false)
                setOnCancelListener(null)
                setCancelable(dialogText.isCancelable)
                setOnCancelListener { dialogText.cancelListener?.invoke() }
                setTitle(resolveText(dialogText.title))
                val message = dialogText.message
                if (message is DialogTextResource) {
                    setMessage(resolveText(message))
                } else if (message is DialogPlainText) {
                    setMessage(message.text)
                } else {
                    // A message of any other text type stops the dialog from being built. This
                    // exception is not caught here.
                    throw IllegalArgumentException("Not expected type of text")
                }
                // The first button is the positive one, the second the negative, the third the
                // neutral one, so each keeps its own place.
                dialogText.buttons.forEachIndexed { index, button ->
                    setButton(BUTTON_SLOTS[index], resolveText(button.text)) { dialog, _ -> button.task(dialog) }
                }
                show()
            }
        }
        // Each navigation request delivered while this activity's lifecycle is active is routed to
        // handleNavigation.
        navigator.observe(this) { navData -> this@HammerActivity.handleNavigation(navData) }
        loadingIndicator.isLoading.observe(this) { isLoading: Boolean ->
            if (isLoading) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }
    }

    private companion object {
        /**
         * Indexed by button position, so a dialog may carry at most three buttons. A fourth would
         * index past this array.
         */
        val BUTTON_SLOTS = intArrayOf(
            DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL
        )
    }
}
