/*
 * Wraps one CourseTerminology insert as a suspending call that forwards the entity to the repo's
 * dao.insertAsync and returns its Long.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.CourseTerminology

internal class InsertEntityLambda(
  private val _repo: CourseTerminologyDao_Repo,
  private val entity: CourseTerminology
) : suspend () -> Long {
  public override suspend fun invoke(): Long {
    return this@InsertEntityLambda._repo.dao.insertAsync(this@InsertEntityLambda.entity)
  }
}
