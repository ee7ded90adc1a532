package com.mineza.door

import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.CopyOnWriteArrayList

/**
 * A value that observers are told about each time it changes. It is active while it has at least
 * one observer: [onActive] runs when the first observer comes, [onInactive] when the last leaves.
 */
abstract class DoorLiveData<T> {

    private val observers = CopyOnWriteArrayList<DoorObserver<in T>>()

    @Volatile
    private var hasValue = false

    @Volatile
    private var value: T? = null

    /** Adds [observer]; it is told the current value at once if there is one, then every change. */
    fun observeForever(observer: DoorObserver<in T>) {
        val first = observers.isEmpty()
        observers.add(observer)
        @Suppress("UNCHECKED_CAST")
        if (hasValue) observer.onChanged(value as T)
        if (first) onActive()
    }

    fun removeObserver(observer: DoorObserver<in T>) {
        if (observers.remove(observer) && observers.isEmpty()) onInactive()
    }

    /** Sets the value and tells every observer. */
    protected fun postValue(newValue: T) {
        value = newValue
        hasValue = true
        observers.forEach { it.onChanged(newValue) }
    }

    protected open fun onActive() {}

    protected open fun onInactive() {}
}

/** Told each new value of the [DoorLiveData] it observes. */
fun interface DoorObserver<T> {
    fun onChanged(t: T)
}

/** The first value that this live data gives (its current one where it has one); it is observed only until then. */
suspend fun <T> DoorLiveData<T>.getFirstValue(): T {
    val first = CompletableDeferred<T>()
    val observer = DoorObserver<T> { first.complete(it) }
    observeForever(observer)
    try {
        return first.await()
    } finally {
        removeObserver(observer)
    }
}
