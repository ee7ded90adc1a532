/*
 * Stores and reads SchoolMember rows over JDBC for a DoorDatabase, putting SchoolMemberDao into
 * effect with hand-written SQL. Each method opens its own connection from _db and prepares one
 * statement with parameters bound by position. It copies result columns into entities by column
 * name, then closes the result set, statement and connection in a finally block. Every
 * SQLException is printed and rethrown wrapped in a RuntimeException. Inserts go through the
 * shared _insertAdapterSchoolMember_, while updates build their own UPDATE; each write then calls
 * _db.handleTableChanged with "SchoolMember" so listeners on that table learn of the change.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource

import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMemberWithPerson

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Every read here adds a schoolMemberActive = 1 condition, so rows with that flag off never come
 * back from any query method.
 */
@Suppress("CAST_NEVER_SUCCEEDS", "LocalVariableName", "ClassName", "RedundantVisibilityModifier",
        "UNCHECKED_CAST", "USELESS_CAST")
public class SchoolMemberDao_JdbcKt(public val _db: DoorDatabase) : SchoolMemberDao() {
  /**
   * Shared by insert, insertAsync and insertList and built once per DAO. The RETURNING
   * schoolMemberUid clause is appended only when the db type is 2 and returnsId is true; otherwise
   * the statement ends after VALUES.
   */
  public val _insertAdapterSchoolMember_: EntityInsertionAdapter<SchoolMember> = object :
      EntityInsertionAdapter<SchoolMember>(_db.jdbcDbType) {
    // On PostgreSQL (db type 2) the uid comes from the sequence when none is given
    public override fun makeSql(returnsId: Boolean): String = "INSERT INTO SchoolMember (schoolMemberUid,\n"+
            "        schoolMemberPersonUid, schoolMemberSchoolUid, schoolMemberJoinDate, schoolMemberLeftDate,\n"+
    "        schoolMemberRole, schoolMemberActive, schoolMemberLocalChangeSeqNum,\n"+
    "        schoolMemberMasterChangeSeqNum, schoolMemberLastChangedBy, schoolMemberLct)\n"+
    "    VALUES (${if(_db.jdbcDbType == 2) "COALESCE(?,nextval('SchoolMember_schoolMemberUid_seq'))" else "?"}, ?, ?, ?, ?, ?, ?,\n"+
    "        ?, ?, ?, ?)\n"+
    "\n     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING schoolMemberUid " else ""} "

