package com.mineza.core.db.dao

import com.mineza.lib.db.entities.EntityRoleWithNameAndRole

import io.ktor.client.call.TypeBase

/**
 * Keeps the full generic type List<EntityRoleWithNameAndRole> available at runtime for ktor.
 */
class EntityRoleWithNameAndRoleListType : TypeBase<List<EntityRoleWithNameAndRole>>()
