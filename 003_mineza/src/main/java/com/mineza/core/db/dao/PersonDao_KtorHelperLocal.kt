/*
 * Room DAO that runs each person query as a subquery, then keeps only the rows a given client
 * still needs. It does this by comparing each row's personLocalChangeSeqNum with the highest csn
 * recorded in Person_trk for that client and person. Passing clientId 0 skips that filter and
 * returns every row the inner query finds. Every method repeats the same outer filter text, so a
 * change to the tracking rule must be made in each query. The list query pages with explicit
 * offset and limit rather than a paging factory.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query

import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonWithAccount
import com.mineza.lib.db.entities.PersonWithDisplayDetails

/**
 * Room implementation of PersonDao_KtorHelper. Each query only returns rows that the given client has
 * not yet received; a clientId of 0 returns all matching rows.
 */
@Dao()
abstract class PersonDao_KtorHelperLocal: PersonDao_KtorHelper {
    /**
     * Outer filter example: with clientId 5, suppose Person_trk holds rx rows for this personUid
     * and client whose highest csn is 10. A row with personLocalChangeSeqNum 12 and
     * personLastChangedBy 3 is returned, while a seq num of 10, or personLastChangedBy 5, drops
     * it. With no such Person_trk rows, COALESCE gives 0, so any positive seq num passes. AND
     * binds tighter than OR, so clientId 0 alone admits the row.
     */
    @Query("SELECT * FROM (SELECT Person.* FROM PERSON Where Person.username = :username) AS Person " +
"WHERE (( :clientId = 0 OR " +
"personLocalChangeSeqNum > COALESCE((SELECT \n" +
"MAX(csn) FROM Person_trk  \n" +
"WHERE  clientId = :clientId \n" +
"AND epk = \n" +
"Person.personUid \n" +
"AND rx), 0) \n" +
"AND personLastChangedBy != :clientId))")
    /**
     * Returns null when no row passes; a null username is compared with = NULL and matches
     * nothing.
     */
    abstract override fun findByUsername(username: String?, clientId: Int): Person?

    @Query("SELECT * FROM (SELECT * FROM PERSON WHERE Person.personUid = :uid) AS Person " +
"WHERE (( :clientId = 0 OR " +
"personLocalChangeSeqNum > COALESCE((SELECT \n" +
"MAX(csn) FROM Person_trk  \n" +
"WHERE  clientId = :clientId \n" +
"AND epk = \n" +
"Person.personUid \n" +
"AND rx), 0) \n" +
"AND personLastChangedBy != :clientId))")
    /**
     * findByUidLive and findByUidAsync run the same uid lookup and the same sync filter as this
     * query.
     */
    abstract override suspend fun findByUid(uid: Long, clientId: Int): Person?

    @Query("SELECT * FROM (SELECT Person.*, null as newPassword, null as currentPassword,null as confirmedPassword FROM PERSON WHERE Person.personUid = :uid) AS PersonWithAccount " +
"WHERE (( :clientId = 0 OR " +
"personLocalChangeSeqNum > COALESCE((SELECT \n" +
"MAX(csn) FROM Person_trk  \n" +
"WHERE  clientId = :clientId \n" +
"AND epk = \n" +
"PersonWithAccount.personUid \n" +
"AND rx), 0) \n" +
"AND personLastChangedBy != :clientId))")
    /**
     * Adds null newPassword, currentPassword and confirmedPassword columns to the Person row, so
     * those PersonWithAccount fields are mapped as null.
     */
    abstract override suspend fun findPersonAccountByUid(uid: Long, clientId: Int): PersonWithAccount?

    @Query("SELECT * FROM (SELECT * From Person WHERE personUid = :uid) AS Person " +
"WHERE (( :clientId = 0 OR " +
"personLocalChangeSeqNum > COALESCE((SELECT \n" +
"MAX(csn) FROM Person_trk  \n" +
"WHERE  clientId = :clientId \n" +
"AND epk = \n" +
"Person.personUid \n" +
"AND rx), 0) \n" +
"AND personLastChangedBy != :clientId))")
    abstract override fun findByUidLive(uid: Long, clientId: Int): Person?

