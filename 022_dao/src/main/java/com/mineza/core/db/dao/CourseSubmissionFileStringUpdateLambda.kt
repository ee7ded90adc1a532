/*
 * Captures a key, name and stamp so that invoking it later passes them, in that order, to
 * updateSubmissionFileName on the repository's DAO.
 */
package com.mineza.core.db.dao

internal class CourseSubmissionFileStringUpdateLambda(
    private val repo: CourseAssignmentSubmissionFileDao_Repo,
    private val key: Long,
    private val name: String,
    private val stamp: Long,
) {
    suspend operator fun invoke() {
        repo.dao
            .updateSubmissionFileName(key, name, stamp)
    }
}
