/*
 * Holds a list of activity interactions and, each time the suspending callback runs, passes the
 * whole list to the DAO's insertInteractions.
 */
package com.mineza.core.db.dao.xapi

import com.mineza.lib.db.entities.xapi.ActivityInteraction

internal class InsertActivityInteractionsLambda(
    private val repo: ActivityInteractionDao_Repo,
    private val interactions: List<ActivityInteraction>
): suspend () -> Unit {
    override suspend fun invoke() {
        repo.dao().insertInteractions(interactions)
    }
}