    @Query("SELECT * FROM (SELECT * FROM Person WHERE personUid = :uid) AS Person " +
"WHERE (( :clientId = 0 OR " +
"personLocalChangeSeqNum > COALESCE((SELECT \n" +
"MAX(csn) FROM Person_trk  \n" +
"WHERE  clientId = :clientId \n" +
"AND epk = \n" +
"Person.personUid \n" +
"AND rx), 0) \n" +
"AND personLastChangedBy != :clientId))")
    abstract override suspend fun findByUidAsync(uid: Long, clientId: Int): Person?

    @Query("SELECT * FROM (\n\n" +
"         SELECT Person.* \n" +
"         \n" +
"            FROM\n" +
"             PersonGroupMember\n" +
"             LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
"             LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions &  64 ) > 0\n" +
"             LEFT JOIN Person ON\n" +
"             CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = :accountPersonUid) AS INTEGER) = 1\n" +
"                 OR (Person.personUid = :accountPersonUid)\n" +
"                 OR (Role.roleUid IS NOT NULL AND ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)\n" +
"                 OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))\n" +
"                 OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR\n" +
"                 (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" +
"                 SELECT DISTINCT Clazz.clazzSchoolUid \n" +
"                 FROM Clazz\n" +
"                 JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
"                 ))))\n" +
"         WHERE\n" +
"         PersonGroupMember.groupMemberPersonUid = :accountPersonUid\n" +
"         AND (:excludeClazz = 0 OR :excludeClazz NOT IN\n" +
"            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n" +
"            AND :timestamp BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n" +
"            AND (:excludeSchool = 0 OR :excludeSchool NOT IN\n" +
"            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n" +
"            AND :timestamp BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n" +
"            AND (Person.personUid NOT IN (:excludeSelected))\n" +
"            AND Person.firstNames || ' ' || Person.lastName LIKE :searchText\n" +
"         GROUP BY Person.personUid\n" +
"         ORDER BY CASE(:sortOrder)\n" +
"                WHEN 1 THEN Person.firstNames\n" +
"                WHEN 3 THEN Person.lastName\n" +
"                ELSE ''\n" +
"            END ASC,\n" +
"            CASE(:sortOrder)\n" +
"                WHEN 2 THEN Person.firstNames\n" +
"                WHEN 4 THEN Person.lastName\n" +
"                ELSE ''\n" +
"            END DESC\n" +
"    \n" +
") AS PersonWithDisplayDetails " +
"WHERE (( :clientId = 0 OR " +
"personLocalChangeSeqNum > COALESCE((SELECT \n" +
"MAX(csn) FROM Person_trk  \n" +
"WHERE  clientId = :clientId \n" +
"AND epk = \n" +
"PersonWithDisplayDetails.personUid \n" +
"AND rx), 0) \n" +
"AND personLastChangedBy != :clientId)) LIMIT :limit OFFSET :offset")
    /**
     * Starts from the account's PersonGroupMember rows and joins roles whose rolePermissions has
     * bit 64 set. It then joins Person when the account's admin flag casts to 1, when the person
     * is the account itself, or when an EntityRole scope matches: erTableId 9 on the person's uid,
     * 6 on a class they are a ClazzMember of, 164 on a school they belong to directly or through a
     * class. GROUP BY personUid removes duplicates. LIMIT and OFFSET apply after the sync filter,
     * so offset 20 with limit 10 gives the 21st to 30th passing rows.
     */
    abstract override fun findPersonsWithPermission(timestamp: Long, excludeClazz: Long, excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long, sortOrder: Int, searchText: String?, offset: Int, limit: Int, clientId: Int): List<PersonWithDisplayDetails>