    // Parameter numbers follow the column order in makeSql, 1 for schoolMemberUid through 11 for
    // schoolMemberLct, so adding or moving a column means changing both places together.
    public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SchoolMember) {
      // A uid of 0 is bound as SQL NULL, which lets the COALESCE in makeSql fall through to the
      // sequence; any other uid, e.g. 42, is inserted exactly as given.
      if(entity.schoolMemberUid == 0L) {
          stmt.setObject(1, null)
      }else {
          stmt.setLong(1, entity.schoolMemberUid)
      }
      stmt.setLong(2, entity.schoolMemberPersonUid)
      stmt.setLong(3, entity.schoolMemberSchoolUid)
      stmt.setLong(4, entity.schoolMemberJoinDate)
      stmt.setLong(5, entity.schoolMemberLeftDate)
      stmt.setInt(6, entity.schoolMemberRole)
      stmt.setBoolean(7, entity.schoolMemberActive)
      stmt.setLong(8, entity.schoolMemberLocalChangeSeqNum)
      stmt.setLong(9, entity.schoolMemberMasterChangeSeqNum)
      stmt.setInt(10, entity.schoolMemberLastChangedBy)
      stmt.setLong(11, entity.schoolMemberLct)
    }
  }

  /**
   * Returns the active member with this uid, or null when no row has that uid or the row's active
   * flag is off.
   */
  public override fun findByUidAsync(schoolMemberUid: Long): SchoolMember? {
    var _result: SchoolMember? = null
    // Each resource is recorded as soon as it is opened so the finally block closes only what was
    // actually created, in reverse order of opening.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The uid placeholder is the only parameter; the active check is fixed in the SQL text.
      val _sql = "SELECT * FROM SchoolMember WHERE schoolMemberUid = ?  AND CAST(schoolMemberActive AS INTEGER) = 1"
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt.setLong(1, schoolMemberUid)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read, if there is one; _result stays null otherwise.
      if(_resultSet.next()) {
        var tmp_schoolMemberUid: Long
        var tmp_schoolMemberPersonUid: Long
        var tmp_schoolMemberSchoolUid: Long
        var tmp_schoolMemberJoinDate: Long
        var tmp_schoolMemberLeftDate: Long
        var tmp_schoolMemberRole: Int
        var tmp_schoolMemberActive: Boolean
        var tmp_schoolMemberLocalChangeSeqNum: Long
        var tmp_schoolMemberMasterChangeSeqNum: Long
        var tmp_schoolMemberLastChangedBy: Int
        var tmp_schoolMemberLct: Long
        tmp_schoolMemberUid = _resultSet.getLong("schoolMemberUid")
        tmp_schoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
        tmp_schoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
        tmp_schoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
        tmp_schoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
        tmp_schoolMemberRole = _resultSet.getInt("schoolMemberRole")
        tmp_schoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
        tmp_schoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
        tmp_schoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
        tmp_schoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
        tmp_schoolMemberLct = _resultSet.getLong("schoolMemberLct")
        // Columns are read into locals first and then copied onto a fresh entity; reading is by
        // column name, so the column order of SELECT * does not matter.
        val _entity = SchoolMember()
        _entity.schoolMemberUid = tmp_schoolMemberUid
        _entity.schoolMemberPersonUid = tmp_schoolMemberPersonUid
        _entity.schoolMemberSchoolUid = tmp_schoolMemberSchoolUid
        _entity.schoolMemberJoinDate = tmp_schoolMemberJoinDate
        _entity.schoolMemberLeftDate = tmp_schoolMemberLeftDate
        _entity.schoolMemberRole = tmp_schoolMemberRole
        _entity.schoolMemberActive = tmp_schoolMemberActive
        _entity.schoolMemberLocalChangeSeqNum = tmp_schoolMemberLocalChangeSeqNum
        _entity.schoolMemberMasterChangeSeqNum = tmp_schoolMemberMasterChangeSeqNum
        _entity.schoolMemberLastChangedBy = tmp_schoolMemberLastChangedBy
        _entity.schoolMemberLct = tmp_schoolMemberLct
        _result = _entity
      }
    } catch(_e: SQLException) {
      // Only SQLException is caught; it is logged and rethrown unchecked, so callers see a
      // RuntimeException whose cause is the original, while other exceptions pass through
      // unchanged.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Writes every column of entity except the uid, which selects the row, and returns the count
   * from executeUpdate, which is 0 when no row has that uid.
   */
  public override suspend fun updateAsync(entity: SchoolMember): Int {
    var _result = 0
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // Unlike the reads, this WHERE clause does not check schoolMemberActive, so an inactive row
      // can be updated, including being set back to active.
      val _sql = "UPDATE SchoolMember SET schoolMemberPersonUid = ?, schoolMemberSchoolUid = ?, schoolMemberJoinDate = ?, schoolMemberLeftDate = ?, schoolMemberRole = ?, schoolMemberActive = ?, schoolMemberLocalChangeSeqNum = ?, schoolMemberMasterChangeSeqNum = ?, schoolMemberLastChangedBy = ?, schoolMemberLct = ? WHERE schoolMemberUid = ?"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, entity.schoolMemberPersonUid)
      _stmt.setLong(2, entity.schoolMemberSchoolUid)
      _stmt.setLong(3, entity.schoolMemberJoinDate)
      _stmt.setLong(4, entity.schoolMemberLeftDate)
      _stmt.setInt(5, entity.schoolMemberRole)
      _stmt.setBoolean(6, entity.schoolMemberActive)
      _stmt.setLong(7, entity.schoolMemberLocalChangeSeqNum)
      _stmt.setLong(8, entity.schoolMemberMasterChangeSeqNum)
      _stmt.setInt(9, entity.schoolMemberLastChangedBy)
      _stmt.setLong(10, entity.schoolMemberLct)
      // The uid goes last because its placeholder sits in the WHERE clause after the ten SET
      // columns.
      _stmt.setLong(11, entity.schoolMemberUid)
      _result += _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // Sits after the finally block, so the change notice is sent only when the update succeeded; a
    // failure throws before reaching it.
    _db.handleTableChanged(listOf("SchoolMember"))
    return _result
  }

  /**
   * Lists active memberships of one person in one school; a role of 0 or a timeFilter of 0 each
   * switches its own filter off.
   */
  public override suspend fun findBySchoolAndPersonAndRole(
    schoolUid: Long,
    personUid: Long,
    role: Int,
    timeFilter: Long,
  ): List<SchoolMember> {
    val _result = mutableListOf<SchoolMember>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Each optional filter uses its value twice, once in the '? = 0' switch and once in the
      // comparison. Example: role 0 and timeFilter 1500 keep every role but only rows where
      // joinDate <= 1500 <= leftDate, so join 1000 with left 2000 matches while left 1200 does
      // not; BETWEEN includes both ends.
      val _sql = """
        SELECT * FROM SchoolMember WHERE schoolMemberSchoolUid = ?
        AND schoolMemberPersonUid = ?
        AND (? = 0 OR schoolMemberRole = ?)
        AND (? = 0 OR ? BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate) 
        AND CAST(schoolMemberActive AS INTEGER) = 1
    """
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt.setLong(1, schoolUid)
      _stmt.setLong(2, personUid)
      // Parameters 3 and 4 both take role, 5 and 6 both take timeFilter, matching the paired
      // placeholders in the SQL.
      _stmt.setInt(3, role)
      _stmt.setInt(4, role)
      _stmt.setLong(5, timeFilter)
      _stmt.setLong(6, timeFilter)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Every matching row becomes one entity; an empty list, not null, is returned when nothing
      // matches.
      while(_resultSet.next()) {
        var tmp_schoolMemberUid: Long
        var tmp_schoolMemberPersonUid: Long
        var tmp_schoolMemberSchoolUid: Long
        var tmp_schoolMemberJoinDate: Long
        var tmp_schoolMemberLeftDate: Long
        var tmp_schoolMemberRole: Int
        var tmp_schoolMemberActive: Boolean
        var tmp_schoolMemberLocalChangeSeqNum: Long
        var tmp_schoolMemberMasterChangeSeqNum: Long
        var tmp_schoolMemberLastChangedBy: Int
        var tmp_schoolMemberLct: Long
        tmp_schoolMemberUid = _resultSet.getLong("schoolMemberUid")
        tmp_schoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
        tmp_schoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
        tmp_schoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
        tmp_schoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
        tmp_schoolMemberRole = _resultSet.getInt("schoolMemberRole")
        tmp_schoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
        tmp_schoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
        tmp_schoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
        tmp_schoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
        tmp_schoolMemberLct = _resultSet.getLong("schoolMemberLct")
        val _entity = SchoolMember()
        _entity.schoolMemberUid = tmp_schoolMemberUid
        _entity.schoolMemberPersonUid = tmp_schoolMemberPersonUid
        _entity.schoolMemberSchoolUid = tmp_schoolMemberSchoolUid
        _entity.schoolMemberJoinDate = tmp_schoolMemberJoinDate
        _entity.schoolMemberLeftDate = tmp_schoolMemberLeftDate
        _entity.schoolMemberRole = tmp_schoolMemberRole
        _entity.schoolMemberActive = tmp_schoolMemberActive
        _entity.schoolMemberLocalChangeSeqNum = tmp_schoolMemberLocalChangeSeqNum
        _entity.schoolMemberMasterChangeSeqNum = tmp_schoolMemberMasterChangeSeqNum
        _entity.schoolMemberLastChangedBy = tmp_schoolMemberLastChangedBy
        _entity.schoolMemberLct = tmp_schoolMemberLct
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  public override fun findAllActiveMembersBySchoolAndRoleUid(
    schoolUid: Long,
    role: Int,
    sortOrder: Int,
    searchQuery: String,
    accountPersonUid: Long,
  ): DataSource.Factory<Int, SchoolMemberWithPerson> {
    // The given query reads no accountPersonUid
    val _result = object : DoorDataSourceJdbc.Factory<Int, SchoolMemberWithPerson>(_db, listOf("SchoolMember", "Person")) {
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> {
        val _sql = "SELECT SchoolMember.*, Person.* FROM SchoolMember\n        LEFT JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n        WHERE CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1\n        AND SchoolMember.schoolMemberSchoolUid = ? \n        AND SchoolMember.schoolMemberRole = ?\n        AND CAST(Person.active AS INTEGER) = 1\n        AND (Person.firstNames || ' ' || Person.lastName) LIKE ?\n         ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n             LIMIT ? OFFSET ?"
        return Triple(_sql, listOf(schoolUid, role, searchQuery, sortOrder, sortOrder), listOf(limit, offset))
      }

      protected override fun makeObjectList(resultSet: ResultSet): List<SchoolMemberWithPerson> {
        val _liveResult = mutableListOf<SchoolMemberWithPerson>()
        while(resultSet.next()) {
          _liveResult.add(_readSchoolMemberWithPerson(resultSet))
        }
        return _liveResult
      }
    }
    return _result
  }

  /**
   * Reads the row at the cursor: the member, and its person where the LEFT JOIN found one.
   */
  private fun _readSchoolMemberWithPerson(_resultSet: ResultSet): SchoolMemberWithPerson {
    var tmp_schoolMemberUid: Long
    var tmp_schoolMemberPersonUid: Long
    var tmp_schoolMemberSchoolUid: Long
    var tmp_schoolMemberJoinDate: Long
    var tmp_schoolMemberLeftDate: Long
    var tmp_schoolMemberRole: Int
    var tmp_schoolMemberActive: Boolean
    var tmp_schoolMemberLocalChangeSeqNum: Long
    var tmp_schoolMemberMasterChangeSeqNum: Long
    var tmp_schoolMemberLastChangedBy: Int
    var tmp_schoolMemberLct: Long
    tmp_schoolMemberUid = _resultSet.getLong("schoolMemberUid")
    tmp_schoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")
    tmp_schoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")
    tmp_schoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")
    tmp_schoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")
    tmp_schoolMemberRole = _resultSet.getInt("schoolMemberRole")
    tmp_schoolMemberActive = _resultSet.getBoolean("schoolMemberActive")
    tmp_schoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")
    tmp_schoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")
    tmp_schoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")
    tmp_schoolMemberLct = _resultSet.getLong("schoolMemberLct")
    // The member columns fill the same fields as in the other reads; the Person columns
    // follow.
    val _entity = SchoolMemberWithPerson()
    _entity.schoolMemberUid = tmp_schoolMemberUid
    _entity.schoolMemberPersonUid = tmp_schoolMemberPersonUid
    _entity.schoolMemberSchoolUid = tmp_schoolMemberSchoolUid
    _entity.schoolMemberJoinDate = tmp_schoolMemberJoinDate
    _entity.schoolMemberLeftDate = tmp_schoolMemberLeftDate
    _entity.schoolMemberRole = tmp_schoolMemberRole
    _entity.schoolMemberActive = tmp_schoolMemberActive
    _entity.schoolMemberLocalChangeSeqNum = tmp_schoolMemberLocalChangeSeqNum
    _entity.schoolMemberMasterChangeSeqNum = tmp_schoolMemberMasterChangeSeqNum
    _entity.schoolMemberLastChangedBy = tmp_schoolMemberLastChangedBy
    _entity.schoolMemberLct = tmp_schoolMemberLct
    // All Person columns are null when the LEFT JOIN finds no person
    var _person_nullFieldCount = 0
    // After each get, wasNull reports whether that column was SQL NULL. getLong, getInt and
    // getBoolean return 0 or false for NULL, so this count is what tells a missing person
    // apart from real zero values.
    var tmp_personUid: Long
    tmp_personUid = _resultSet.getLong("personUid")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_username: String?
    tmp_username = _resultSet.getString("username")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_firstNames: String?
    tmp_firstNames = _resultSet.getString("firstNames")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_lastName: String?
    tmp_lastName = _resultSet.getString("lastName")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_emailAddr: String?
    tmp_emailAddr = _resultSet.getString("emailAddr")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_phoneNum: String?
    tmp_phoneNum = _resultSet.getString("phoneNum")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_gender: Int
    tmp_gender = _resultSet.getInt("gender")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_active: Boolean
    tmp_active = _resultSet.getBoolean("active")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_admin: Boolean
    tmp_admin = _resultSet.getBoolean("admin")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_personNotes: String?
    tmp_personNotes = _resultSet.getString("personNotes")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_fatherName: String?
    tmp_fatherName = _resultSet.getString("fatherName")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_fatherNumber: String?
    tmp_fatherNumber = _resultSet.getString("fatherNumber")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_motherName: String?
    tmp_motherName = _resultSet.getString("motherName")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_motherNum: String?
    tmp_motherNum = _resultSet.getString("motherNum")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_dateOfBirth: Long
    tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_personAddress: String?
    tmp_personAddress = _resultSet.getString("personAddress")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_personOrgId: String?
    tmp_personOrgId = _resultSet.getString("personOrgId")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_personGroupUid: Long
    tmp_personGroupUid = _resultSet.getLong("personGroupUid")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_personGoldoziType: Int
    tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_personWeGroupUid: Long
    tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_personCreatedBy: Long
    tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_personMasterChangeSeqNum: Long
    tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_personLocalChangeSeqNum: Long
    tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_personLastChangedBy: Int
    tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_personLct: Long
    tmp_personLct = _resultSet.getLong("personLct")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    var tmp_personCountry: String?
    tmp_personCountry = _resultSet.getString("personCountry")
    if(_resultSet.wasNull()) {
      ++_person_nullFieldCount
    }
    // 26 is the number of Person columns counted above, so a Person is filled when at least
    // one of them is non-null; when all 26 are null, the entity's person is left untouched.
    if(_person_nullFieldCount < 26) {
      // Reuses a Person the new entity may already hold, otherwise creates one before the
      // fields are copied.
      if(_entity.person == null) {
        _entity.person = Person()
      }
      _entity.person!!.personUid = tmp_personUid
      _entity.person!!.username = tmp_username
      _entity.person!!.firstNames = tmp_firstNames
      _entity.person!!.lastName = tmp_lastName
      _entity.person!!.emailAddr = tmp_emailAddr
      _entity.person!!.phoneNum = tmp_phoneNum
      _entity.person!!.gender = tmp_gender
      _entity.person!!.active = tmp_active
      _entity.person!!.admin = tmp_admin
      _entity.person!!.personNotes = tmp_personNotes
      _entity.person!!.fatherName = tmp_fatherName
      _entity.person!!.fatherNumber = tmp_fatherNumber
      _entity.person!!.motherName = tmp_motherName
      _entity.person!!.motherNum = tmp_motherNum
      _entity.person!!.dateOfBirth = tmp_dateOfBirth
      _entity.person!!.personAddress = tmp_personAddress
      _entity.person!!.personOrgId = tmp_personOrgId
      _entity.person!!.personGroupUid = tmp_personGroupUid
      _entity.person!!.personGoldoziType = tmp_personGoldoziType
      _entity.person!!.personWeGroupUid = tmp_personWeGroupUid
      _entity.person!!.personCreatedBy = tmp_personCreatedBy
      _entity.person!!.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
      _entity.person!!.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
      _entity.person!!.personLastChangedBy = tmp_personLastChangedBy
      _entity.person!!.personLct = tmp_personLct
      _entity.person!!.personCountry = tmp_personCountry
    }
    return _entity
  }

  /**
   * Returns active members of one school with one role whose linked person is active and whose
   * full name matches searchQuery, sorted by firstNames descending.
   */
  public override suspend fun findAllTest(
    schoolUid: Long,
    role: Int,
    searchQuery: String,
  ): List<SchoolMemberWithPerson> {
    val _result = mutableListOf<SchoolMemberWithPerson>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Selects both tables' columns; member and person column names differ, so reading by name
      // below picks the right table for each value.
      val _sql = "SELECT SchoolMember.*, Person.* FROM SchoolMember\n" +
    "        LEFT JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n" +
    "        WHERE CAST(SchoolMember.schoolMemberActive AS INTEGER) = 1\n" +
    "        AND SchoolMember.schoolMemberSchoolUid = ? \n" +
    "        AND SchoolMember.schoolMemberRole = ?\n" +
    "        AND CAST(Person.active AS INTEGER) = 1\n" +
    "        AND (Person.firstNames || ' ' || Person.lastName) LIKE ?\n" +
    "        ORDER BY Person.firstNames DESC"
      val _stmt = _con.prepareStatement(_sql)
      _stmtToClose = _stmt
      _stmt.setLong(1, schoolUid)
      _stmt.setInt(2, role)
      // searchQuery is the whole LIKE pattern, matched against firstNames and lastName joined by
      // one space. The caller adds any wildcards: "%ann%" matches "Joanne Smith", while "ann"
      // matches only a full name of exactly "ann".
      _stmt.setString(3, searchQuery)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        _result.add(_readSchoolMemberWithPerson(_resultSet))
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Hands the entity and a newly opened connection to the insert adapter and returns the id it
   * reports, then notifies table listeners once the insert has returned.
   */
  public override fun insert(entity: SchoolMember): Long {
    val _retVal = _insertAdapterSchoolMember_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("SchoolMember"))
    return _retVal
  }

  /**
   * Same steps as insert, run from a suspend function.
   */
  public override suspend fun insertAsync(entity: SchoolMember): Long {
    val _retVal = _insertAdapterSchoolMember_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("SchoolMember"))
    return _retVal
  }

  /**
   * Inserts all entities through the adapter on one new connection, then sends a single change
   * notice for the whole list, even when the list is empty.
   */
  public override fun insertList(entityList: List<SchoolMember>): Unit {
    _insertAdapterSchoolMember_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("SchoolMember"))
  }

  /**
   * Reuses one prepared statement for every entity, rebinding all 11 parameters on each pass.
   */
  public override fun updateList(entityList: List<SchoolMember>): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      val _sql = "UPDATE SchoolMember SET schoolMemberPersonUid = ?, schoolMemberSchoolUid = ?, schoolMemberJoinDate = ?, schoolMemberLeftDate = ?, schoolMemberRole = ?, schoolMemberActive = ?, schoolMemberLocalChangeSeqNum = ?, schoolMemberMasterChangeSeqNum = ?, schoolMemberLastChangedBy = ?, schoolMemberLct = ? WHERE schoolMemberUid = ?"
      _stmt = _con.prepareStatement(_sql)
      // Autocommit is turned off so the updates for the whole list are committed together by the
      // single commit after the loop. An exception from any row skips that commit and also skips
      // the change notice.
      _con.autoCommit = false
      for(_entity in entityList) {
        _stmt.setLong(1, _entity.schoolMemberPersonUid)
        _stmt.setLong(2, _entity.schoolMemberSchoolUid)
        _stmt.setLong(3, _entity.schoolMemberJoinDate)
        _stmt.setLong(4, _entity.schoolMemberLeftDate)
        _stmt.setInt(5, _entity.schoolMemberRole)
        _stmt.setBoolean(6, _entity.schoolMemberActive)
        _stmt.setLong(7, _entity.schoolMemberLocalChangeSeqNum)
        _stmt.setLong(8, _entity.schoolMemberMasterChangeSeqNum)
        _stmt.setInt(9, _entity.schoolMemberLastChangedBy)
        _stmt.setLong(10, _entity.schoolMemberLct)
        _stmt.setLong(11, _entity.schoolMemberUid)
        // Row counts are discarded; an entity whose uid matches no row changes nothing and raises
        // no error.
        _stmt.executeUpdate()
      }
      _con.commit()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    // One notice covers the whole list and is sent even when entityList is empty.
    _db.handleTableChanged(listOf("SchoolMember"))
  }

  /**
   * Same UPDATE as updateAsync but blocking and with no row count returned; the notice after
   * finally is sent only on success.
   */
  public override fun update(entity: SchoolMember): Unit {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      val _sql = "UPDATE SchoolMember SET schoolMemberPersonUid = ?, schoolMemberSchoolUid = ?, schoolMemberJoinDate = ?, schoolMemberLeftDate = ?, schoolMemberRole = ?, schoolMemberActive = ?, schoolMemberLocalChangeSeqNum = ?, schoolMemberMasterChangeSeqNum = ?, schoolMemberLastChangedBy = ?, schoolMemberLct = ? WHERE schoolMemberUid = ?"
      _stmt = _con.prepareStatement(_sql)
      _stmt.setLong(1, entity.schoolMemberPersonUid)
      _stmt.setLong(2, entity.schoolMemberSchoolUid)
      _stmt.setLong(3, entity.schoolMemberJoinDate)
      _stmt.setLong(4, entity.schoolMemberLeftDate)
      _stmt.setInt(5, entity.schoolMemberRole)
      _stmt.setBoolean(6, entity.schoolMemberActive)
      _stmt.setLong(7, entity.schoolMemberLocalChangeSeqNum)
      _stmt.setLong(8, entity.schoolMemberMasterChangeSeqNum)
      _stmt.setInt(9, entity.schoolMemberLastChangedBy)
      _stmt.setLong(10, entity.schoolMemberLct)
      _stmt.setLong(11, entity.schoolMemberUid)
      _stmt.executeUpdate()
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _stmt?.close()
      _con?.close()
    }
    _db.handleTableChanged(listOf("SchoolMember"))
  }
}
