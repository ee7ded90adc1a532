/*
 * Declares the SchoolMember queries that the Local and Master helper DAOs implement. Each query
 * takes a clientId that selects which rows that client still needs.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMemberWithPerson

interface SchoolMemberDao_KtorHelper {

fun findByUidAsync(schoolMemberUid: Long, clientId: Int): SchoolMember?
suspend fun findBySchoolAndPersonAndRole(schoolUid: Long, personUid: Long, role: Int, clientId: Int): List<SchoolMember>
/**
 * Paging is explicit here: the caller passes offset and limit and gets a plain list instead of a
 * DataSource factory.
 */
fun findAllActiveMembersBySchoolAndRoleUid(schoolUid: Long, role: Int, sortOrder: Int, searchQuery: String, offset: Int, limit: Int, clientId: Int): List<SchoolMemberWithPerson>
suspend fun findAllTest(schoolUid: Long, role: Int, searchQuery: String, clientId: Int): List<SchoolMemberWithPerson>
}
