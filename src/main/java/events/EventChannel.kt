package events

/**
 * The channel a screen's view model is handed for the app's events; the category page takes it
 * and sends nothing on it yet.
 */
class EventChannel
