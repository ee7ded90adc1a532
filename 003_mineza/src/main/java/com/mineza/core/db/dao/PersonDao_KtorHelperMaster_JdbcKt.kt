/*
 * Reads Person rows from a JDBC database and maps them into Person, PersonWithAccount or
 * PersonWithDisplayDetails objects. Each method opens its own connection from _db, prepares one
 * SQL statement, binds its arguments by position, and copies each result row's columns into a new
 * entity by column name. Every query wraps its inner select in the same outer per-client filter on
 * clientId, personMasterChangeSeqNum and the Person_trk table. Single-row lookups return the first
 * row or null, and list queries return every row. Each method closes its result set, statement and
 * connection in a finally block, and turns a SQLException into a RuntimeException.
 */
package com.mineza.core.db.dao

/**
 * Implements the abstract queries of PersonDao_KtorHelperMaster against the connections that _db
 * provides. The class holds no state besides _db, and each call opens and closes its own
 * connection, so calls share no JDBC objects.
 */
class PersonDao_KtorHelperMaster_JdbcKt(
        val _db: com.mineza.door.DoorDatabase
) : PersonDao_KtorHelperMaster() {
  /**
   * Looks up one person by username, after the per-client filter. A null username is bound as SQL
   * NULL, and NULL equals nothing, so the lookup then finds no row and returns null.
   */
  override fun findByUsername(username: String?, clientId: Int): com.mineza.lib.db.entities.Person? {
    // Stays null unless a row survives both the username match and the client filter.
    var _result: com.mineza.lib.db.entities.Person? = null
    // These holders start as null and are set only after each resource opens, so the finally block
    // closes only what was actually opened, even if openConnection or prepareStatement throws.
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      // A new connection is taken for this single call and released in the finally block below.
      val _con = _db.openConnection()
      _conToClose = _con
      // The outer WHERE is the per-client filter that every query here shares. AND binds tighter
      // than OR, so it reads ?=0 OR (seq > tracked AND lastChangedBy != ?). A clientId of 0 lets
      // every row through. With clientId 5, a row whose personMasterChangeSeqNum is 12 and whose
      // largest Person_trk csn for client 5, this personUid and rx is 10 passes only if
      // personLastChangedBy is not 5. If that csn is 12 or more, the row is dropped. With no
      // tracker rows, COALESCE yields 0.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT Person.* FROM PERSON Where Person.username = ?) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Placeholders are numbered in the order they appear in the SQL text: username first, then
      // clientId for the ?=0 test, the Person_trk clientId and the personLastChangedBy comparison.
      _stmt.setString(1, username)
      // The same clientId must be bound three times, because the filter uses three separate
      // placeholders. Leaving one unbound makes executeQuery fail.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read. If several persons share a username and pass the filter, the
      // one returned depends on the database's row order.
      if(_resultSet.next()) {
        // For SQL NULL, JDBC getLong, getInt and getBoolean return 0 or false, so numeric and
        // boolean fields never come back null. Only the getString fields can be null.
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        // Columns are read by name, so renaming a Person column breaks this mapping at run time
        // rather than at compile time.
        val _entity = com.mineza.lib.db.entities.Person()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      // The trace is printed and then rethrown wrapped in an unchecked RuntimeException. Callers
      // therefore see no SQLException, and the finally block still closes the resources.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in the reverse order they were opened: result set, then statement, then
      // connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Returns null when no row matched or the client filter removed the match.
    return _result
  }

  /**
   * Looks up one person by primary key with the same client filter, as a suspend function whose
   * body is the same blocking JDBC sequence as findByUsername.
   */
  override suspend fun findByUid(uid: Long, clientId: Int): com.mineza.lib.db.entities.Person? {
    var _result: com.mineza.lib.db.entities.Person? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner select restricts to one personUid, so at most one row normally reaches the outer
      // client filter.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM PERSON WHERE Person.personUid = ?) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))")
      _stmtToClose = _stmt
      // The uid fills the first placeholder, and the three clientId bindings follow in SQL order.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // The single-row read keeps _result null when the filter excludes the person.
      if(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        // Builds a fresh Person for each call, so the caller gets its own object, separate from
        // any earlier lookup.
        val _entity = com.mineza.lib.db.entities.Person()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      // A database failure becomes a RuntimeException, so a coroutine calling this sees an
      // unchecked exception.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing happens whether the query succeeded, found nothing or threw.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Returns null if the uid does not exist or the row is filtered out for this client.
    return _result
  }

  /**
   * Loads one person by uid as a PersonWithAccount, filling the Person columns and also the three
   * password fields that the query supplies.
   */
  override suspend fun findPersonAccountByUid(uid: Long, clientId: Int): com.mineza.lib.db.entities.PersonWithAccount? {
    var _result: com.mineza.lib.db.entities.PersonWithAccount? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The query selects newPassword, currentPassword and confirmedPassword as literal null
      // columns, so the entity always gets null in those fields from this method. The derived
      // table is aliased PersonWithAccount, and the Person_trk subquery refers to it by that
      // alias.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT Person.*, null as newPassword, null as currentPassword,null as confirmedPassword FROM PERSON WHERE Person.personUid = ?) AS PersonWithAccount WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPersonWithAccount.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))")
      _stmtToClose = _stmt
      // The uid is bound first, then clientId three times for the filter's ?=0 test, tracker
      // clientId and last-changed comparison.
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        // These columns exist only because of the null aliases in the SQL. Removing them from the
        // select would make getString throw for a missing column.
        val tmp_currentPassword = _resultSet.getString("currentPassword")
        val tmp_newPassword = _resultSet.getString("newPassword")
        val tmp_confirmedPassword = _resultSet.getString("confirmedPassword")
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        // PersonWithAccount receives every Person column plus the three password fields read
        // above.
        val _entity = com.mineza.lib.db.entities.PersonWithAccount()
        _entity.currentPassword = tmp_currentPassword
        _entity.newPassword = tmp_newPassword
        _entity.confirmedPassword = tmp_confirmedPassword
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      // Wraps the SQL failure the same way as the other methods, after printing its trace.
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Looks up one person by uid with the same client filter, as a plain function that returns the
   * object directly.
   */
  override fun findByUidLive(uid: Long, clientId: Int): com.mineza.lib.db.entities.Person? {
    var _result: com.mineza.lib.db.entities.Person? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // This SQL matches findByUidAsync apart from letter case, and applies the same client filter
      // to a single personUid.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * From Person WHERE personUid = ?) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
	  // Reads at most one row, and leaves _result null if none passes.
	  if(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val _entity = com.mineza.lib.db.entities.Person()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      // The SQLException is printed and then rethrown as a RuntimeException, so the caller never
      // receives the checked exception.
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Looks up one person by uid as a suspend function, with the same query shape and client filter
   * as findByUidLive.
   */
  override suspend fun findByUidAsync(uid: Long, clientId: Int): com.mineza.lib.db.entities.Person? {
    var _result: com.mineza.lib.db.entities.Person? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // One personUid goes into the inner select, and the outer filter uses the same three
      // clientId placeholders as the other single-row lookups.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Person WHERE personUid = ?) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, uid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Maps the first row only, and returns null when the person is missing or filtered out.
      if(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val _entity = com.mineza.lib.db.entities.Person()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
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
   * Returns one page of persons that accountPersonUid may see, after optional exclusions by class,
   * school and explicit uids, a name search, a sort order and the client filter. Each entry is a
   * PersonWithDisplayDetails holding only the Person columns.
   */
  override fun findPersonsWithPermission(
    timestamp: Long,
    excludeClazz: Long,
    excludeSchool: Long,
    excludeSelected: List<Long>,
    accountPersonUid: Long,
    sortOrder: Int,
    searchText: String?,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<com.mineza.lib.db.entities.PersonWithDisplayDetails> {
    // Starts empty and stays empty when nothing matches. The method never returns null.
    val _result: MutableList<com.mineza.lib.db.entities.PersonWithDisplayDetails> = mutableListOf()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Without JDBC array support, a proxy statement expands the array parameter itself
      val _stmt = if(_db.jdbcArraySupported){
      // With array support, the query text first goes through _db.adjustQueryWithSelectInParam
      // before it is prepared, so the NOT IN (?) placeholder receives a JDBC array. The join
      // starts from the account's PersonGroupMember rows and their EntityRole and Role entries,
      // keeping only roles whose rolePermissions has bit 64 set.
      _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (\n\n         SELECT Person.* \n         \n            FROM\n             PersonGroupMember\n             LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n             LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions &  64 ) > 0\n             LEFT JOIN Person ON\n             CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = ?) AS INTEGER) = 1\n                 OR (Person.personUid = ?)\n                 OR (Role.roleUid IS NOT NULL AND ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)\n                 OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))\n                 OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR\n                 (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                 SELECT DISTINCT Clazz.clazzSchoolUid \n                 FROM Clazz\n                 JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n                 ))))\n         WHERE\n         PersonGroupMember.groupMemberPersonUid = ?\n         AND (? = 0 OR ? NOT IN\n            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n            AND ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n            AND (? = 0 OR ? NOT IN\n            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n            AND ? BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n            AND (Person.personUid NOT IN (?))\n            AND Person.firstNames || ' ' || Person.lastName LIKE ?\n         GROUP BY Person.personUid\n         ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n    \n) AS PersonWithDisplayDetails WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPersonWithDisplayDetails.personUid \nAND rx), 0) \nAND personLastChangedBy != ?)) LIMIT ? OFFSET ?"))
      }else{
      // Same SQL text as the array-supported branch. The placeholder order must stay identical in
      // both strings, because the bindings below are shared.
      com.mineza.door.PreparedStatementArrayProxy("SELECT * FROM (\n\n         SELECT Person.* \n         \n            FROM\n             PersonGroupMember\n             LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n             LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid AND (Role.rolePermissions &  64 ) > 0\n             LEFT JOIN Person ON\n             CAST((SELECT admin FROM Person Person_Admin WHERE Person_Admin.personUid = ?) AS INTEGER) = 1\n                 OR (Person.personUid = ?)\n                 OR (Role.roleUid IS NOT NULL AND ((EntityRole.erTableId= 9 AND EntityRole.erEntityUid = Person.personUid)\n                 OR (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid))\n                 OR (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid)) OR\n                 (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                 SELECT DISTINCT Clazz.clazzSchoolUid \n                 FROM Clazz\n                 JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n                 ))))\n         WHERE\n         PersonGroupMember.groupMemberPersonUid = ?\n         AND (? = 0 OR ? NOT IN\n            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n            AND ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n            AND (? = 0 OR ? NOT IN\n            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n            AND ? BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n            AND (Person.personUid NOT IN (?))\n            AND Person.firstNames || ' ' || Person.lastName LIKE ?\n         GROUP BY Person.personUid\n         ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n    \n) AS PersonWithDisplayDetails WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPersonWithDisplayDetails.personUid \nAND rx), 0) \nAND personLastChangedBy != ?)) LIMIT ? OFFSET ?", _con)
      }
      _stmtToClose = _stmt
      // Parameters 1 to 3 are all the account: the admin lookup that lets an admin's join match
      // every person, the match of the account to itself, and the PersonGroupMember row owner.
      _stmt.setLong(1, accountPersonUid)
      _stmt.setLong(2, accountPersonUid)
      _stmt.setLong(3, accountPersonUid)
      // Placeholders 4 and 5 both take excludeClazz. Passing 0 disables the class exclusion.
      // Otherwise a person is dropped if a ClazzMember row for that class covers the timestamp
      // between join and leave dates. For example, with excludeClazz 42, someone who left class 42
      // before timestamp stays in the list.
      _stmt.setLong(4, excludeClazz)
      _stmt.setLong(5, excludeClazz)
      // The same timestamp is bound at 6 and 9, so the class check and the school check test
      // membership at one moment.
      _stmt.setLong(6, timestamp)
      // Placeholders 7 and 8 both take excludeSchool, and 0 disables the check, mirroring the
      // class exclusion but using SchoolMember join and left dates.
      _stmt.setLong(7, excludeSchool)
      _stmt.setLong(8, excludeSchool)
      _stmt.setLong(9, timestamp)
      // The array type has to match the statement chosen above. A JDBC Array goes with the real
      // statement, and the proxy's own array goes with the proxy statement.
      if(_db.jdbcArraySupported){
      _stmt.setArray(10, _con.createArrayOf("BIGINT", excludeSelected.toTypedArray()))
      }else{
      _stmt.setArray(10, com.mineza.door.PreparedStatementArrayProxy.Companion.createArrayOf("BIGINT", excludeSelected.toTypedArray()))
      }
      // searchText is compared with LIKE against firstNames, a space and lastName, as given. No
      // wildcards are added here, so the caller supplies any % needed for partial matches.
      _stmt.setString(11, searchText)
      // sortOrder fills both CASE expressions. 1 sorts ascending by first names, 3 ascending by
      // last name, 2 descending by first names and 4 descending by last name. Any other value
      // makes both keys the empty string, leaving the order unspecified.
      _stmt.setInt(12, sortOrder)
      _stmt.setInt(13, sortOrder)
      // Parameters 14 to 16 are the client filter's three clientId slots, in the same order as in
      // the single-row lookups.
      _stmt.setInt(14, clientId)
      _stmt.setInt(15, clientId)
      _stmt.setInt(16, clientId)
      // LIMIT comes before OFFSET in the SQL, so limit binds first. With limit 20 and offset 40,
      // rows 41 to 60 of the sorted, filtered result come back.
      _stmt.setInt(17, limit)
      _stmt.setInt(18, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Every remaining row is mapped. Because the inner query groups by Person.personUid, a
      // person reached through several groups or roles appears once.
      while(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        // Only Person columns are copied into PersonWithDisplayDetails. This query sets none of
        // its other fields.
        val _entity = com.mineza.lib.db.entities.PersonWithDisplayDetails()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        // Rows are appended in the order the database returned them, which keeps the SQL sort.
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      // A failure partway through the loop discards the partial list, because the exception
      // replaces the return.
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns every person the account may see, with the same class, school, uid and name filters
   * and sort as findPersonsWithPermission, but with no paging. The permission rule is written as a
   * membership test instead of a join.
   */
  override fun findPersonsWithPermissionAsList(
    timestamp: Long,
    excludeClazz: Long,
    excludeSchool: Long,
    excludeSelected: List<Long>,
    accountPersonUid: Long,
    sortOrder: Int,
    searchText: String?,
    clientId: Int
  ): List<com.mineza.lib.db.entities.Person> {
    // Collects all matches, since this query has no LIMIT or OFFSET.
    val _result: MutableList<com.mineza.lib.db.entities.Person> = mutableListOf()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Without JDBC array support, a proxy statement expands the array parameter itself
      val _stmt = if(_db.jdbcArraySupported){
      // Each candidate Person passes if accountPersonUid is in the set built by the IN subquery.
      // That set includes any admin Person_Perm. It includes Person_Perm equal to the candidate,
      // because the constant comparison 0 = 0 always holds. It also includes anyone holding a role
      // with bit 64 whose EntityRole matches the candidate, the candidate's classes, their
      // schools, or their classes' schools. The outer FROM reads Person alone, so no GROUP BY is
      // needed to avoid duplicates.
      _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (\n\n        SELECT Person.* FROM Person \n            WHERE\n            (? = 0 OR ? NOT IN\n            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n            AND ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n            AND (? = 0 OR ? NOT IN\n            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n            AND ? BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n            AND (Person.personUid NOT IN (?))\n            AND ? IN (\n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0)) \n            AND Person.firstNames || ' ' || Person.lastName LIKE ?\n            ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n    \n) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))"))
      }else{
      // The proxy receives the same text and the connection. Any edit to one SQL string must be
      // repeated in the other, or the two paths diverge.
      com.mineza.door.PreparedStatementArrayProxy("SELECT * FROM (\n\n        SELECT Person.* FROM Person \n            WHERE\n            (? = 0 OR ? NOT IN\n            (SELECT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid \n            AND ? BETWEEN ClazzMember.clazzMemberDateJoined AND ClazzMember.clazzMemberDateLeft ))\n            AND (? = 0 OR ? NOT IN\n            (SELECT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.personUid \n            AND ? BETWEEN SchoolMember.schoolMemberJoinDate AND SchoolMember.schoolMemberLeftDate )) \n            AND (Person.personUid NOT IN (?))\n            AND ? IN (\n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0)) \n            AND Person.firstNames || ' ' || Person.lastName LIKE ?\n            ORDER BY CASE(?)\n                WHEN 1 THEN Person.firstNames\n                WHEN 3 THEN Person.lastName\n                ELSE ''\n            END ASC,\n            CASE(?)\n                WHEN 2 THEN Person.firstNames\n                WHEN 4 THEN Person.lastName\n                ELSE ''\n            END DESC\n    \n) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))", _con)
      }
      _stmtToClose = _stmt
      // Here the exclusions come first: excludeClazz at 1 and 2 and timestamp at 3, then
      // excludeSchool at 4 and 5 and timestamp at 6. A 0 for either uid turns that exclusion off.
      _stmt.setLong(1, excludeClazz)
      _stmt.setLong(2, excludeClazz)
      _stmt.setLong(3, timestamp)
      _stmt.setLong(4, excludeSchool)
      _stmt.setLong(5, excludeSchool)
      _stmt.setLong(6, timestamp)
      // Placeholder 7 is the NOT IN list of explicitly excluded person uids, built from
      // excludeSelected as BIGINT values in the form that matches the statement type.
      if(_db.jdbcArraySupported){
      _stmt.setArray(7, _con.createArrayOf("BIGINT", excludeSelected.toTypedArray()))
      }else{
      _stmt.setArray(7, com.mineza.door.PreparedStatementArrayProxy.Companion.createArrayOf("BIGINT", excludeSelected.toTypedArray()))
      }
      // The account uid comes at 8, after the exclusions. This differs from
      // findPersonsWithPermission, where it fills the first three placeholders, so copying
      // bindings between the methods needs care.
      _stmt.setLong(8, accountPersonUid)
      // searchText goes to the LIKE comparison on first names, a space and last name, unchanged.
      _stmt.setString(9, searchText)
      // Both CASE sort keys read sortOrder, which uses the same codes as in
      // findPersonsWithPermission.
      _stmt.setInt(10, sortOrder)
      _stmt.setInt(11, sortOrder)
      // The client filter's three clientId slots close the parameter list, at 12 to 14.
      _stmt.setInt(12, clientId)
      _stmt.setInt(13, clientId)
      _stmt.setInt(14, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Reads every matching row, with no limit applied.
      while(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        // Each row becomes a plain Person.
        val _entity = com.mineza.lib.db.entities.Person()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      // Database errors surface as a RuntimeException after the trace is printed, and the finally
      // block still releases the connection.
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Looks up one person by uid as a PersonWithDisplayDetails, with the client filter. It fills
   * only the Person columns.
   */
  override fun findByUidWithDisplayDetailsLive(personUid: Long, clientId: Int): com.mineza.lib.db.entities.PersonWithDisplayDetails? {
    var _result: com.mineza.lib.db.entities.PersonWithDisplayDetails? = null
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The derived table is aliased PersonWithDisplayDetails, and the Person_trk subquery refers
      // to it by that alias. Changing one alias without the other breaks the query.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT Person.* FROM Person WHERE Person.personUid = ?) AS PersonWithDisplayDetails WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPersonWithDisplayDetails.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setLong(1, personUid)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // The first matching row is mapped, and a missing or filtered-out person leaves the result
      // null.
      if(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        // No display-only fields are set, because the query selects just Person columns.
        val _entity = com.mineza.lib.db.entities.PersonWithDisplayDetails()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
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
   * Returns every Person row that passes the client filter. A clientId of 0 returns the whole
   * table.
   */
  override fun getAllPerson(clientId: Int): List<com.mineza.lib.db.entities.Person> {
    val _result: MutableList<com.mineza.lib.db.entities.Person> = mutableListOf()
    var _conToClose: java.sql.Connection? = null
    var _stmtToClose: java.sql.PreparedStatement? = null
    var _resultSetToClose: java.sql.ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner select takes no parameters, so the filter's clientId slots are numbered from 1.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM Person) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))")
      _stmtToClose = _stmt
      // These three bindings are the ?=0 test, the Person_trk clientId and the personLastChangedBy
      // comparison.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // The whole filtered table is loaded into memory, one entity per row.
      while(_resultSet.next()) {
        val tmp_personUid = _resultSet.getLong("personUid")
        val tmp_username = _resultSet.getString("username")
        val tmp_firstNames = _resultSet.getString("firstNames")
        val tmp_lastName = _resultSet.getString("lastName")
        val tmp_emailAddr = _resultSet.getString("emailAddr")
        val tmp_phoneNum = _resultSet.getString("phoneNum")
        val tmp_gender = _resultSet.getInt("gender")
        val tmp_active = _resultSet.getBoolean("active")
        val tmp_admin = _resultSet.getBoolean("admin")
        val tmp_personNotes = _resultSet.getString("personNotes")
        val tmp_fatherName = _resultSet.getString("fatherName")
        val tmp_fatherNumber = _resultSet.getString("fatherNumber")
        val tmp_motherName = _resultSet.getString("motherName")
        val tmp_motherNum = _resultSet.getString("motherNum")
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val _entity = com.mineza.lib.db.entities.Person()
        _entity.personUid = tmp_personUid
        _entity.username = tmp_username
        _entity.firstNames = tmp_firstNames
        _entity.lastName = tmp_lastName
        _entity.emailAddr = tmp_emailAddr
        _entity.phoneNum = tmp_phoneNum
        _entity.gender = tmp_gender
        _entity.active = tmp_active
        _entity.admin = tmp_admin
        _entity.personNotes = tmp_personNotes
        _entity.fatherName = tmp_fatherName
        _entity.fatherNumber = tmp_fatherNumber
        _entity.motherName = tmp_motherName
        _entity.motherNum = tmp_motherNum
        _entity.dateOfBirth = tmp_dateOfBirth
        _entity.personAddress = tmp_personAddress
        _entity.personOrgId = tmp_personOrgId
        _entity.personGroupUid = tmp_personGroupUid
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _result.add(_entity)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Returns an empty list when the table is empty or every row is filtered out for this client.
    return _result
  }
}
