/*
 * Couples a class with a metadata resolver and derives its class-file resource path, so "a.b.C"
 * becomes "a/b/C.class"; equality and hashing use only the class and ignore the resolver.
 */
package app.util

import classmeta.ClassMetadata

class ClassEntry(val type: Class<*>, val resolver: ClassMetadata) {

    val resourcePath: String
        get() = type.name.replace('.', '/') + ".class"

    override fun equals(other: Any?): Boolean {
        return other is ClassEntry && type == other.type
    }

    override fun hashCode(): Int
    {
        return type.hashCode()
    }

    override fun toString(): String {
        return ClassEntry::class.java.name + ": " + type
    }
}
