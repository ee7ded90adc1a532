/*
 * Defers an update of one enrolment request, by uid, with the stored status filter and processed
 * time until the function is invoked.
 */
package com.mineza.core.db.dao

internal class EnrolmentRequestUpdateLambda(val _repo: EnrolmentRequestDao_Repo,
        val enrolmentRequestUid: Long,
        val statusFilter: Int,
        val processedTime: Long)
    : suspend () -> Unit {
    override suspend fun invoke() : Unit {_repo.enrolmentRequestDao().update(enrolmentRequestUid,statusFilter,
            processedTime)
    }
}
