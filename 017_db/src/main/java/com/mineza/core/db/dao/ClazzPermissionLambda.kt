/*
 * Forwards a course permission update for one class and person straight to the repository's
 * delegate, with no HTTP request made here.
 */
package com.mineza.core.db.dao

internal class ClazzPermissionLambda(
    private val repository: CoursePermissionDao_Repo,
    private val clazzUid: Long,
    private val enabled: Boolean,
    private val personUid: Long
) {

    suspend operator fun invoke(): Unit {
        repository.delegate.updatePermission(clazzUid, enabled, personUid, )
    }

}
