/*
 * A Toolbar styled through toolbarStyle that inflates the hammer toolbar layout as a child view.
 * setIcon finds the icon ImageView inside that child and loads the given ImageResource into it.
 */
package com.brasario.components.ui.toolbar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import com.brasario.components.R
import imageloading.setImage
import nl.brasario.auctionplatform.uibinding.ImageResource

class HammerLogoToolbar(
    context: Context,
    attributes: AttributeSet?,
) : Toolbar(context, attributes, R.attr.toolbarStyle) {
    init {
        // The layout is inflated unattached and then added, so it becomes a direct child of the
        // toolbar.
        LayoutInflater.from(context).inflate(R.layout.toolbar_hammer, this, false).also { binding ->
            addView(binding)
        }
    }

    fun setIcon(icon: ImageResource?) {
        findViewById<ImageView>(R.id.icon).setImage(icon)
    }
}
