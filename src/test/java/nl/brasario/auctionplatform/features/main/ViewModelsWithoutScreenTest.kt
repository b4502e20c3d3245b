/*
 * Checks that two view models with no screen of their own can still be built from the main
 * activity. `ViewModelProvider` on the started `MainActivity` creates each one through the
 * activity's default factory, and both must come out with a crash reporter.
 */
package nl.brasario.auctionplatform.features.main

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import nl.brasario.auctionplatform.LotPages
import nl.brasario.auctionplatform.features.gamification.achievementdialog.presentation.AchievementViewModel
import nl.brasario.auctionplatform.features.testscreen.presentation.TestScreenViewModel
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The view models whose screen is missing build from the main screen's view model graph.
 */
@RunWith(RobolectricTestRunner::class)
class ViewModelsWithoutScreenTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun theAchievementAndTestScreenViewModelsBuildWithTheirCrashReporter() {
        val models = ViewModelProvider(LotPages.startMain(context))
        assertNotNull(models[AchievementViewModel::class.java].crashReporter)
        assertNotNull(models[TestScreenViewModel::class.java].crashReporter)
    }
}
