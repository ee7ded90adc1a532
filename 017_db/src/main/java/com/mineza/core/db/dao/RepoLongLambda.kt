/*
 * Inserts the given CourseAssignmentMark through repo.dao and passes back the Long that insert
 * returns.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CourseAssignmentMark

internal class RepoLongLambda(
    private val repo: CourseAssignmentMarkDao_Repo,
    private val person: CourseAssignmentMark,
) {

    suspend operator fun invoke(): Long {
        return repo.dao.insert(person)
    }

}
