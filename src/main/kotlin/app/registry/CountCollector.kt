package app.registry

import io.github.aakira.napier.Napier
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Collects the change counter of [registry] from the moment it is built, logging each change with
 * the number of items the registry then holds.
 */
class CountCollector(
    counter: MutableStateFlow<Int>,
    private val registry: ItemRegistry,
) : FlowCollector<Int> {

    init {
        CoroutineScope(Dispatchers.Default).launch {
            counter.collect(this@CountCollector)
        }
    }

    override suspend fun emit(value: Int) {
        Napier.d("ItemRegistry change $value: ${registry.items.size} items")
    }
}
