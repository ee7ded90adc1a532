/*
 * Wraps one upsert so it can run later: invoking it passes the held entity to
 * repo._dao.upsertAsync.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.entities.SystemPermission

internal class PermissionUpsertLambda(
    private val repo: SystemPermissionDao_Repo,
    private val entity: SystemPermission
) {
    suspend operator fun invoke() {
        val _dao = repo._dao
        _dao.upsertAsync(entity)
    }
}
