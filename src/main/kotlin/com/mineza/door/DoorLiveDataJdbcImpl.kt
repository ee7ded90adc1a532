package com.mineza.door

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Live data over a query on [_db]: while observed, [loadFn] runs on a background thread when the
 * first observer comes and again each time one of [tableNames] is written, and its result is
 * posted to the observers. When the last observer leaves it stops listening.
 */
class DoorLiveDataJdbcImpl<T>(
    private val _db: DoorDatabase,
    private val tableNames: List<String>,
    private val loadFn: () -> T
) : DoorLiveData<T>() {

    private val changeListener = ChangeListenerRequest(tableNames) { update() }

    private fun update() {
        executor.execute {
            synchronized(this) { postValue(loadFn()) }
        }
    }

    override fun onActive() {
        _db.addChangeListener(changeListener)
        update()
    }

    override fun onInactive() {
        _db.removeChangeListener(changeListener)
    }

    companion object {
        private val executor: ExecutorService = Executors.newCachedThreadPool { runnable ->
            Thread(runnable, "DoorLiveDataJdbcImpl").apply { isDaemon = true }
        }
    }
}
