/*
 * Reads Person rows over plain JDBC. Each method opens a connection from the shared DoorDatabase,
 * binds its parameters to one SQL statement, and copies matching rows column by column into Person
 * or one of its subtypes, closing everything in a finally block. Every query wraps its own select
 * in an outer filter keyed by clientId. A zero clientId lets every row through. A non-zero one
 * keeps only rows whose local change sequence number is above the highest csn in the matching _trk
 * table for that client (with rx set), and that the client did not last change itself.
 * Single-result methods return the first row or null, and list methods collect every row. Two list
 * queries also take an id list for NOT IN and choose both the statement and the array type by
 * jdbcArraySupported.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.PersonParentJoin
import com.mineza.lib.db.entities.PersonWithAccount
import com.mineza.lib.db.entities.PersonWithDisplayDetails
import com.mineza.lib.db.entities.PersonWithPersonParentJoin
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Every override opens its own connection from _db and releases it before returning, so an
 * instance holds no connection between calls and the calls need no set order. The positional
 * parameter numbers in each method must follow the order of the ? marks in its SQL text, including
 * the repeated clientId marks of the sync filter; adding a mark anywhere shifts every later index.
 */
public class PersonDao_KtorHelperLocal_JdbcKt(
  public val _db: DoorDatabase,
) : PersonDao_KtorHelperLocal() {
  /**
   * Matches a Person by username, joined to PersonAuth2 on pauthUid = personUid, where pauthAuth
   * equals the given value. The comparison is plain equality with no hashing done here, so the
   * caller must pass the value in the exact form stored in PersonAuth2. Returns the first matching
   * row, or null when nothing matches or the sync filter drops the row. The body has no suspension
   * points of its own, and its JDBC calls block the thread that runs it.
   */
  override suspend fun findByUsernameAndPasswordHash2(
    username: String,
    passwordHash: String,
    clientId: Int,
  ): Person? {
    // _result stays null unless a row is read. The connection, statement and result set start as
    // null so the finally block closes only what was actually opened.
    var _result: Person? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // Opened inside the try, so an SQLException thrown here is wrapped like any other and leaves
      // nothing open to close.
      _con = _db.openConnection()
      // Binds in text order: 1 username, 2 the auth value, then clientId three times (the zero
      // test, the Person_trk clientId and the personLastChangedBy comparison). AND binds tighter
      // than OR, so the filter reads clientId = 0 OR (sequence number above the tracked max AND
      // not last changed by this client).
      val _sql =
          "SELECT * FROM (\n\n        SELECT Person.*\n          FROM Person\n               JOIN PersonAuth2\n                    ON Person.personUid = PersonAuth2.pauthUid\n         WHERE Person.username = ? \n               AND PersonAuth2.pauthAuth = ?\n    \n) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setString(1, username)
      _stmt.setString(2, passwordHash)
      // All three clientId marks get the same value. With clientId 5, a row with
      // personLocalChangeSeqNum 60 passes when the largest tracked csn for that person and client
      // is 55 and personLastChangedBy is not 5. A seq num of 50, or a last change by 5, drops the
      // row. With no tracked row COALESCE gives 0, so any positive seq num passes.
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row is used. If the join yields several rows, such as two persons sharing
      // the username and the value, the rest are ignored and the pick depends on the database's
      // row order.
      if(_resultSet.next()) {
        // Columns are read by name, so their order in the table does not matter, but renaming a
        // column without changing these strings makes the read throw SQLException. For SQL NULL,
        // getLong, getInt and getBoolean give 0 or false, so a null here cannot be told apart from
        // zero.
        val _entity = Person()
        _entity.personUid = _resultSet.getLong("personUid")
        _entity.username = _resultSet.getString("username")
        _entity.firstNames = _resultSet.getString("firstNames")
        _entity.lastName = _resultSet.getString("lastName")
        _entity.emailAddr = _resultSet.getString("emailAddr")
        _entity.phoneNum = _resultSet.getString("phoneNum")
        _entity.gender = _resultSet.getInt("gender")
        _entity.active = _resultSet.getBoolean("active")
        _entity.admin = _resultSet.getBoolean("admin")
        _entity.personNotes = _resultSet.getString("personNotes")
        _entity.fatherName = _resultSet.getString("fatherName")
        _entity.fatherNumber = _resultSet.getString("fatherNumber")
        _entity.motherName = _resultSet.getString("motherName")
        _entity.motherNum = _resultSet.getString("motherNum")
        _entity.dateOfBirth = _resultSet.getLong("dateOfBirth")
        _entity.personAddress = _resultSet.getString("personAddress")
        _entity.personOrgId = _resultSet.getString("personOrgId")
        _entity.personGroupUid = _resultSet.getLong("personGroupUid")
        _entity.personGoldoziType = _resultSet.getInt("personGoldoziType")
        _entity.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        _entity.personCreatedBy = _resultSet.getLong("personCreatedBy")
        _entity.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _entity.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _entity.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _entity.personLct = _resultSet.getLong("personLct")
        _entity.personCountry = _resultSet.getString("personCountry")
        // Assigned only after all columns are read. If a read throws, the method throws instead of
        // returning a partly filled Person.
        _result = _entity
      }
    } catch(_e: SQLException) {
      // The exception is printed and then rethrown wrapped in RuntimeException. Callers therefore
      // get an unchecked exception with the SQLException as its cause, and never a null caused by
      // a failure.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closed in reverse order of opening. The ?. calls skip anything never assigned, for example
      // everything when openConnection failed.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Non-suspend lookup by username alone, with no auth join, and the same single-row and
   * sync-filter behaviour as the method above. SQL equality with NULL is never true, so a username
   * that binds as NULL matches nothing and the result is null.
   */
  override fun findByUsername(username: String?, clientId: Int): Person? {
    var _result: Person? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // The derived table is aliased Person so that Person.personUid inside the Person_trk
      // subquery refers to the filtered row. Binds: 1 username, then clientId at 2, 3 and 4.
      val _sql = "SELECT * FROM (SELECT Person.* FROM PERSON Where Person.username = ?) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setString(1, username)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // When several persons share a username, the one returned is whichever the database yields
      // first.
      if(_resultSet.next()) {
        val _entity = Person()
        _entity.personUid = _resultSet.getLong("personUid")
        _entity.username = _resultSet.getString("username")
        _entity.firstNames = _resultSet.getString("firstNames")
        _entity.lastName = _resultSet.getString("lastName")
        _entity.emailAddr = _resultSet.getString("emailAddr")
        _entity.phoneNum = _resultSet.getString("phoneNum")
        _entity.gender = _resultSet.getInt("gender")
        _entity.active = _resultSet.getBoolean("active")
        _entity.admin = _resultSet.getBoolean("admin")
        _entity.personNotes = _resultSet.getString("personNotes")
        _entity.fatherName = _resultSet.getString("fatherName")
        _entity.fatherNumber = _resultSet.getString("fatherNumber")
        _entity.motherName = _resultSet.getString("motherName")
        _entity.motherNum = _resultSet.getString("motherNum")
        _entity.dateOfBirth = _resultSet.getLong("dateOfBirth")
        _entity.personAddress = _resultSet.getString("personAddress")
        _entity.personOrgId = _resultSet.getString("personOrgId")
        _entity.personGroupUid = _resultSet.getLong("personGroupUid")
        _entity.personGoldoziType = _resultSet.getInt("personGoldoziType")
        _entity.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        _entity.personCreatedBy = _resultSet.getLong("personCreatedBy")
        _entity.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _entity.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _entity.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _entity.personLct = _resultSet.getLong("personLct")
        _entity.personCountry = _resultSet.getString("personCountry")
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Looks up by personUid, which these queries treat as a one-row key. Returns null when the uid
   * is absent or the sync filter hides the row. findByUidLive and findByUidAsync apply the same
   * filter to the same Person columns and map them the same way; they differ only in SQL spelling
   * and in whether they suspend.
   */
  override suspend fun findByUid(uid: Long, clientId: Int): Person? {
    var _result: Person? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Binds: 1 uid through setLong, then clientId for marks 2 to 4.
      val _sql = "SELECT * FROM (SELECT * FROM PERSON WHERE Person.personUid = ?) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _entity = Person()
        _entity.personUid = _resultSet.getLong("personUid")
        _entity.username = _resultSet.getString("username")
        _entity.firstNames = _resultSet.getString("firstNames")
        _entity.lastName = _resultSet.getString("lastName")
        _entity.emailAddr = _resultSet.getString("emailAddr")
        _entity.phoneNum = _resultSet.getString("phoneNum")
        _entity.gender = _resultSet.getInt("gender")
        _entity.active = _resultSet.getBoolean("active")
        _entity.admin = _resultSet.getBoolean("admin")
        _entity.personNotes = _resultSet.getString("personNotes")
        _entity.fatherName = _resultSet.getString("fatherName")
        _entity.fatherNumber = _resultSet.getString("fatherNumber")
        _entity.motherName = _resultSet.getString("motherName")
        _entity.motherNum = _resultSet.getString("motherNum")
        _entity.dateOfBirth = _resultSet.getLong("dateOfBirth")
        _entity.personAddress = _resultSet.getString("personAddress")
        _entity.personOrgId = _resultSet.getString("personOrgId")
        _entity.personGroupUid = _resultSet.getLong("personGroupUid")
        _entity.personGoldoziType = _resultSet.getInt("personGoldoziType")
        _entity.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        _entity.personCreatedBy = _resultSet.getLong("personCreatedBy")
        _entity.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _entity.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _entity.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _entity.personLct = _resultSet.getLong("personLct")
        _entity.personCountry = _resultSet.getString("personCountry")
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns the person as a PersonWithAccount. The three password columns are selected as literal
   * nulls, so after mapping currentPassword, newPassword and confirmedPassword are null and only
   * the Person columns carry data. The sync filter correlates on PersonWithAccount.personUid, the
   * alias of the derived table.
   */
  override suspend fun findPersonAccountByUid(uid: Long, clientId: Int): PersonWithAccount? {
    var _result: PersonWithAccount? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      val _sql = "SELECT * FROM (SELECT Person.*, null as newPassword, null as currentPassword,null as confirmedPassword FROM PERSON WHERE Person.personUid = ?) AS PersonWithAccount WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPersonWithAccount.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _entity = PersonWithAccount()
        // getString on a null literal gives null, so these reads never fill a password from the
        // database.
        _entity.currentPassword = _resultSet.getString("currentPassword")
        _entity.newPassword = _resultSet.getString("newPassword")
        _entity.confirmedPassword = _resultSet.getString("confirmedPassword")
        _entity.personUid = _resultSet.getLong("personUid")
        _entity.username = _resultSet.getString("username")
        _entity.firstNames = _resultSet.getString("firstNames")
        _entity.lastName = _resultSet.getString("lastName")
        _entity.emailAddr = _resultSet.getString("emailAddr")
        _entity.phoneNum = _resultSet.getString("phoneNum")
        _entity.gender = _resultSet.getInt("gender")
        _entity.active = _resultSet.getBoolean("active")
        _entity.admin = _resultSet.getBoolean("admin")
        _entity.personNotes = _resultSet.getString("personNotes")
        _entity.fatherName = _resultSet.getString("fatherName")
        _entity.fatherNumber = _resultSet.getString("fatherNumber")
        _entity.motherName = _resultSet.getString("motherName")
        _entity.motherNum = _resultSet.getString("motherNum")
        _entity.dateOfBirth = _resultSet.getLong("dateOfBirth")
        _entity.personAddress = _resultSet.getString("personAddress")
        _entity.personOrgId = _resultSet.getString("personOrgId")
        _entity.personGroupUid = _resultSet.getLong("personGroupUid")
        _entity.personGoldoziType = _resultSet.getInt("personGoldoziType")
        _entity.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        _entity.personCreatedBy = _resultSet.getLong("personCreatedBy")
        _entity.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _entity.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _entity.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _entity.personLct = _resultSet.getLong("personLct")
        _entity.personCountry = _resultSet.getString("personCountry")
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * A plain blocking call that queries once and returns a Person or null; nothing here watches for
   * later changes.
   */
  override fun findByUidLive(uid: Long, clientId: Int): Person? {
    var _result: Person? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      val _sql = "SELECT * FROM (SELECT * From Person WHERE personUid = ?) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _entity = Person()
        _entity.personUid = _resultSet.getLong("personUid")
        _entity.username = _resultSet.getString("username")
        _entity.firstNames = _resultSet.getString("firstNames")
        _entity.lastName = _resultSet.getString("lastName")
        _entity.emailAddr = _resultSet.getString("emailAddr")
        _entity.phoneNum = _resultSet.getString("phoneNum")
        _entity.gender = _resultSet.getInt("gender")
        _entity.active = _resultSet.getBoolean("active")
        _entity.admin = _resultSet.getBoolean("admin")
        _entity.personNotes = _resultSet.getString("personNotes")
        _entity.fatherName = _resultSet.getString("fatherName")
        _entity.fatherNumber = _resultSet.getString("fatherNumber")
        _entity.motherName = _resultSet.getString("motherName")
        _entity.motherNum = _resultSet.getString("motherNum")
        _entity.dateOfBirth = _resultSet.getLong("dateOfBirth")
        _entity.personAddress = _resultSet.getString("personAddress")
        _entity.personOrgId = _resultSet.getString("personOrgId")
        _entity.personGroupUid = _resultSet.getLong("personGroupUid")
        _entity.personGoldoziType = _resultSet.getInt("personGoldoziType")
        _entity.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        _entity.personCreatedBy = _resultSet.getLong("personCreatedBy")
        _entity.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _entity.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _entity.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _entity.personLct = _resultSet.getLong("personLct")
        _entity.personCountry = _resultSet.getString("personCountry")
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Same query and mapping as findByUid. It is suspend in its signature only, and the JDBC work
   * runs on the caller's thread.
   */
  override suspend fun findByUidAsync(uid: Long, clientId: Int): Person? {
    var _result: Person? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      val _sql = "SELECT * FROM (SELECT * FROM Person WHERE personUid = ?) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _entity = Person()
        _entity.personUid = _resultSet.getLong("personUid")
        _entity.username = _resultSet.getString("username")
        _entity.firstNames = _resultSet.getString("firstNames")
        _entity.lastName = _resultSet.getString("lastName")
        _entity.emailAddr = _resultSet.getString("emailAddr")
        _entity.phoneNum = _resultSet.getString("phoneNum")
        _entity.gender = _resultSet.getInt("gender")
        _entity.active = _resultSet.getBoolean("active")
        _entity.admin = _resultSet.getBoolean("admin")
        _entity.personNotes = _resultSet.getString("personNotes")
        _entity.fatherName = _resultSet.getString("fatherName")
        _entity.fatherNumber = _resultSet.getString("fatherNumber")
        _entity.motherName = _resultSet.getString("motherName")
        _entity.motherNum = _resultSet.getString("motherNum")
        _entity.dateOfBirth = _resultSet.getLong("dateOfBirth")
        _entity.personAddress = _resultSet.getString("personAddress")
        _entity.personOrgId = _resultSet.getString("personOrgId")
        _entity.personGroupUid = _resultSet.getLong("personGroupUid")
        _entity.personGoldoziType = _resultSet.getInt("personGoldoziType")
        _entity.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        _entity.personCreatedBy = _resultSet.getLong("personCreatedBy")
        _entity.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _entity.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _entity.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _entity.personLct = _resultSet.getLong("personLct")
        _entity.personCountry = _resultSet.getString("personCountry")
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns one page of persons visible to leUid, leaving out ids in excludeSelected and filtering
   * by name and by personGoldoziType flags, sorted by sortOrder and cut by limit and offset.
   * Visibility comes from a LEFT JOIN of Person to itself as LE on leUid. When LE is admin, every
   * person qualifies. Otherwise only non-admin persons whose personCreatedBy equals leUid qualify.
   * If leUid has no Person row, LE.admin is NULL and the same narrow rule applies.
   */
  override fun findPersonsWithPermission(
    excludeSelected: List<Long>,
    sortOrder: Int,
    searchText: String?,
    filterLE: Int,
    filterProducer: Int,
    filterCustomer: Int,
    leUid: Long,
    offset: Int,
    limit: Int,
    clientId: Int,
  ): List<PersonWithDisplayDetails> {
    // Filled in row order and returned empty, not null, when nothing matches.
    val _result = mutableListOf<PersonWithDisplayDetails>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Binds in text order: 1 leUid for the LE join, 2 the excludeSelected array, 3 searchText, 4
      // to 6 filterLE, filterProducer and filterCustomer, 7 leUid again, 8 and 9 sortOrder, 10 to
      // 12 clientId, 13 limit, 14 offset. LIMIT comes before OFFSET in the SQL, so limit is bound
      // first even though the method lists offset first. For example, offset 20 and limit 10 give
      // rows 21 to 30 of the filtered result.
      val _sql = "SELECT * FROM (\n\n         SELECT Person.* \n         FROM Person\n         LEFT JOIN Person AS LE ON LE.personUid = ?\n         WHERE \n        Person.personUid NOT IN (?)\n        AND Person.firstNames || ' ' || Person.lastName LIKE ?\n        AND (? = 0 OR Person.personGoldoziType = 1)\n        AND (? = 0 OR Person.personGoldoziType = 2)\n        AND (? = 0 OR Person.personGoldoziType = 0)\n        AND ( CAST(Person.admin AS INTEGER) = 0 OR CAST(LE.admin AS INTEGER) = 1) \n        AND (Person.personCreatedBy = ? OR CAST(LE.admin AS INTEGER) = 1)\n         GROUP BY Person.personUid\n         ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n    \n) AS PersonWithDisplayDetails WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPersonWithDisplayDetails.personUid \nAND rx), 0) \nAND personLastChangedBy != ?)) LIMIT ? OFFSET ?"
      // The statement type follows _db.jdbcArraySupported. With array support, the SQL goes
      // through adjustQueryWithSelectInParam and a normal prepared statement; otherwise
      // PreparedStatementArrayProxy wraps the raw SQL and the connection. The array for mark 2 is
      // made under the same test, so each kind of statement receives the array kind from its own
      // side.
      _stmt = if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam(_sql))
       } else {
        PreparedStatementArrayProxy(_sql,_con)
       }
      _stmt.setLong(1, leUid)
      val _arr1 = if(_db.jdbcArraySupported) {
          // The unchecked cast to List<Any> lets toTypedArray produce an Array<Any> of boxed Long
          // values to pass to createArrayOf, typed as BIGINT.
          _con.createArrayOf("BIGINT", (excludeSelected as List<Any>).toTypedArray())
      } else {
          PreparedStatementArrayProxy.createArrayOf("BIGINT", (excludeSelected as List<Any>).toTypedArray())
      }
      _stmt.setArray(2, _arr1)
      // searchText goes straight into LIKE against firstNames, a space and lastName, so the caller
      // must supply any % wildcards; for example, '%ann%' matches 'Joanne Smith'. A NULL pattern
      // makes the LIKE unknown and drops every row.
      _stmt.setString(3, searchText)
      // Each non-zero flag requires one fixed personGoldoziType: filterLE needs 1, filterProducer
      // needs 2 and filterCustomer needs 0. A zero flag turns its test off. The tests are ANDed,
      // so two non-zero flags at once demand two different types and return no rows.
      _stmt.setInt(4, filterLE)
      _stmt.setInt(5, filterProducer)
      _stmt.setInt(6, filterCustomer)
      _stmt.setLong(7, leUid)
      // sortOrder feeds both CASE marks. 1 or 3 sorts ascending by firstNames or lastName, and 2
      // or 4 sorts descending by the same columns. Any other value makes both keys the constant ''
      // and leaves the order to the database.
      _stmt.setInt(8, sortOrder)
      _stmt.setInt(9, sortOrder)
      _stmt.setInt(10, clientId)
      _stmt.setInt(11, clientId)
      _stmt.setInt(12, clientId)
      _stmt.setInt(13, limit)
      _stmt.setInt(14, offset)
      _resultSet = _stmt.executeQuery()
      // Every row of the page is mapped. The GROUP BY Person.personUid in the SQL keeps one row
      // per person.
      while(_resultSet.next()) {
        val _entity = PersonWithDisplayDetails()
        _entity.personUid = _resultSet.getLong("personUid")
        _entity.username = _resultSet.getString("username")
        _entity.firstNames = _resultSet.getString("firstNames")
        _entity.lastName = _resultSet.getString("lastName")
        _entity.emailAddr = _resultSet.getString("emailAddr")
        _entity.phoneNum = _resultSet.getString("phoneNum")
        _entity.gender = _resultSet.getInt("gender")
        _entity.active = _resultSet.getBoolean("active")
        _entity.admin = _resultSet.getBoolean("admin")
        _entity.personNotes = _resultSet.getString("personNotes")
        _entity.fatherName = _resultSet.getString("fatherName")
        _entity.fatherNumber = _resultSet.getString("fatherNumber")
        _entity.motherName = _resultSet.getString("motherName")
        _entity.motherNum = _resultSet.getString("motherNum")
        _entity.dateOfBirth = _resultSet.getLong("dateOfBirth")
        _entity.personAddress = _resultSet.getString("personAddress")
        _entity.personOrgId = _resultSet.getString("personOrgId")
        _entity.personGroupUid = _resultSet.getLong("personGroupUid")
        _entity.personGoldoziType = _resultSet.getInt("personGoldoziType")
        _entity.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        _entity.personCreatedBy = _resultSet.getLong("personCreatedBy")
        _entity.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _entity.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _entity.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _entity.personLct = _resultSet.getLong("personLct")
        _entity.personCountry = _resultSet.getString("personCountry")
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Lists persons that accountPersonUid may see through group grants: the account must be an
   * active member of a PersonGroupMember group that holds a ScopedGrant with bit 64 set in
   * sgPermissions. A person matches a grant in four cases: sgTableId and sgEntityUid are both -2;
   * sgTableId is 9 and sgEntityUid is the personUid; sgTableId is 6 and the person has an active
   * ClazzEnrolment whose clazzEnrolmentClazzUid is sgEntityUid; or sgTableId is 164 and the person
   * is an active SchoolMember of school sgEntityUid. No paging is applied.
   */
  override fun findPersonsWithPermissionAsList(
    timestamp: Long,
    excludeClazz: Long,
    excludeSchool: Long,
    excludeSelected: List<Long>,
    accountPersonUid: Long,
    sortOrder: Int,
    searchText: String?,
    clientId: Int,
  ): List<Person> {
    val _result = mutableListOf<Person>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Binds: 1 accountPersonUid, 2 and 3 excludeClazz, 4 timestamp, 5 and 6 excludeSchool, 7
      // timestamp, 8 the excludeSelected array, 9 and 10 searchText, 11 and 12 sortOrder, 13 to 15
      // clientId. GROUP BY personUid collapses the duplicates that appear when several grants or
      // groups reach the same person.
      val _sql = "SELECT * FROM (\n\n         SELECT Person.* \n           FROM PersonGroupMember \n                \n            JOIN ScopedGrant\n                 ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid\n                    AND (ScopedGrant.sgPermissions &\n                    64\n                    \n                                                    ) > 0\n            JOIN Person \n                 ON \n                ((ScopedGrant.sgTableId = -2\n                    AND ScopedGrant.sgEntityUid = -2)\n                 OR (ScopedGrant.sgTableId = 9\n                    AND ScopedGrant.sgEntityUid = Person.personUid)\n                 OR (ScopedGrant.sgTableId = 6       \n                    AND Person.personUid IN (\n                        SELECT DISTINCT clazzEnrolmentPersonUid\n                          FROM ClazzEnrolment\n                         WHERE clazzEnrolmentClazzUid =ScopedGrant.sgEntityUid \n                           AND ClazzEnrolment.clazzEnrolmentActive))\n                 OR (ScopedGrant.sgTableId = 164\n                    AND Person.personUid IN (\n                        SELECT DISTINCT schoolMemberPersonUid\n                          FROM SchoolMember\n                         WHERE schoolMemberSchoolUid = ScopedGrant.sgEntityUid\n                           AND schoolMemberActive))\n                           )\n        \n        \n         WHERE PersonGroupMember.groupMemberPersonUid = ?\n           AND PersonGroupMember.groupMemberActive \n           AND (? = 0 OR ? NOT IN\n                    (SELECT clazzEnrolmentClazzUid \n                       FROM ClazzEnrolment \n                      WHERE clazzEnrolmentPersonUid = Person.personUid \n                            AND ? BETWEEN ClazzEnrolment.clazzEnrolmentDateJoined \n                                AND ClazzEnrolment.clazzEnrolmentDateLeft\n           AND ClazzEnrolment.clazzEnrolmentActive))\n           AND (? = 0 OR ? NOT IN\n                    (SELECT schoolMemberSchoolUid\n                      FROM SchoolMember \n                     WHERE schoolMemberPersonUid = Person.personUid \n                       AND ? BETWEEN SchoolMember.schoolMemberJoinDate\n                            AND SchoolMember.schoolMemberLeftDate )) \n           AND (Person.personUid NOT IN (?))\n           AND (? = '%' \n               OR Person.firstNames || ' ' || Person.lastName LIKE ?)\n      GROUP BY Person.personUid\n      ORDER BY CASE(?)\n               WHEN 1 THEN Person.firstNames\n               WHEN 3 THEN Person.lastName\n               ELSE ''\n               END ASC,\n               CASE(?)\n               WHEN 2 THEN Person.firstNames\n               WHEN 4 THEN Person.lastName\n               ELSE ''\n               END DESC\n    \n) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))"
      _stmt = if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam(_sql))
       } else {
        PreparedStatementArrayProxy(_sql,_con)
       }
      _stmt.setLong(1, accountPersonUid)
      // An excludeClazz of 0 turns the clazz test off. Otherwise a person is dropped when they
      // have an active ClazzEnrolment in that clazz with timestamp between
      // clazzEnrolmentDateJoined and clazzEnrolmentDateLeft, inclusive. For example, joined 100,
      // left 500 and timestamp 300 excludes the person, while timestamp 600 keeps them.
      _stmt.setLong(2, excludeClazz)
      _stmt.setLong(3, excludeClazz)
      _stmt.setLong(4, timestamp)
      // excludeSchool works the same way over the SchoolMember join and leave dates, but it does
      // not check an active flag on the membership.
      _stmt.setLong(5, excludeSchool)
      _stmt.setLong(6, excludeSchool)
      _stmt.setLong(7, timestamp)
      // Built under the same jdbcArraySupported test as the statement above, so the statement and
      // the array come from the same side.
      val _arr1 = if(_db.jdbcArraySupported) {
          _con.createArrayOf("BIGINT", (excludeSelected as List<Any>).toTypedArray())
      } else {
          PreparedStatementArrayProxy.createArrayOf("BIGINT", (excludeSelected as List<Any>).toTypedArray())
      }
      _stmt.setArray(8, _arr1)
      // Passing '%' skips the name match through the first comparison. Any other value is used as
      // a LIKE pattern on firstNames, a space and lastName. NULL fails both comparisons, so no row
      // is returned.
      _stmt.setString(9, searchText)
      _stmt.setString(10, searchText)
      // Uses the same sort coding as findPersonsWithPermission: 1 to 4 pick the column and
      // direction, and other values give no defined order.
      _stmt.setInt(11, sortOrder)
      _stmt.setInt(12, sortOrder)
      _stmt.setInt(13, clientId)
      _stmt.setInt(14, clientId)
      _stmt.setInt(15, clientId)
      _resultSet = _stmt.executeQuery()
      while(_resultSet.next()) {
        val _entity = Person()
        _entity.personUid = _resultSet.getLong("personUid")
        _entity.username = _resultSet.getString("username")
        _entity.firstNames = _resultSet.getString("firstNames")
        _entity.lastName = _resultSet.getString("lastName")
        _entity.emailAddr = _resultSet.getString("emailAddr")
        _entity.phoneNum = _resultSet.getString("phoneNum")
        _entity.gender = _resultSet.getInt("gender")
        _entity.active = _resultSet.getBoolean("active")
        _entity.admin = _resultSet.getBoolean("admin")
        _entity.personNotes = _resultSet.getString("personNotes")
        _entity.fatherName = _resultSet.getString("fatherName")
        _entity.fatherNumber = _resultSet.getString("fatherNumber")
        _entity.motherName = _resultSet.getString("motherName")
        _entity.motherNum = _resultSet.getString("motherNum")
        _entity.dateOfBirth = _resultSet.getLong("dateOfBirth")
        _entity.personAddress = _resultSet.getString("personAddress")
        _entity.personOrgId = _resultSet.getString("personOrgId")
        _entity.personGroupUid = _resultSet.getLong("personGroupUid")
        _entity.personGoldoziType = _resultSet.getInt("personGoldoziType")
        _entity.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        _entity.personCreatedBy = _resultSet.getLong("personCreatedBy")
        _entity.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _entity.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _entity.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _entity.personLct = _resultSet.getLong("personLct")
        _entity.personCountry = _resultSet.getString("personCountry")
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Loads one person together with, when present, the PersonParentJoin that links that person as
   * minor to activeUserPersonUid as parent. The LEFT JOIN keeps the person even when no such link
   * exists. The inner subquery uses LIMIT 1, so at most one link attaches even if several exist.
   */
  override fun findByUidWithDisplayDetailsLive(
    personUid: Long,
    activeUserPersonUid: Long,
    clientId: Int,
  ): PersonWithPersonParentJoin? {
    var _result: PersonWithPersonParentJoin? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      // Binds: 1 personUid as ppjMinorPersonUid, 2 activeUserPersonUid as ppjParentPersonUid, 3
      // personUid for the Person row, then clientId for marks 4 to 9. The outer filter ORs two
      // sync clauses: one on PersonParentJoin_trk using ppjLcsn and ppjLcb, and one on Person_trk.
      // A zero clientId passes the row. Otherwise a change to either the person or the link is
      // enough. With no link, ppjLcsn is NULL, that clause is unknown, and the Person clause
      // decides.
      val _sql =
          "SELECT * FROM (\n\n        SELECT Person.*, PersonParentJoin.* \n          FROM Person\n     LEFT JOIN PersonParentJoin on ppjUid = (\n                SELECT ppjUid \n                  FROM PersonParentJoin\n                 WHERE ppjMinorPersonUid = ? \n                       AND ppjParentPersonUid = ? \n                LIMIT 1)     \n         WHERE Person.personUid = ?\n        \n) AS PersonWithPersonParentJoin WHERE (( ? = 0 OR ppjLcsn > COALESCE((SELECT \nMAX(csn) FROM PersonParentJoin_trk  \nWHERE  clientId = ? \nAND epk = \nPersonWithPersonParentJoin.ppjUid \nAND rx), 0) \nAND ppjLcb != ?) OR ( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPersonWithPersonParentJoin.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, personUid)
      _stmt.setLong(2, activeUserPersonUid)
      _stmt.setLong(3, personUid)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _entity = PersonWithPersonParentJoin()
        _entity.personUid = _resultSet.getLong("personUid")
        _entity.username = _resultSet.getString("username")
        _entity.firstNames = _resultSet.getString("firstNames")
        _entity.lastName = _resultSet.getString("lastName")
        _entity.emailAddr = _resultSet.getString("emailAddr")
        _entity.phoneNum = _resultSet.getString("phoneNum")
        _entity.gender = _resultSet.getInt("gender")
        _entity.active = _resultSet.getBoolean("active")
        _entity.admin = _resultSet.getBoolean("admin")
        _entity.personNotes = _resultSet.getString("personNotes")
        _entity.fatherName = _resultSet.getString("fatherName")
        _entity.fatherNumber = _resultSet.getString("fatherNumber")
        _entity.motherName = _resultSet.getString("motherName")
        _entity.motherNum = _resultSet.getString("motherNum")
        _entity.dateOfBirth = _resultSet.getLong("dateOfBirth")
        _entity.personAddress = _resultSet.getString("personAddress")
        _entity.personOrgId = _resultSet.getString("personOrgId")
        _entity.personGroupUid = _resultSet.getLong("personGroupUid")
        _entity.personGoldoziType = _resultSet.getInt("personGoldoziType")
        _entity.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        _entity.personCreatedBy = _resultSet.getLong("personCreatedBy")
        _entity.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _entity.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _entity.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _entity.personLct = _resultSet.getLong("personLct")
        _entity.personCountry = _resultSet.getString("personCountry")
        // Counts how many of the 14 join columns came back as SQL NULL, using wasNull straight
        // after each getter, since getLong, getInt and getBoolean return 0 or false for NULL. All
        // 14 being null means the LEFT JOIN found no link.
        var _parentJoin_nullFieldCount = 0
        val _tmpParentJoin_ppjUid = _resultSet.getLong("ppjUid")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount += 1
        val _tmpParentJoin_ppjPcsn = _resultSet.getLong("ppjPcsn")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount += 1
        val _tmpParentJoin_ppjLcsn = _resultSet.getLong("ppjLcsn")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount += 1
        val _tmpParentJoin_ppjLcb = _resultSet.getInt("ppjLcb")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount += 1
        val _tmpParentJoin_ppjLct = _resultSet.getLong("ppjLct")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount += 1
        val _tmpParentJoin_ppjParentPersonUid = _resultSet.getLong("ppjParentPersonUid")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount += 1
        val _tmpParentJoin_ppjMinorPersonUid = _resultSet.getLong("ppjMinorPersonUid")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount += 1
        val _tmpParentJoin_ppjRelationship = _resultSet.getInt("ppjRelationship")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount += 1
        val _tmpParentJoin_ppjEmail = _resultSet.getString("ppjEmail")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount += 1
        val _tmpParentJoin_ppjPhone = _resultSet.getString("ppjPhone")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount += 1
        val _tmpParentJoin_ppjInactive = _resultSet.getBoolean("ppjInactive")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount += 1
        val _tmpParentJoin_ppjStatus = _resultSet.getInt("ppjStatus")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount += 1
        val _tmpParentJoin_ppjApprovalTiemstamp = _resultSet.getLong("ppjApprovalTiemstamp")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount += 1
        val _tmpParentJoin_ppjApprovalIpAddr = _resultSet.getString("ppjApprovalIpAddr")
        if(_resultSet.wasNull()) _parentJoin_nullFieldCount += 1
        // Only attach the parent join when the LEFT JOIN produced at least one non-null column
        if(_parentJoin_nullFieldCount < 14) {
          // Creates the nested object only if none is set yet, then copies every column into it. A
          // partly null row still attaches, with its NULL columns stored as 0, false or null.
          if(_entity.parentJoin == null) {
             _entity.parentJoin = PersonParentJoin()
          }
          _entity.parentJoin!!.ppjUid = _tmpParentJoin_ppjUid
          _entity.parentJoin!!.ppjPcsn = _tmpParentJoin_ppjPcsn
          _entity.parentJoin!!.ppjLcsn = _tmpParentJoin_ppjLcsn
          _entity.parentJoin!!.ppjLcb = _tmpParentJoin_ppjLcb
          _entity.parentJoin!!.ppjLct = _tmpParentJoin_ppjLct
          _entity.parentJoin!!.ppjParentPersonUid = _tmpParentJoin_ppjParentPersonUid
          _entity.parentJoin!!.ppjMinorPersonUid = _tmpParentJoin_ppjMinorPersonUid
          _entity.parentJoin!!.ppjRelationship = _tmpParentJoin_ppjRelationship
          _entity.parentJoin!!.ppjEmail = _tmpParentJoin_ppjEmail
          _entity.parentJoin!!.ppjPhone = _tmpParentJoin_ppjPhone
          _entity.parentJoin!!.ppjInactive = _tmpParentJoin_ppjInactive
          _entity.parentJoin!!.ppjStatus = _tmpParentJoin_ppjStatus
          _entity.parentJoin!!.ppjApprovalTiemstamp = _tmpParentJoin_ppjApprovalTiemstamp
          _entity.parentJoin!!.ppjApprovalIpAddr = _tmpParentJoin_ppjApprovalIpAddr
        }
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Same single-person lookup as findByUid, but mapped into PersonWithDisplayDetails with no
   * parent join; the sync filter correlates on the PersonWithDisplayDetails alias. Only Person
   * columns are read, so any field PersonWithDisplayDetails has beyond them keeps its constructed
   * value.
   */
  override fun findByUidWithDisplayDetailsOnlyLive(personUid: Long, clientId: Int):
      PersonWithDisplayDetails? {
    var _result: PersonWithDisplayDetails? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      val _sql = "SELECT * FROM (SELECT Person.* FROM Person WHERE Person.personUid = ?) AS PersonWithDisplayDetails WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPersonWithDisplayDetails.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, personUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _entity = PersonWithDisplayDetails()
        _entity.personUid = _resultSet.getLong("personUid")
        _entity.username = _resultSet.getString("username")
        _entity.firstNames = _resultSet.getString("firstNames")
        _entity.lastName = _resultSet.getString("lastName")
        _entity.emailAddr = _resultSet.getString("emailAddr")
        _entity.phoneNum = _resultSet.getString("phoneNum")
        _entity.gender = _resultSet.getInt("gender")
        _entity.active = _resultSet.getBoolean("active")
        _entity.admin = _resultSet.getBoolean("admin")
        _entity.personNotes = _resultSet.getString("personNotes")
        _entity.fatherName = _resultSet.getString("fatherName")
        _entity.fatherNumber = _resultSet.getString("fatherNumber")
        _entity.motherName = _resultSet.getString("motherName")
        _entity.motherNum = _resultSet.getString("motherNum")
        _entity.dateOfBirth = _resultSet.getLong("dateOfBirth")
        _entity.personAddress = _resultSet.getString("personAddress")
        _entity.personOrgId = _resultSet.getString("personOrgId")
        _entity.personGroupUid = _resultSet.getLong("personGroupUid")
        _entity.personGoldoziType = _resultSet.getInt("personGoldoziType")
        _entity.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        _entity.personCreatedBy = _resultSet.getLong("personCreatedBy")
        _entity.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _entity.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _entity.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _entity.personLct = _resultSet.getLong("personLct")
        _entity.personCountry = _resultSet.getString("personCountry")
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns every Person row that passes the sync filter, unpaged and in the database's order;
   * with clientId 0 that is the whole table. clientId is bound to all three marks.
   */
  override fun getAllPerson(clientId: Int): List<Person> {
    val _result = mutableListOf<Person>()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      _con = _db.openConnection()
      val _sql = "SELECT * FROM (SELECT * FROM Person) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      // The whole result is held in the list before it is returned, so memory grows with the row
      // count.
      while(_resultSet.next()) {
        val _entity = Person()
        _entity.personUid = _resultSet.getLong("personUid")
        _entity.username = _resultSet.getString("username")
        _entity.firstNames = _resultSet.getString("firstNames")
        _entity.lastName = _resultSet.getString("lastName")
        _entity.emailAddr = _resultSet.getString("emailAddr")
        _entity.phoneNum = _resultSet.getString("phoneNum")
        _entity.gender = _resultSet.getInt("gender")
        _entity.active = _resultSet.getBoolean("active")
        _entity.admin = _resultSet.getBoolean("admin")
        _entity.personNotes = _resultSet.getString("personNotes")
        _entity.fatherName = _resultSet.getString("fatherName")
        _entity.fatherNumber = _resultSet.getString("fatherNumber")
        _entity.motherName = _resultSet.getString("motherName")
        _entity.motherNum = _resultSet.getString("motherNum")
        _entity.dateOfBirth = _resultSet.getLong("dateOfBirth")
        _entity.personAddress = _resultSet.getString("personAddress")
        _entity.personOrgId = _resultSet.getString("personOrgId")
        _entity.personGroupUid = _resultSet.getLong("personGroupUid")
        _entity.personGoldoziType = _resultSet.getInt("personGoldoziType")
        _entity.personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        _entity.personCreatedBy = _resultSet.getLong("personCreatedBy")
        _entity.personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _entity.personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _entity.personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _entity.personLct = _resultSet.getLong("personLct")
        _entity.personCountry = _resultSet.getString("personCountry")
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }
}
