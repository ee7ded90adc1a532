/*
 * Declares the same ClazzMember queries as the DAO, each with an added clientId argument. The two
 * paged queries return plain lists and take explicit offset and limit in place of a
 * DataSource.Factory.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ClazzMember
import com.mineza.lib.db.entities.ClazzMemberWithClazz
import com.mineza.lib.db.entities.ClazzMemberWithPerson

interface ClazzMemberDao_KtorHelper {
	suspend fun findByPersonUidAndClazzUidAsync(personUid: Long, clazzUid: Long, clientId: Int):
  ClazzMember?
	fun findAllClazzesByPersonWithClazz(personUid: Long, date: Long, offset: Int, limit: Int,
    clientId: Int): List<ClazzMemberWithClazz>
	/**
	 * Unlike the paged findAllClazzesByPersonWithClazz, this one takes no offset or limit.
	 */
	suspend fun findAllClazzesByPersonWithClazzAsListAsync(personUid: Long, date: Long,
    clientId: Int)
  : List<ClazzMemberWithClazz>
	suspend fun getAllClazzMembersAtTimeAsync(clazzUid: Long, date: Long, roleFilter: Int, clientId:
      Int): List<ClazzMemberWithPerson>
	suspend fun findByUid(uid: Long, clientId: Int): ClazzMember?
	fun findByClazzUidAndRole(clazzUid: Long, roleId: Int, sortOrder: Int, searchText: String?, offset: Int,
    limit: Int, clientId: Int): List<ClazzMemberWithPerson>
}
