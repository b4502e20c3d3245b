package navargs

import android.os.Bundle
import androidx.navigation.NavArgs
import com.brasario.compose.navigation.HammerNavigation

/**
 * The Compose host's argument: the route it opens, kept under "route".
 */
class ComposeArgs(val navigation: HammerNavigation) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ComposeArgs {
            bundle.classLoader = ComposeArgs::class.java.classLoader
            @Suppress("DEPRECATION")
            return ComposeArgs(bundle.getSerializable("route") as HammerNavigation)
        }
    }
}
