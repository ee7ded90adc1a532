/*
 * Inserts the given enrolment through repo.dao.insertAsync and returns the Long it yields.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ClazzEnrolment

internal class InsertClazzEnrolmentLambda(private val repo: ClazzEnrolmentDao_Repo, private val entity: ClazzEnrolment) {
    suspend fun invoke(): Long {
        val _res: Long = repo.dao.insertAsync(entity)
        return _res
    }
}
