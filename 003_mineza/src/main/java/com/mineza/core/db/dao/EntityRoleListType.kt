/*
 * Declares a type token describing a list of EntityRole.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.EntityRole
import io.ktor.client.call.TypeBase

class EntityRoleListType: TypeBase<List<EntityRole>>()
