package consent

import text.DialogTextResource

/**
 * One consent switch: its title and description, whether it is on, and whether it shows.
 */
data class ConsentOption(
    val title: DialogTextResource,
    val description: DialogTextResource,
    val enabled: Boolean,
    val visible: Boolean,
)
