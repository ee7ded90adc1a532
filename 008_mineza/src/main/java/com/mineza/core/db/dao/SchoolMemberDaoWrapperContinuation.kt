@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of SchoolMemberDao_DoorWrapper.insertAsync across its suspension points.
 */
internal class SchoolMemberDaoWrapperContinuation(val wrapper: SchoolMemberDao_DoorWrapper, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    var result: Any? = null

    /**
     * firstResult and secondResult keep values that must outlive a suspension; nothing here sets
     * them.
     */
    var firstResult: Any? = null

    var secondResult: Any? = null

    /**
     * Which suspension point to resume at.
     */
    var label: Int = 0

    override fun invokeSuspend(`$result`: Any?): Any? {
        this.result = `$result`
        // marks the next call as a resumption of the suspended function
        this.label = this.label or Integer.MIN_VALUE
        // re-enters the suspending function with this continuation as its state
        return (SchoolMemberDao_DoorWrapper::insertAsync as (SchoolMemberDao_DoorWrapper, Nothing?, Continuation<Any?>) -> Any?)(wrapper, null, this)
    }

}
