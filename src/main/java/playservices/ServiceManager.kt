package playservices

import android.content.Context

/**
 * The app-wide service manager, made once from the application context (see ManagerFactory).
 */
class ServiceManager(val context: Context)
