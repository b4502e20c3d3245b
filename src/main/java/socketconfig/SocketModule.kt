package socketconfig

/**
 * A module instance the app graph is built with; [kind] tells which of its bindings it serves.
 */
class SocketModule(val kind: Int = 0)
