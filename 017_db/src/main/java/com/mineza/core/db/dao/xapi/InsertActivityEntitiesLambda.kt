/*
 * Suspending no-argument callback that, when invoked, passes its stored list of activity entities
 * to the DAO's insertEntities.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.lib.db.entities.xapi.ActivityEntity

internal class InsertActivityEntitiesLambda(
    private val repo: ActivityEntityDao_Repo,
    private val entities: List<ActivityEntity>
): suspend () -> Unit {
    override suspend fun invoke() {
        repo.dao().insertEntities(entities)
    }
}
