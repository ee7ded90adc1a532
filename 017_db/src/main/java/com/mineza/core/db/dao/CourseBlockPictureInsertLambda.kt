/*
 * Captures a picture repository and a list of pictures; each invocation upserts that whole list
 * through the local DAO.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.CourseBlockPicture

internal class CourseBlockPictureInsertLambda(
    private val repo: CourseBlockPictureDao_Repo,
    private val pictures: List<CourseBlockPicture>
) : suspend () -> Unit {
    override suspend fun invoke() {
        repo.getLocalDao().upsertCourseBlockPictures(pictures)
    }
}