    /**
     * An excludeClazz or excludeSchool of 0 turns that filter off; otherwise a person enrolled
     * there at timestamp, between the joined and left dates, is dropped. searchText is matched
     * with LIKE against first names, a space and the last name, so callers supply any wildcards.
     * sortOrder 1 and 3 sort by first or last name ascending, 2 and 4 descending; any other value
     * gives '' for both keys, leaving the order unspecified. findPersonsWithPermission applies the
     * same rules.
     */
    @Query("SELECT * FROM (\n\n" +
"        SELECT Person.* FROM Person \n" +
"            WHERE\n" +
"            (:excludeClazz = 0 OR :excludeClazz NOT IN\n" +
"            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n" +
"            AND :timestamp BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n" +
"            AND (:excludeSchool = 0 OR :excludeSchool NOT IN\n" +
"            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n" +
"            AND :timestamp BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n" +
"            AND (Person.personUid NOT IN (:excludeSelected))\n" +
"            AND :accountPersonUid IN (\n" +
"            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n" +
"            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n" +
"            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n" +
"            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n" +
"            WHERE\n" +
"            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n" +
"             0 \n" +
"            = 0) AND (Person_Perm.personUid = Person.personUid))\n" +
"            OR\n" +
"            (\n" +
"            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n" +
"            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n" +
"            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n" +
"            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n" +
"                SELECT DISTINCT Clazz.clazzSchoolUid \n" +
"                FROM Clazz\n" +
"                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n" +
"            ))\n" +
"            ) \n" +
"            AND (Role.rolePermissions & \n" +
"         64 ) > 0)) \n" +
"            AND Person.firstNames || ' ' || Person.lastName LIKE :searchText\n" +
"            ORDER BY CASE(:sortOrder)\n" +
"                WHEN 1 THEN Person.firstNames\n" +
"                WHEN 3 THEN Person.lastName\n" +
"                ELSE ''\n" +
"            END ASC,\n" +
"            CASE(:sortOrder)\n" +
"                WHEN 2 THEN Person.firstNames\n" +
"                WHEN 4 THEN Person.lastName\n" +
"                ELSE ''\n" +
"            END DESC\n" +
"    \n" +
") AS Person " +
"WHERE (( :clientId = 0 OR " +
"personLocalChangeSeqNum > COALESCE((SELECT \n" +
"MAX(csn) FROM Person_trk  \n" +
"WHERE  clientId = :clientId \n" +
"AND epk = \n" +
"Person.personUid \n" +
"AND rx), 0) \n" +
"AND personLastChangedBy != :clientId))")
    /**
     * Starts from Person and keeps a row when accountPersonUid is in the permission subquery. That
     * holds if the account is an admin, is the person itself, or belongs to a group whose role has
     * bit 64 and whose EntityRole scope covers this person as above. Each Person row is read once,
     * so no GROUP BY is needed. No LIMIT is applied, so the whole matching set is returned.
     */
    abstract override fun findPersonsWithPermissionAsList(timestamp: Long, excludeClazz: Long, excludeSchool: Long, excludeSelected: List<Long>, accountPersonUid: Long, sortOrder: Int, searchText: String?, clientId: Int): List<Person>

    @Query("SELECT * FROM (SELECT Person.* FROM Person WHERE Person.personUid = :personUid) AS PersonWithDisplayDetails " +
"WHERE (( :clientId = 0 OR " +
"personLocalChangeSeqNum > COALESCE((SELECT \n" +
"MAX(csn) FROM Person_trk  \n" +
"WHERE  clientId = :clientId \n" +
"AND epk = \n" +
"PersonWithDisplayDetails.personUid \n" +
"AND rx), 0) \n" +
"AND personLastChangedBy != :clientId))")
    abstract override fun findByUidWithDisplayDetailsLive(personUid: Long, clientId: Int): PersonWithDisplayDetails?

    @Query("SELECT * FROM (SELECT * FROM Person) AS Person " +
"WHERE (( :clientId = 0 OR " +
"personLocalChangeSeqNum > COALESCE((SELECT \n" +
"MAX(csn) FROM Person_trk  \n" +
"WHERE  clientId = :clientId \n" +
"AND epk = \n" +
"Person.personUid \n" +
"AND rx), 0) \n" +
"AND personLastChangedBy != :clientId))")
    /**
     * With clientId 0 this returns the whole Person table; otherwise it returns only rows newer
     * than that client's tracked csn and not last changed by that client.
     */
    abstract override fun getAllPerson(clientId: Int): List<Person>


}
