package categoryui

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import nl.brasario.auctionplatform.R
import nl.brasario.auctionplatform.dynamictheme.ThemeProvider
import nl.brasario.auctionplatform.dynamictheme.model.DynamicColor
import nl.brasario.auctionplatform.features.category.model.SortingMode

/**
 * The menu of a category page's orders under [anchor]; the current one is bold, in the colour of
 * [currentTheme]. Choosing one hands it to [onSortModeSelected] and closes the menu.
 */
class SortPopup(
    context: Context,
    // PopupWindow has a hidden getAnchor() of its own, which is null until the menu shows.
    @get:JvmName("getAnchorView") val anchor: View,
    sortingMode: SortingMode,
    onSortModeSelected: (SortingMode) -> Unit,
    themeProvider: ThemeProvider,
    currentTheme: String?,
    onDismiss: () -> Unit,
) : PopupWindow(
    LayoutInflater.from(context).inflate(R.layout.popup_sort, null),
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT,
    true,
) {
    init {
        mapOf(R.id.time to SortingMode.TIME, R.id.popularity to SortingMode.POPULARITY).forEach { (id, mode) ->
            val option = contentView.requireViewById<TextView>(id)
            if (mode == sortingMode) {
                option.setTypeface(option.typeface, Typeface.BOLD)
                currentTheme?.let { option.setTextColor(themeProvider.getColor(it, DynamicColor.DYNAMIC500)) }
            }
            option.setOnClickListener {
                onSortModeSelected(mode)
                dismiss()
            }
        }
        setOnDismissListener(onDismiss)
    }
}
