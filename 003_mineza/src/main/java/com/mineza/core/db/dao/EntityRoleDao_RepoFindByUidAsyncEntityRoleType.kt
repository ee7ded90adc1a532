/*
 * Subclassing TypeBase pins EntityRole as a runtime-visible generic type argument.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.EntityRole
import io.ktor.client.call.TypeBase

class EntityRoleDao_RepoFindByUidAsyncEntityRoleType : TypeBase<EntityRole>()
