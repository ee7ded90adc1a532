package com.mineza.lib.db.entities

import androidx.room.Embedded
import kotlinx.serialization.Serializable

/**
 * An entity role with the role it grants and the name of its scope.
 */
@Serializable
open class EntityRoleWithNameAndRole : EntityRole() {

    @Embedded
    var entityRoleRole: Role? = null

    var entityRoleScopeName: String? = null
}
