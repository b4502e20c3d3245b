package lists

import com.xwray.groupie.Group

/**
 * Makes the rows of one part of a list.
 */
fun interface ItemFactory {
    fun create(): List<Group>
}

fun toItemList(factory: ItemFactory): List<Group> = factory.create()
