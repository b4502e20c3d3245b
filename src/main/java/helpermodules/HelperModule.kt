package helpermodules

/**
 * A module instance the app graph is built with; [kind] tells which of its bindings it serves.
 */
class HelperModule(val kind: Int = 0)
