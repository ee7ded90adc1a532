/*
 * Reads StatementEntity, Person and XLangMapEntry rows over JDBC for a given client id. Each query
 * returns a row only when the client id is zero, or when the row's master change sequence number
 * exceeds the highest tracked value for that client and the row was last changed by a different
 * client. Every method follows the same path: open a connection from _db, prepare and bind the
 * query, copy matching rows column by column onto new entities, then close the result set,
 * statement and connection in reverse order. The methods share no state beyond _db, so they can be
 * called in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.XLangMapEntry

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the abstract lookups of StatementDao_KtorHelperMaster with hand-written JDBC and
 * keeps no connection between calls; each override opens and closes its own through _db.
 */
class StatementDao_KtorHelperMaster_JdbcKt(
    public val _db: DoorDatabase
) : StatementDao_KtorHelperMaster() {
  /**
   * Returns at most one StatementEntity, or null when nothing passes the filter. The inner SELECT
   * applies LIMIT 1 before the outer WHERE, so only a single row of the table is ever considered:
   * if that row fails the client filter, the result is null even when other rows would pass.
   */
  override fun getOneStatement(clientId: Int): StatementEntity? {
    // Stays null unless the result set yields a row, so an empty table or a filtered-out row both
    // end as a null return.
    var _result: StatementEntity? = null
    // These are nullable vars declared outside try so the finally block can close whatever was
    // opened before a failure and skip whatever is still null.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // Worked example: with clientId 0 the first test, ? = 0, is true and the row passes
      // untouched. With clientId 7, a row whose statementMasterChangeSeqNum is 12 passes when the
      // highest csn among StatementEntity_trk rows with clientId 7, epk equal to its statementUid
      // and rx true is 10 and statementLastChangedBy is 3. It fails if that csn is 12 or more, or
      // if statementLastChangedBy is 7. With no such tracker rows, COALESCE yields 0, so any
      // positive sequence number passes.
      val _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * From StatementEntity LIMIT 1) AS StatementEntity WHERE (( ? = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != ?))")
      _stmtToClose = _stmt
      // The same clientId fills all three placeholders in the order they appear in the text: the
      // zero test, the tracker lookup and the last-changed-by exclusion. Editing the query text
      // means renumbering these calls to match.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // An if rather than a while: at most one row is read, and the inner LIMIT 1 means there is
      // never a second.
      if(_resultSet.next()) {
        // Columns are read by name, so column order in the table does not matter, but a renamed
        // column fails here with an SQLException. Under JDBC, SQL NULL comes back as 0 from
        // getLong, getInt, getByte and getFloat, false from getBoolean and null from getString, so
        // the numeric and boolean fields cannot tell NULL from zero.
        val tmp_statementUid = _resultSet.getLong("statementUid")
        val tmp_statementId = _resultSet.getString("statementId")
        val tmp_statementPersonUid = _resultSet.getLong("statementPersonUid")
        val tmp_statementVerbUid = _resultSet.getLong("statementVerbUid")
        val tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        val tmp_subStatementActorUid = _resultSet.getLong("subStatementActorUid")
        val tmp_substatementVerbUid = _resultSet.getLong("substatementVerbUid")
        val tmp_subStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        val tmp_agentUid = _resultSet.getLong("agentUid")
        val tmp_instructorUid = _resultSet.getLong("instructorUid")
        val tmp_authorityUid = _resultSet.getLong("authorityUid")
        val tmp_teamUid = _resultSet.getLong("teamUid")
        val tmp_resultCompletion = _resultSet.getBoolean("resultCompletion")
        val tmp_resultSuccess = _resultSet.getByte("resultSuccess")
        val tmp_resultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        val tmp_resultScoreRaw = _resultSet.getLong("resultScoreRaw")
        val tmp_resultScoreMin = _resultSet.getLong("resultScoreMin")
        val tmp_resultScoreMax = _resultSet.getLong("resultScoreMax")
        val tmp_resultDuration = _resultSet.getLong("resultDuration")
        val tmp_resultResponse = _resultSet.getString("resultResponse")
        val tmp_timestamp = _resultSet.getLong("timestamp")
        val tmp_stored = _resultSet.getLong("stored")
        val tmp_contextRegistration = _resultSet.getString("contextRegistration")
        val tmp_contextPlatform = _resultSet.getString("contextPlatform")
        val tmp_contextStatementId = _resultSet.getString("contextStatementId")
        val tmp_fullStatement = _resultSet.getString("fullStatement")
        val tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        val tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        val tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        val tmp_extensionProgress = _resultSet.getInt("extensionProgress")
        val tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        val tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        // Values are read into locals first and assigned only after the entity exists, so a failed
        // column read never leaves a half-filled entity in _result.
        val _entity = StatementEntity()
        _entity.statementUid = tmp_statementUid
        _entity.statementId = tmp_statementId
        _entity.statementPersonUid = tmp_statementPersonUid
        _entity.statementVerbUid = tmp_statementVerbUid
        _entity.xObjectUid = tmp_xObjectUid
        _entity.subStatementActorUid = tmp_subStatementActorUid
        _entity.substatementVerbUid = tmp_substatementVerbUid
        _entity.subStatementObjectUid = tmp_subStatementObjectUid
        _entity.agentUid = tmp_agentUid
        _entity.instructorUid = tmp_instructorUid
        _entity.authorityUid = tmp_authorityUid
        _entity.teamUid = tmp_teamUid
        _entity.resultCompletion = tmp_resultCompletion
        _entity.resultSuccess = tmp_resultSuccess
        _entity.resultScoreScaled = tmp_resultScoreScaled
        _entity.resultScoreRaw = tmp_resultScoreRaw
        _entity.resultScoreMin = tmp_resultScoreMin
        _entity.resultScoreMax = tmp_resultScoreMax
        _entity.resultDuration = tmp_resultDuration
        _entity.resultResponse = tmp_resultResponse
        _entity.timestamp = tmp_timestamp
        _entity.stored = tmp_stored
        _entity.contextRegistration = tmp_contextRegistration
        _entity.contextPlatform = tmp_contextPlatform
        _entity.contextStatementId = tmp_contextStatementId
        _entity.fullStatement = tmp_fullStatement
        _entity.statementMasterChangeSeqNum = tmp_statementMasterChangeSeqNum
        _entity.statementLocalChangeSeqNum = tmp_statementLocalChangeSeqNum
        _entity.statementLastChangedBy = tmp_statementLastChangedBy
        _entity.extensionProgress = tmp_extensionProgress
        _entity.statementContentEntryUid = tmp_statementContentEntryUid
        _entity.statementLearnerGroupUid = tmp_statementLearnerGroupUid
        _result = _entity
      }
    } catch(_e: SQLException) {
      // Prints the trace and then rethrows inside an unchecked RuntimeException, so callers see a
      // database failure as a runtime error with the SQLException as its cause, never as a null
      // result.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes in reverse order of opening. If an earlier step threw, the later handles are still
      // null and ?. skips them.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Looks up a statement by its statementId string under the same client filter. The inner query
   * keeps only one row with that id before filtering, so when several rows share the id, just one
   * is tested and the rest are ignored.
   */
  override fun findByStatementId(id: String, clientId: Int): StatementEntity? {
    var _result: StatementEntity? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // Each call opens a fresh connection; nothing is reused from another method.
      _conToClose = _db.openConnection()
      val _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId = ? LIMIT 1) AS StatementEntity WHERE (( ? = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != ?))")
      _stmtToClose = _stmt
      // Placeholder 1 is the id inside the inner query, so the clientId moves to positions 2 to 4,
      // after it.
      _stmt.setString(1, id)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // The mapping matches getOneStatement field for field; a column added to StatementEntity has
      // to be added to each of the three statement lookups.
      if(_resultSet.next()) {
        val tmp_statementUid = _resultSet.getLong("statementUid")
        val tmp_statementId = _resultSet.getString("statementId")
        val tmp_statementPersonUid = _resultSet.getLong("statementPersonUid")
        val tmp_statementVerbUid = _resultSet.getLong("statementVerbUid")
        val tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        val tmp_subStatementActorUid = _resultSet.getLong("subStatementActorUid")
        val tmp_substatementVerbUid = _resultSet.getLong("substatementVerbUid")
        val tmp_subStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        val tmp_agentUid = _resultSet.getLong("agentUid")
        val tmp_instructorUid = _resultSet.getLong("instructorUid")
        val tmp_authorityUid = _resultSet.getLong("authorityUid")
        val tmp_teamUid = _resultSet.getLong("teamUid")
        val tmp_resultCompletion = _resultSet.getBoolean("resultCompletion")
        val tmp_resultSuccess = _resultSet.getByte("resultSuccess")
        val tmp_resultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        val tmp_resultScoreRaw = _resultSet.getLong("resultScoreRaw")
        val tmp_resultScoreMin = _resultSet.getLong("resultScoreMin")
        val tmp_resultScoreMax = _resultSet.getLong("resultScoreMax")
        val tmp_resultDuration = _resultSet.getLong("resultDuration")
        val tmp_resultResponse = _resultSet.getString("resultResponse")
        val tmp_timestamp = _resultSet.getLong("timestamp")
        val tmp_stored = _resultSet.getLong("stored")
        val tmp_contextRegistration = _resultSet.getString("contextRegistration")
        val tmp_contextPlatform = _resultSet.getString("contextPlatform")
        val tmp_contextStatementId = _resultSet.getString("contextStatementId")
        val tmp_fullStatement = _resultSet.getString("fullStatement")
        val tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        val tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        val tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        val tmp_extensionProgress = _resultSet.getInt("extensionProgress")
        val tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        val tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        val _entity = StatementEntity()
        _entity.statementUid = tmp_statementUid
        _entity.statementId = tmp_statementId
        _entity.statementPersonUid = tmp_statementPersonUid
        _entity.statementVerbUid = tmp_statementVerbUid
        _entity.xObjectUid = tmp_xObjectUid
        _entity.subStatementActorUid = tmp_subStatementActorUid
        _entity.substatementVerbUid = tmp_substatementVerbUid
        _entity.subStatementObjectUid = tmp_subStatementObjectUid
        _entity.agentUid = tmp_agentUid
        _entity.instructorUid = tmp_instructorUid
        _entity.authorityUid = tmp_authorityUid
        _entity.teamUid = tmp_teamUid
        _entity.resultCompletion = tmp_resultCompletion
        _entity.resultSuccess = tmp_resultSuccess
        _entity.resultScoreScaled = tmp_resultScoreScaled
        _entity.resultScoreRaw = tmp_resultScoreRaw
        _entity.resultScoreMin = tmp_resultScoreMin
        _entity.resultScoreMax = tmp_resultScoreMax
        _entity.resultDuration = tmp_resultDuration
        _entity.resultResponse = tmp_resultResponse
        _entity.timestamp = tmp_timestamp
        _entity.stored = tmp_stored
        _entity.contextRegistration = tmp_contextRegistration
        _entity.contextPlatform = tmp_contextPlatform
        _entity.contextStatementId = tmp_contextStatementId
        _entity.fullStatement = tmp_fullStatement
        _entity.statementMasterChangeSeqNum = tmp_statementMasterChangeSeqNum
        _entity.statementLocalChangeSeqNum = tmp_statementLocalChangeSeqNum
        _entity.statementLastChangedBy = tmp_statementLastChangedBy
        _entity.extensionProgress = tmp_extensionProgress
        _entity.statementContentEntryUid = tmp_statementContentEntryUid
        _entity.statementLearnerGroupUid = tmp_statementLearnerGroupUid
        _result = _entity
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
   * Returns every StatementEntity whose statementId appears in id and passes the client filter.
   * Unlike the two single-row lookups there is no LIMIT, so all matches come back. An id listed
   * twice still matches each row only once, because IN does not multiply rows. With no ORDER BY,
   * the list order follows the database rather than the order of id.
   */
  override fun findByStatementIdList(id: List<String>, clientId: Int): List<StatementEntity> {
    // Starts empty and is returned unchanged when nothing matches, so callers get an empty list
    // rather than null.
    val _result = mutableListOf<StatementEntity>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // Without JDBC array support the IN (?) parameter is expanded by a proxy statement
      val _stmt =
          if(_db.jdbcArraySupported) {
            // Both branches use the same SQL text; only this branch passes it through
            // adjustQueryWithSelectInParam before preparing it on the driver connection.
            _conToClose.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId IN (?)) AS StatementEntity WHERE (( ? = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != ?))"))
          }else {
            PreparedStatementArrayProxy("SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId IN (?)) AS StatementEntity WHERE (( ? = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != ?))", _conToClose)
          }
      // Either branch yields a PreparedStatement, so the binding, execution and closing below are
      // the same for both.
      _stmtToClose = _stmt
      // The array must come from the same source as the statement: a driver array from the
      // connection for a driver statement, and a proxy array for PreparedStatementArrayProxy. Each
      // id becomes one element of type TEXT.
      _stmt.setArray(1, if(_db.jdbcArraySupported) {
        _conToClose.createArrayOf("TEXT", id.toTypedArray())
      }else {
        PreparedStatementArrayProxy.createArrayOf("TEXT", id.toTypedArray())
      })
      // The client filter placeholders follow the IN list, at positions 2 to 4.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // A while collects every row, unlike the if in the single-row lookups.
      while(_resultSet.next()) {
        val tmp_statementUid = _resultSet.getLong("statementUid")
        val tmp_statementId = _resultSet.getString("statementId")
        val tmp_statementPersonUid = _resultSet.getLong("statementPersonUid")
        val tmp_statementVerbUid = _resultSet.getLong("statementVerbUid")
        val tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        val tmp_subStatementActorUid = _resultSet.getLong("subStatementActorUid")
        val tmp_substatementVerbUid = _resultSet.getLong("substatementVerbUid")
        val tmp_subStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        val tmp_agentUid = _resultSet.getLong("agentUid")
        val tmp_instructorUid = _resultSet.getLong("instructorUid")
        val tmp_authorityUid = _resultSet.getLong("authorityUid")
        val tmp_teamUid = _resultSet.getLong("teamUid")
        val tmp_resultCompletion = _resultSet.getBoolean("resultCompletion")
        val tmp_resultSuccess = _resultSet.getByte("resultSuccess")
        val tmp_resultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        val tmp_resultScoreRaw = _resultSet.getLong("resultScoreRaw")
        val tmp_resultScoreMin = _resultSet.getLong("resultScoreMin")
        val tmp_resultScoreMax = _resultSet.getLong("resultScoreMax")
        val tmp_resultDuration = _resultSet.getLong("resultDuration")
        val tmp_resultResponse = _resultSet.getString("resultResponse")
        val tmp_timestamp = _resultSet.getLong("timestamp")
        val tmp_stored = _resultSet.getLong("stored")
        val tmp_contextRegistration = _resultSet.getString("contextRegistration")
        val tmp_contextPlatform = _resultSet.getString("contextPlatform")
        val tmp_contextStatementId = _resultSet.getString("contextStatementId")
        val tmp_fullStatement = _resultSet.getString("fullStatement")
        val tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        val tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        val tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        val tmp_extensionProgress = _resultSet.getInt("extensionProgress")
        val tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        val tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        val _entity = StatementEntity()
        _entity.statementUid = tmp_statementUid
        _entity.statementId = tmp_statementId
        _entity.statementPersonUid = tmp_statementPersonUid
        _entity.statementVerbUid = tmp_statementVerbUid
        _entity.xObjectUid = tmp_xObjectUid
        _entity.subStatementActorUid = tmp_subStatementActorUid
        _entity.substatementVerbUid = tmp_substatementVerbUid
        _entity.subStatementObjectUid = tmp_subStatementObjectUid
        _entity.agentUid = tmp_agentUid
        _entity.instructorUid = tmp_instructorUid
        _entity.authorityUid = tmp_authorityUid
        _entity.teamUid = tmp_teamUid
        _entity.resultCompletion = tmp_resultCompletion
        _entity.resultSuccess = tmp_resultSuccess
        _entity.resultScoreScaled = tmp_resultScoreScaled
        _entity.resultScoreRaw = tmp_resultScoreRaw
        _entity.resultScoreMin = tmp_resultScoreMin
        _entity.resultScoreMax = tmp_resultScoreMax
        _entity.resultDuration = tmp_resultDuration
        _entity.resultResponse = tmp_resultResponse
        _entity.timestamp = tmp_timestamp
        _entity.stored = tmp_stored
        _entity.contextRegistration = tmp_contextRegistration
        _entity.contextPlatform = tmp_contextPlatform
        _entity.contextStatementId = tmp_contextStatementId
        _entity.fullStatement = tmp_fullStatement
        _entity.statementMasterChangeSeqNum = tmp_statementMasterChangeSeqNum
        _entity.statementLocalChangeSeqNum = tmp_statementLocalChangeSeqNum
        _entity.statementLastChangedBy = tmp_statementLastChangedBy
        _entity.extensionProgress = tmp_extensionProgress
        _entity.statementContentEntryUid = tmp_statementContentEntryUid
        _entity.statementLearnerGroupUid = tmp_statementLearnerGroupUid
        // Each row gets its own StatementEntity instance, so later changes to one list element do
        // not affect the others.
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // _stmtToClose holds whichever statement the branch built, so the proxy is closed the same
      // way as a driver statement.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns one Person under the same filter, here applied to personMasterChangeSeqNum, Person_trk
   * and personLastChangedBy. The inner LIMIT 1 again means only one row is tested, so null can
   * come back even when other persons would pass.
   */
  override fun getPerson(clientId: Int): Person? {
    var _result: Person? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      // The subquery's Person.personUid refers to the outer alias, so each candidate row is
      // compared only with its own tracker entries.
      val _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM PERSON LIMIT 1) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))")
      _stmtToClose = _stmt
      // As in the statement lookups, one clientId fills the zero test, the tracker lookup and the
      // changed-by exclusion.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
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
        // dateOfBirth is read as a long; under JDBC rules a NULL birth date comes back as 0.
        val tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        val tmp_personAddress = _resultSet.getString("personAddress")
        val tmp_personOrgId = _resultSet.getString("personOrgId")
        val tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val _entity = Person()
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
        // Set only when a row was read; otherwise the null from the start is returned.
        _result = _entity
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
   * Returns one XLangMapEntry under the same filter, using statementLangMapMasterCsn,
   * XLangMapEntry_trk and statementLangMapLcb in place of the statement columns. As elsewhere,
   * only the one row kept by the inner LIMIT 1 is tested.
   */
  override fun getXLangMap(clientId: Int): XLangMapEntry? {
    var _result: XLangMapEntry? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      _conToClose = _db.openConnection()
      val _stmt = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM XLangMapEntry LIMIT 1) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapMasterCsn > COALESCE((SELECT \nMAX(csn) FROM XLangMapEntry_trk  \nWHERE  clientId = ? \nAND epk = \nXLangMapEntry.statementLangMapUid \nAND rx), 0) \nAND statementLangMapLcb != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
        val tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
        val tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
        val tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
        val tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
        val tmp_valueLangMap = _resultSet.getString("valueLangMap")
        // These sequence and changed-by columns are read with getInt, unlike the getLong reads for
        // the statement and person sequence numbers. Assigning them without conversion means the
        // entity's fields are Int-typed.
        val tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
        val tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
        val tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
        val _entity = XLangMapEntry()
        _entity.statementLangMapUid = tmp_statementLangMapUid
        _entity.verbLangMapUid = tmp_verbLangMapUid
        _entity.objectLangMapUid = tmp_objectLangMapUid
        _entity.languageLangMapUid = tmp_languageLangMapUid
        _entity.languageVariantLangMapUid = tmp_languageVariantLangMapUid
        _entity.valueLangMap = tmp_valueLangMap
        _entity.statementLangMapMasterCsn = tmp_statementLangMapMasterCsn
        _entity.statementLangMapLocalCsn = tmp_statementLangMapLocalCsn
        _entity.statementLangMapLcb = tmp_statementLangMapLcb
        _result = _entity
      }
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // Null when the table is empty or when the one row considered is filtered out.
    return _result
  }
}
