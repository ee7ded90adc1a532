/*
 * Names List<EntityRoleWithNameAndRole> as a TypeBase subclass, keeping the list's element type.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.EntityRoleWithNameAndRole

import io.ktor.client.call.TypeBase

class EntityRoleDao_RepoFilterByPersonWithExtraAsListType: TypeBase<List<EntityRoleWithNameAndRole>>()
