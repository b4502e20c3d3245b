/*
 * Fills a horizontally scrolling row with square image views, one per ImageResource, and reports
 * taps by list position.
 */
package com.brasario.components.ui.imageshowcase

import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import extensions.loadImage
import nl.brasario.auctionplatform.uibinding.ImageResource

/**
 * A row of a lot's images; tapping one tells its position.
 */
class ImageShowcaseComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : HorizontalScrollView(context, attrs) {
    /**
     * A HorizontalScrollView holds a single child, so every image goes into this row.
     */
    private val row = LinearLayout(context).also { addView(it) }
    private var onClickImage: (Int) -> Unit = {}

    fun setOnClickImage(listener: (Int) -> Unit) {
        onClickImage = listener
    }

    fun setData(images: List<ImageResource>) {
        // Clearing first keeps the tap positions in step with the latest list.
        row.removeAllViews()
        // 96 dp in pixels: at density 2.0, each image is 192 px square.
        val size = (resources.displayMetrics.density * 96).toInt()
        images.forEachIndexed { position, image ->
            val view = ImageView(context).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                setOnClickListener { onClickImage(position) }
            }
            view.loadImage(image)
            row.addView(view, LinearLayout.LayoutParams(size, size))
        }
    }
}
