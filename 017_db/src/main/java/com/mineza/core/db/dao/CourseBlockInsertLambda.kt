/*
 * Captures a repository and course blocks; invoking it upserts the blocks through the repository's
 * local DAO.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.CourseBlockEntity

internal class CourseBlockInsertLambda(
    private val repo: CourseBlockDao_Repo,
    private val blocks: List<CourseBlockEntity>
) : suspend () -> Unit {
    override suspend fun invoke() {
        repo.getLocalDao().upsertCourseBlocks(blocks)
    }
}
