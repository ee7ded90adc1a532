/*
 * When invoked, stores the SystemPermission given at construction through the repository's dao,
 * returning nothing.
 */
package com.mineza.core.db.dao

import com.mineza.model.db.entities.SystemPermission

internal class SystemPermissionStoreLambda(private val repo: SystemPermissionDao_Repo, private val entity: SystemPermission) : suspend () -> Unit {
    override suspend fun invoke()  {
        val _dao: SystemPermissionDao = repo.dao
        _dao.store(entity)
    }
}
