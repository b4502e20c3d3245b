package nl.brasario.auctionplatform.core

import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import dialogs.DialogText
import app.dialogs.LocalizedDialog
import j.k
import javax.inject.Inject
import loading.LoadingDialog
import loading.LoadingIndicator
import navdata.NavigateBack
import navdata.NavigateToDestination
import navdata.NavigationData
import navdata.OpenExternalUrl
import navdata.OpenTestScreen
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.core.dialog.DialogController
import nl.brasario.auctionplatform.core.navigation.Navigator
import nl.brasario.auctionplatform.features.testscreen.presentation.TestScreenActivity
import uitext.DialogPlainText
import uitext.DialogTextResource

/**
 * Subclasses get injected navigation, dialog and loading sources, and each is wired to the UI in
 * onCreate.
 */
abstract class HammerActivity : k() {
    @Inject
    lateinit var navigator: Navigator

    @Inject
    lateinit var dialogController: DialogController

    @Inject
    lateinit var loadingIndicator: LoadingIndicator

    /**
     * Created on first show, so no dialog is built until loading is reported.
     */
    private val loadingDialog by lazy { LoadingDialog(this) }

    fun handleNavigation(navData: NavigationData) {
        val navController = androidx.navigation.a_2.b(this)
        try {
            when (navData) {
                is NavigateToDestination -> {
                    navController.n(navData.destinationId, navData.args, navData.navOptions, null)
                }
                is OpenExternalUrl -> {
                    Intent(Intent.ACTION_VIEW).apply {
                        data = Uri.parse(navData.url)
                    }.let {
                        startActivity(it)
                    }
                }
                is NavigateBack -> {
                    navController.q(navData.currentId)
                }
                is OpenTestScreen -> {
                    val intent = Intent(this, TestScreenActivity::class.java)
                    startActivity(intent)
                }
            }
        } catch (e: IllegalArgumentException) {
            cj.a_2.q()
            onLoadError(e)
        }
    }

    abstract fun onLoadError(throwable: IllegalArgumentException)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only phones are locked to portrait; tablets keep rotating.
        if (!resources.getBoolean(R.bool.isTablet)) requestedOrientation =
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        dialogController.show(this) { dialogText: DialogText ->
            LocalizedDialog(this, 0).apply {
                setCancelable(false)
                setOnCancelListener(null)
                // Cancelability and the cancel callback follow the dialog text; onCancel runs on
                // back or outside touch, not on button dismissal.
                setCancelable(dialogText.cancelable)
                setOnCancelListener { dialogText.onCancel() }
                setTitle(resolveText(dialogText.title))
                val message = dialogText.message
                // The dialog's alert controller holds the message text and its view
                val alert = f
                // A message must be a resource or plain text; any other type throws inside this
                // callback.
                if (message is DialogTextResource) {
                    val text = resolveText(message)
                    alert.e = text
                    alert.w?.text = text
                } else if (message is DialogPlainText) {
                    val text = message.text
                    alert.e = text
                    alert.w?.text = text
                } else {
                    throw IllegalArgumentException("Not expected type of text")
                }
                dialogText.buttons.forEach { button ->
                    alert.d(DialogInterface.BUTTON_POSITIVE, resolveText(button.text)) { _, _ -> button.onClick() }
                }
                show()
            }
        }
        // Events are delivered only while this activity's lifecycle is active.
        navigator.observe(this) { navData -> this@HammerActivity.handleNavigation(navData) }
        // The dialog mirrors the flag: true shows it, false dismisses it.
        loadingIndicator.isLoading.observe(this) { isLoading: Boolean ->
            if (isLoading) {
                loadingDialog.show()
            } else {
                loadingDialog.dismiss()
            }
        }
    }
}
