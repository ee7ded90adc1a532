@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of SchoolMemberDao_JdbcImpl.insertAsync across a suspension point.
 */
internal class SchoolMemberDaoContinuation(val impl: SchoolMemberDao_JdbcImpl, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

    /**
     * Value handed back when the suspended call resumes.
     */
    var result: Any? = null

    /**
     * Which suspension point to resume at.
     */
    var label: Int = 0

    override fun invokeSuspend(`$result`: Any?): Any? {
        this.result = `$result`
        // marks the next call as a resumption of the suspended function
        this.label = this.label or Integer.MIN_VALUE
        // re-enters the suspending function with this continuation as its state
        return (SchoolMemberDao_JdbcImpl::insertAsync as (SchoolMemberDao_JdbcImpl, Nothing?, Continuation<Any?>) -> Any?)(impl, null, this)
    }

}
