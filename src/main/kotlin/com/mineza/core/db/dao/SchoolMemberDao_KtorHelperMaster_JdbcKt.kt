/*
 * Each query binds its arguments through _query and maps rows with one of two readers.
 * _readSchoolMember fills the plain SchoolMember fields. _readSchoolMemberWithPerson fills the
 * same fields and then the joined Person. The DAO's own conditions sit in an inner SELECT, and the
 * outer WHERE applies the per-client filter. In the joined queries a row passes when either its
 * Person or its SchoolMember is still due to the client. Nothing but the database handle is kept
 * between calls.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMemberWithPerson
import java.sql.ResultSet

/**
 * The SchoolMember queries of [SchoolMemberDao_KtorHelperMaster] over JDBC on the primary
 * database: each is the DAO's query wrapped in the filter on the master change sequence numbers,
 * so that a client (`clientId`, 0 for none) gets only the rows it has not received or changed
 * last. Each call opens its own connection and closes it before returning.
 */
class SchoolMemberDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase
) : SchoolMemberDao_KtorHelperMaster() {

  /**
   * The inner query keeps only the active member with this uid. In the outer WHERE, AND binds
   * before OR, so it reads "? = 0 OR (csn newer than tracked AND not last changed by this
   * client)". Example: client 5, tracked max csn 7 for uid 42, row csn 9 changed by node 3: the
   * row is returned. If node 5 changed it, or its csn is 7, it is dropped. With no tracker row,
   * COALESCE gives 0. The arguments fill placeholders in text order: uid, then clientId three
   * times.
   */
  override fun findByUidAsync(schoolMemberUid: Long, clientId: Int): SchoolMember? =
      _query("SELECT * FROM (SELECT * FROM SchoolMember WHERE schoolMemberUid = ?  AND CAST(schoolMemberActive AS INTEGER) = 1) AS SchoolMember WHERE (( ? = 0 OR schoolMemberMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMember.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != ?))",
          listOf(schoolMemberUid, clientId, clientId, clientId)) { _readSchoolMember(it, SchoolMember()) }
          .firstOrNull()

  /**
   * The three keys fill the inner placeholders, then clientId fills the three filter slots.
   */
  override suspend fun findBySchoolAndPersonAndRole(schoolUid: Long, personUid: Long, role: Int,
      clientId: Int): List<SchoolMember> =
      _query("SELECT * FROM (\n\n        SELECT * FROM SchoolMember WHERE schoolMemberSchoolUid = ?\n        AND schoolMemberPersonUid = ?\n        AND schoolMemberRole = ?\n    \n) AS SchoolMember WHERE (( ? = 0 OR schoolMemberMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMember.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != ?))",
          listOf(schoolUid, personUid, role, clientId, clientId, clientId)) { _readSchoolMember(it, SchoolMember()) }

  /**
   * sortOrder fills both CASE slots. 1 sorts first names ascending and 3 last names ascending; 2
   * and 4 do the same descending. Any other value makes both CASEs '', so no order is imposed.
   * searchQuery is a LIKE pattern over firstNames, a space and lastName, so the caller supplies
   * wildcards: '' matches no member, because a non-null joined name holds at least the space.
   * LIMIT and OFFSET apply after the client filter, so pages count only rows due to this client.
   */
  override fun findAllActiveMembersBySchoolAndRoleUid(schoolUid: Long, role: Int, sortOrder: Int,
      searchQuery: String, offset: Int, limit: Int, clientId: Int): List<SchoolMemberWithPerson> =
      _query("SELECT * FROM (\nSELECT SchoolMember.*, Person.* FROM SchoolMember\n        LEFT JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n        WHERE CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1\n        AND SchoolMember.schoolMemberSchoolUid = ? \n        AND SchoolMember.schoolMemberRole = ?\n        AND CAST(Person.active AS INTEGER) = 1\n        AND (Person.firstNames || ' ' || Person.lastName) LIKE ?\n         ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n            \n) AS SchoolMemberWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMemberWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR schoolMemberMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMemberWithPerson.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != ?)) LIMIT ? OFFSET ?",
          listOf(schoolUid, role, searchQuery, sortOrder, sortOrder, clientId, clientId, clientId, clientId,
              clientId, clientId, limit, offset)) { _readSchoolMemberWithPerson(it) }

  /**
   * Same join and client filter as above, but with a fixed descending first-name order and no
   * paging; nine arguments fill the placeholders.
   */
  override suspend fun findAllTest(schoolUid: Long, role: Int, searchQuery: String,
      clientId: Int): List<SchoolMemberWithPerson> =
      _query("SELECT * FROM (\nSELECT SchoolMember.*, Person.* FROM SchoolMember\n        LEFT JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n        WHERE CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1\n        AND SchoolMember.schoolMemberSchoolUid = ? \n        AND SchoolMember.schoolMemberRole = ?\n        AND CAST(Person.active AS INTEGER) = 1\n        AND (Person.firstNames || ' ' || Person.lastName) LIKE ?\n        ORDER BY Person.firstNames DESC\n) AS SchoolMemberWithPerson WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMemberWithPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?) OR ( ? = 0 OR schoolMemberMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM SchoolMember_trk  \nWHERE  clientId = ? \nAND epk = \nSchoolMemberWithPerson.schoolMemberUid \nAND rx), 0) \nAND schoolMemberLastChangedBy != ?))",
          listOf(schoolUid, role, searchQuery, clientId, clientId, clientId, clientId, clientId, clientId)) {
        _readSchoolMemberWithPerson(it)
      }

  /** Runs [sql] with [params] bound in order and reads each row with [readRow]. */
  private fun <R> _query(sql: String, params: List<Any>, readRow: (ResultSet) -> R): List<R> {
    // Parameters bind at 1-based positions. Long and Int keep their SQL types; any other value,
    // here only the search pattern, is bound with setString. Connection, statement and result set
    // are each closed by use, also when binding or reading throws, and returning from the
    // innermost block closes all three on the way out.
    _db.openConnection().use { _con ->
      _con.prepareStatement(sql).use { _stmt ->
        params.forEachIndexed { i, param ->
          when (param) {
            is Long -> _stmt.setLong(i + 1, param)
            is Int -> _stmt.setInt(i + 1, param)
            else -> _stmt.setString(i + 1, param.toString())
          }
        }
        _stmt.executeQuery().use { _resultSet ->
          val _result = mutableListOf<R>()
          // Rows are read in the order the database returns them; no rows gives an empty list.
          while (_resultSet.next()) _result += readRow(_resultSet)
          return _result
        }
      }
    }
  }

  /**
   * Generic over E so that the Person reader can pass a SchoolMemberWithPerson through the same
   * code and get its own type back. Columns are read by name. Under JDBC, getLong and getInt give
   * 0 and getBoolean gives false for SQL NULL.
   */
  private fun <E : SchoolMember> _readSchoolMember(_resultSet: ResultSet, _entity: E): E = _entity.apply {
    schoolMemberUid = _resultSet.getLong("schoolMemberUid")
    schoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
    schoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
    schoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
    schoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
    schoolMemberRole = _resultSet.getInt("schoolMemberRole")
    schoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
    schoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
    schoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
    schoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
    schoolMemberLct = _resultSet.getLong("schoolMemberLct")
  }

  /** The joined Person is attached when the LEFT JOIN found one (its uid column is not null). */
  private fun _readSchoolMemberWithPerson(_resultSet: ResultSet) =
      _readSchoolMember(_resultSet, SchoolMemberWithPerson()).apply {
        // The value is discarded. Because getLong turns NULL into 0, only wasNull, read right
        // after it, tells a missing Person from a uid of 0.
        _resultSet.getLong("personUid")
        if (_resultSet.wasNull()) return@apply
        // String columns keep SQL NULL as null, while numeric and boolean columns fall back to 0
        // or false.
        person = Person().apply {
          personUid = _resultSet.getLong("personUid")
          username = _resultSet.getString("username")
          firstNames = _resultSet.getString("firstNames")
          lastName = _resultSet.getString("lastName")
          emailAddr = _resultSet.getString("emailAddr")
          phoneNum = _resultSet.getString("phoneNum")
          gender = _resultSet.getInt("gender")
          active = _resultSet.getBoolean("active")
          admin = _resultSet.getBoolean("admin")
          personNotes = _resultSet.getString("personNotes")
          fatherName = _resultSet.getString("fatherName")
          fatherNumber = _resultSet.getString("fatherNumber")
          motherName = _resultSet.getString("motherName")
          motherNum = _resultSet.getString("motherNum")
          dateOfBirth = _resultSet.getLong("dateOfBirth")
          personAddress = _resultSet.getString("personAddress")
          personOrgId = _resultSet.getString("personOrgId")
          personGroupUid = _resultSet.getLong("personGroupUid")
          personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
          personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
          personLastChangedBy = _resultSet.getInt("personLastChangedBy")
          personGoldoziType = _resultSet.getInt("personGoldoziType")
          personWeGroupUid = _resultSet.getLong("personWeGroupUid")
          personCreatedBy = _resultSet.getLong("personCreatedBy")
          personLct = _resultSet.getLong("personLct")
          personCountry = _resultSet.getString("personCountry")
        }
      }
}
