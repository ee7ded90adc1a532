/*
 * Keeps the state a suspended personHasSystemPermissions call needs across resumption: the label,
 * three saved arguments, three permission uids and the latest result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.mineza.core.db.dao

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

@Suppress("ClassName")
internal class PermissionCheckContinuation(private val repo: SystemPermissionDao_Repo, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    var label: Int = 0
    var savedFirstArg: Any? = null

    var savedSecondArg: Any? = null

    var savedThirdArg: Any? = null

    var firstPermissionUid: Long = 0L

    var secondPermissionUid: Long = 0L

    var thirdPermissionUid: Long = 0L

    var result: Any? = null

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sets the sign bit while keeping the label's low bits, then re-enters
        // personHasSystemPermissions with zeros and this continuation.
        this.label =  this.label or Integer.MIN_VALUE
        return repo.personHasSystemPermissions( 0, 0, 0,  this)
    }
}
