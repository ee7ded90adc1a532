/*
 * Inserts the given CourseBlockEntity through repo.localDao.insertAsync and returns the Long it
 * yields.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.CourseBlockEntity

internal class SaveEntityLambda(private val repo: CourseBlockDao_Repo, private val entity: CourseBlockEntity) {
    suspend operator fun invoke() : Long {
        return repo.localDao.insertAsync(entity)
    }
}
