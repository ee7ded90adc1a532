@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Holds the state of PersonPictureDao_Repo.insertAsync across a suspension point.
 */
internal class PersonPictureRepoContinuation(val repository: PersonPictureDao_Repo, completion: Continuation<Any?>?) : ContinuationImpl(completion) {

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
        return (PersonPictureDao_Repo::insertAsync as (PersonPictureDao_Repo, Nothing?, Continuation<Any?>) -> Any?)(repository, null, this)
    }

}
