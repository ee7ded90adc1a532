/*
 * Wraps a CourseTerminology write as a suspending call that passes the entity to the repo's
 * dao.insertAsync and returns that Long.
 */
package com.mineza.core.db.dao

import com.mineza.core.db.entities.CourseTerminology

internal class UpdateEntityLambda(
  private val _repo: CourseTerminologyDao_Repo,
  private val entity: CourseTerminology
) : suspend () -> Long {
  public override suspend fun invoke(): Long {
    return this@UpdateEntityLambda._repo.dao.insertAsync(this@UpdateEntityLambda.entity)
  }
}
