/*
 * Captures a key, flag and stamp so that invoking it later passes them, in that order, to
 * updateSubmissionFileFlag on the repository's DAO.
 */
package com.mineza.core.db.dao

internal class CourseSubmissionFileLongUpdateLambda(
    private val repo: CourseAssignmentSubmissionFileDao_Repo,
    private val key: Long,
    private val flag: Boolean,
    private val stamp: Long,
) {
    suspend operator fun invoke() {
        repo.dao
            .updateSubmissionFileFlag(key, flag, stamp)
    }
}
