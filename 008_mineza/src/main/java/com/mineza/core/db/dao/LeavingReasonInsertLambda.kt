/*
 * Holds a repository and one LeavingReason, and calling it runs the dao's insert and returns its
 * result.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.LeavingReason

internal class LeavingReasonInsertLambda(private val repo:LeavingReasonDao_Repo, private val leavingReason:LeavingReason):()->Any {
    override fun invoke(): Any {
        return repo.dao.insert(leavingReason)
    }
}
