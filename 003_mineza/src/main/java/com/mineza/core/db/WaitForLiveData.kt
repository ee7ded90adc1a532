/*
 * Pairs a value-testing WaitForChecker interface with observeUntil, which takes live data, a
 * timeout and a checker.
 */
package com.mineza.core.db

import com.mineza.door.DoorLiveData

object WaitForLiveData {

    interface WaitForChecker<T> {
        fun done(value: T): Boolean
    }

    fun <T> observeUntil(liveData: DoorLiveData<T>, timeout: Long, checker: WaitForChecker<T>) {

    }

}
