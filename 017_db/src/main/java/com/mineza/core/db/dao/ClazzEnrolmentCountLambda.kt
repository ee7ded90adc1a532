/*
 * Wraps one enrolment update as a suspend function object; invoking it returns the Int from the
 * DAO's updateAsync.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.ClazzEnrolment

internal class ClazzEnrolmentCountLambda(private val repo: ClazzEnrolmentDao_Repo, private val _enrolment: ClazzEnrolment,) : suspend () -> kotlin.Int {
  override suspend fun invoke() : kotlin.Int {
    return repo.dao.updateAsync(_enrolment)
  }
}
