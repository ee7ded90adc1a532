/*
 * Checks that ItemRegistry's private counter, read through reflection, rises on each add and each
 * remove, while the item list keeps only what is still held.
 */
package app.registry

import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.test.Test
import kotlin.test.assertEquals

class ItemRegistryTest {

    @Suppress("UNCHECKED_CAST")
    private fun ItemRegistry.changeCount(): Int {
        val field = ItemRegistry::class.java.getDeclaredField("counter").apply { isAccessible = true }
        return (field.get(this) as MutableStateFlow<Int>).value
    }

    @Test
    fun givenRegistry_whenItemsAddedAndRemoved_thenCounterRisesEachTime() {
        val registry = ItemRegistry()
        val item = Item()
        registry.add(item)
        registry.add(Item())
        assertEquals(2, registry.changeCount())
        registry.remove(item)
        // The second remove of an item already gone still counts, so 2 adds plus 2 removes give 4.
        registry.remove(item)
        assertEquals(4, registry.changeCount())
        assertEquals(1, registry.items.size)
    }
}
