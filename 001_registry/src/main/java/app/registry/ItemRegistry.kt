/*
 * Holds a list of items and raises a change counter, starting at 0, after every add or remove; a
 * CountCollector gets the counter and the registry at construction.
 */
package app.registry

import kotlinx.coroutines.flow.MutableStateFlow

class ItemRegistry
{
    val items: ArrayList<Item> = ArrayList()

    private val counter: MutableStateFlow<Int> = MutableStateFlow(0)

    init
    {
        // Runs once, before any add or remove can change the counter.
        CountCollector(counter, this)
    }

    /**
     * A little utility to make sure notification is sent when
     * any data in the registry updates (delete, add)
     */
    fun notifyChanged()
    {
        // bump the change counter so that
        // observers of the registry are
        // notified of the update
        counter.value = counter.value + 1
    }

    /**
     * Adds an item to the registry and notifies
     * observers of the change
     *
     * @param item the new item to be registered
     */
    fun add(item: Item)
    {
        items.add(item)
        notifyChanged()
    }

    /**
     * Deletes an item from the registry and notifies
     * observers of the change
     *
     * @param item item to be removed from the registry
     */
    fun remove(item: Item)
    {
        // Removes only the first equal item; the counter rises even if nothing matched.
        items.remove(item)
        notifyChanged()
    }
}
