/*
 * A Room DAO that returns SchoolMember rows, sometimes joined with Person, that a client has not
 * yet received. Each query wraps a plain selection in an outer filter. With clientId 0, every
 * selected row passes. For any other client, a row passes only if its local change sequence number
 * is above the highest csn in the matching _trk table for that client and row key with rx set, and
 * the client did not make the last change.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMemberWithPerson

/**
 * Room generates the implementation from the SQL in each annotation. Parameter names must match
 * the :placeholders, and the signatures must match SchoolMemberDao_KtorHelper.
 */
@Dao
@Suppress("REDUNDANT_VISIBILITY_MODIFIER")
public abstract class SchoolMemberDao_KtorHelperLocal: SchoolMemberDao_KtorHelper {
   
   /**
    * Example: a schoolMemberLocalChangeSeqNum of 12 against a highest tracked csn of 10 returns
    * the row. A tracked csn of 12, or schoolMemberLastChangedBy equal to clientId, hides it. When
    * there are no tracker rows, COALESCE treats the csn as 0.
    */
   @Query("SELECT * FROM (SELECT * FROM SchoolMember WHERE schoolMemberUid = :schoolMemberUid  AND CAST(schoolMemberActive AS INTEGER) = 1) AS SchoolMember WHERE (( :clientId = 0 OR schoolMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = :clientId \nAND epk = \nSchoolMember.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != :clientId))")
   public abstract override fun findByUidAsync(schoolMemberUid: Long, clientId: Int): SchoolMember?
   
   @Query("SELECT * FROM (\n\n        SELECT * FROM SchoolMember WHERE schoolMemberSchoolUid = :schoolUid\n        AND schoolMemberPersonUid = :personUid\n        AND schoolMemberRole = :role\n    \n) AS SchoolMember WHERE (( :clientId = 0 OR schoolMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = :clientId \nAND epk = \nSchoolMember.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != :clientId))")
   public abstract override suspend fun findBySchoolAndPersonAndRole(schoolUid: Long, personUid: Long,
       role: Int, clientId: Int): List<SchoolMember>
   
   /**
    * A joined row passes when either its Person side or its SchoolMember side is newer for the
    * client. sortOrder 1 and 3 sort by first name or last name ascending, 2 and 4 descending, and
    * any other value leaves both keys empty. The Person.active test drops members with no Person
    * despite the LEFT JOIN. LIKE matches searchQuery against "firstNames lastName", so the caller
    * must supply any wildcards.
    */
   @Query("SELECT * FROM (\nSELECT SchoolMember.*, Person.* FROM SchoolMember\n        LEFT JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n        WHERE CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1\n        AND SchoolMember.schoolMemberSchoolUid = :schoolUid \n        AND SchoolMember.schoolMemberRole = :role\n        AND CAST(Person.active AS INTEGER) = 1\n        AND (Person.firstNames || ' ' || Person.lastName) LIKE :searchQuery\n         ORDER BY CASE(:sortOrder)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(:sortOrder)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n            \n) AS SchoolMemberWithPerson WHERE (( :clientId = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = :clientId \nAND epk = \nSchoolMemberWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != :clientId) OR ( :clientId = 0 OR schoolMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = :clientId \nAND epk = \nSchoolMemberWithPerson.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != :clientId)) LIMIT :limit OFFSET :offset")
   public abstract override fun findAllActiveMembersBySchoolAndRoleUid(schoolUid: Long, role: Int,
       sortOrder: Int, searchQuery: String, offset: Int, limit: Int,
       clientId: Int): List<SchoolMemberWithPerson>
   
   /**
    * This uses the same selection and change filter as the paged list, but with no paging and a
    * fixed first-name descending sort in the inner query.
    */
   @Query("SELECT * FROM (\nSELECT SchoolMember.*, Person.* FROM SchoolMember\n        LEFT JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n        WHERE CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1\n        AND SchoolMember.schoolMemberSchoolUid = :schoolUid \n        AND SchoolMember.schoolMemberRole = :role\n        AND CAST(Person.active AS INTEGER) = 1\n        AND (Person.firstNames || ' ' || Person.lastName) LIKE :searchQuery\n        ORDER BY Person.firstNames DESC\n) AS SchoolMemberWithPerson WHERE (( :clientId = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = :clientId \nAND epk = \nSchoolMemberWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != :clientId) OR ( :clientId = 0 OR schoolMemberLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = :clientId \nAND epk = \nSchoolMemberWithPerson.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != :clientId))")
   public abstract override suspend fun findAllTest(schoolUid: Long, role: Int, searchQuery: String,
       clientId: Int): List<SchoolMemberWithPerson>
}
