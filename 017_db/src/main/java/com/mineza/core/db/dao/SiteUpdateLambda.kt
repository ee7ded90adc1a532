/*
 * Updates a stored Site by passing it to the repository DAO's updateAsync.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Site

internal class SiteUpdateLambda(private val repo: SiteDao_Repo, private val entity: Site)  {
    suspend operator fun invoke() {
        repo.dao.updateAsync(entity)
    }
}
