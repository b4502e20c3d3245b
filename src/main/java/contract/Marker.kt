package contract

/**
 * Marks a class that carries no state, handed on only by its type.
 */
interface Marker
