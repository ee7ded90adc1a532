/*
 * Inserts the entity through repo.localDao alone, with no server call, and returns the Long that
 * insert yields.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.CourseAssignmentSubmission

internal class InsertAndGetIdLambda(private val repo: CourseAssignmentSubmissionDao_Repo, private val entity: CourseAssignmentSubmission) {

    operator suspend fun invoke(): Long {
        return repo.localDao.insert(entity) 
    }

}
