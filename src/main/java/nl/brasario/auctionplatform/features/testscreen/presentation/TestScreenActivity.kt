package nl.brasario.auctionplatform.features.testscreen.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentContainerView

/**
 * The developer test screen's activity.
 */
class TestScreenActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(FragmentContainerView(this).apply { id = android.R.id.content })
    }

    companion object {
        fun startTestScreenActivity(context: Context) {
            context.startActivity(Intent(context, TestScreenActivity::class.java))
        }
    }
}
