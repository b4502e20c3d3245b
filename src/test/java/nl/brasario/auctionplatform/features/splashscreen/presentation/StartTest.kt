package nl.brasario.auctionplatform.features.splashscreen.presentation

import org.robolectric.RuntimeEnvironment
import android.content.Context
import java.io.File
import nl.brasario.auctionplatform.features.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Test
    fun theLauncherOpensTheMainScreen() {
        val context: Context = RuntimeEnvironment.getApplication()
        File(context.filesDir, "consent.json").writeText("""{"required":true}""")
        File(context.filesDir, "app_settings.json").writeText("""{"customEP":{"prefix":"http://127.0.0.1:9"}}""")
        val activity = Robolectric.buildActivity(RoutingActivity::class.java).setup().get()
        repeat(50) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next?.component?.className)
    }
}
