package extramodules

/**
 * A module instance the app graph is built with; [kind] tells which of its bindings it serves.
 */
class ExtraModule(val kind: Int = 0)
