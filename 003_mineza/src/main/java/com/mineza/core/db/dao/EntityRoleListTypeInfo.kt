/*
 * Type token that carries EntityRole as the generic argument of Ktor's TypeBase.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.EntityRole
import io.ktor.client.call.TypeBase

internal class EntityRoleListTypeInfo: TypeBase<EntityRole>()
