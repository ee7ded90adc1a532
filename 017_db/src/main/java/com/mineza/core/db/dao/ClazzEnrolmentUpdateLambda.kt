/*
 * Holds a class uid, person uid and role id, and when invoked passes them in that order to the
 * DAO's updateClazzEnrolmentRole.
 */
package com.mineza.core.db.dao

internal class ClazzEnrolmentUpdateLambda(private val repo: ClazzEnrolmentDao_Repo, private val clazzUid: Long,
        private val personUid: Long,
        private val roleId: Long,) : suspend () -> kotlin.Unit {
  override suspend fun invoke() {
    return repo.dao.updateClazzEnrolmentRole(clazzUid,personUid,roleId)
  }
}
