/*
 * Defers inserting the given enrolment request entity through the repository's DAO until the
 * function is invoked.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.EnrolmentRequestEntity

internal class InsertEnrolmentRequestLambda(val _repo: EnrolmentRequestDao_Repo, val request: EnrolmentRequestEntity)
    : suspend () -> Unit {
    override suspend fun invoke() : Unit {_repo.enrolmentRequestDao().insert(request)
    }
}
