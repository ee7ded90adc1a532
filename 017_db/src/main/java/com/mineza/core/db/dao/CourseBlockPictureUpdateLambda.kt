/*
 * Holds a block uid, two strings and a long, and on invocation passes them in that order to the
 * local DAO's picture update.
 */
package com.mineza.core.db.dao

internal class CourseBlockPictureUpdateLambda(
    private val repo: CourseBlockPictureDao_Repo,
    private val blockUid: Long,
    private val stringArg1: String,
    private val stringArg2: String,
    private val longArg1: Long
) : suspend () -> Unit {
    override suspend fun invoke() {
        repo.getLocalDao().updateCourseBlockPicture(blockUid, stringArg1, stringArg2, longArg1)
    }
}
