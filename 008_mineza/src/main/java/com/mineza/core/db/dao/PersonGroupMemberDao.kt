/*
 * Extends BaseDao for PersonGroupMember with a suspend lookup of rows matching a group id and a
 * person id.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.PersonGroupMember

abstract class PersonGroupMemberDao : BaseDao<PersonGroupMember> {

    abstract suspend fun findByGroupAndPerson(groupUid: kotlin.Long, personUid: kotlin.Long): kotlin.collections.List<PersonGroupMember>

}
