/*
 * Stand-in (stubs/): kotlinx-coroutines dropped ExperimentalCoroutineDispatcher after 1.5, yet the
 * Ktor 1.6.8 client builds its blocking dispatcher (io.ktor.client.utils.ClosableBlockingDispatcher)
 * on it. This is that one class, with the members Ktor calls, over a fixed thread pool.
 */
package kotlinx.coroutines.scheduling

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

class ExperimentalCoroutineDispatcher(
    corePoolSize: Int,
    maxPoolSize: Int,
    schedulerName: String,
) {
    private val threadCount = AtomicInteger()

    private val executor = Executors.newFixedThreadPool(maxOf(corePoolSize, maxPoolSize, 1)) { task ->
        Thread(task, "$schedulerName-${threadCount.incrementAndGet()}").apply { isDaemon = true }
    }

    private val dispatcher = executor.asCoroutineDispatcher()

    fun blocking(parallelism: Int): CoroutineDispatcher = dispatcher.limitedParallelism(parallelism)

    fun close() {
        executor.shutdown()
    }
}
