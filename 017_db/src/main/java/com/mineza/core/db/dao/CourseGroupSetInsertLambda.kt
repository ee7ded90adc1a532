/*
 * Defers inserting one CourseGroupSet through the repository's DAO, returning the Long that
 * insertAsync gives.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.CourseGroupSet

internal class CourseGroupSetInsertLambda(
    private val repo: CourseGroupSetDao_Repo,
    private val groupSet: CourseGroupSet,
) : suspend () -> Long {

    override suspend fun invoke(): Long {
        return repo.dao.insertAsync(groupSet)
    }
}
