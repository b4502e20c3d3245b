package marketing

import android.content.Context

/**
 * Remembers the marketing contact id a link carries, so later marketing messages reach this user.
 */
class SelligentRegistrar(context: Context) {
    private val preferences = context.getSharedPreferences("marketing", Context.MODE_PRIVATE)

    val contactId: String? get() = preferences.getString(KEY_CONTACT_ID, null)

    fun register(contactId: String) {
        preferences.edit().putString(KEY_CONTACT_ID, contactId).apply()
    }

    private companion object {
        const val KEY_CONTACT_ID = "selligent_id"
    }
}
