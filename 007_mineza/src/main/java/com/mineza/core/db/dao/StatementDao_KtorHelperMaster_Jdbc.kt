/*
 * Reads statement, person and language-map rows over plain JDBC and turns each row into an entity
 * object. Every method follows the same path. It opens a connection from _db, prepares one SQL
 * string and binds parameters by position. It then walks the ResultSet, copies the columns into a
 * fresh entity, and closes the result set, statement and connection in a finally block. Each query
 * wraps an inner select in an outer filter: with a nonzero clientId, a row is kept only if its
 * master change sequence number is above the highest tracked csn for that client and a different
 * client last changed it. The only shared state is the DoorDatabase in _db, and no call order is
 * needed because each method opens and closes its own connection.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.StatementWithSessionDetailDisplay
import com.mineza.lib.db.entities.VerbEntity
import com.mineza.lib.db.entities.XLangMapEntry

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Implements the queries of StatementDao_KtorHelperMaster against the DoorDatabase passed in as
 * _db. Besides connections, _db supplies the jdbcArraySupported flag and the
 * adjustQueryWithSelectInParam rewrite used by the list lookup.
 */
@Suppress("LocalVariableName", "ArrayInDataClass", "RemoveRedundantQualifierName", "UNCHECKED_CAST")
class StatementDao_KtorHelperMaster_JdbcKt(
    val _db: DoorDatabase
) : StatementDao_KtorHelperMaster() {
  /**
   * Returns at most one StatementEntity. The inner select takes a single row from StatementEntity
   * with LIMIT 1, and the outer WHERE then passes or drops that one row. The result is null when
   * the table is empty or when that row fails the client filter, and no other row is tried in the
   * second case.
   */
  override fun getOneStatement(clientId: Int): StatementEntity? {
    var _result: StatementEntity? = null
    // The three nullable holders are set only after each resource is opened. The finally block can
    // then close exactly what was created, even when a later step throws.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The outer filter keeps the row if clientId is 0. Otherwise the row must meet two tests.
      // Its statementMasterChangeSeqNum must exceed the largest csn in StatementEntity_trk for
      // this clientId and statementUid with rx true, or 0 when no such tracker row exists. A
      // different client must also have made the last change. Example: clientId 5, master csn 12,
      // tracked max 10 and lastChangedBy 3 returns the row. A tracked max of 12, or lastChangedBy
      // 5, removes it.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * From StatementEntity LIMIT 1) AS StatementEntity WHERE (( ? = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \n"+"MAX(csn) FROM StatementEntity_trk  \n"+"WHERE  clientId = ? \n"+"AND epk = \n"+"StatementEntity.statementUid \n"+"AND rx), 0) \n"+"AND statementLastChangedBy != ?))")
      _stmtToClose = _stmt
      // All three placeholders take the same clientId, in the order the question marks appear: the
      // zero test, the tracker clientId match and the lastChangedBy comparison.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Only the first row is read, and if the query returns nothing, _result stays null.
      if(_resultSet.next()) {
        // The JDBC primitive getters (getLong, getInt, getBoolean, getByte, getFloat) return 0 or
        // false for an SQL NULL, so null numeric columns arrive on the entity as zero values.
        // getString returns null for a NULL text column.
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
        val tmp_statementLct = _resultSet.getLong("statementLct")
        val tmp_extensionProgress = _resultSet.getInt("extensionProgress")
        val tmp_contentEntryRoot = _resultSet.getBoolean("contentEntryRoot")
        val tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        val tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        val tmp_statementClazzUid = _resultSet.getLong("statementClazzUid")
        // All values are read into locals before the entity is built, so an SQLException from a
        // missing column is thrown before any object is created.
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
        _entity.statementLct = tmp_statementLct
        _entity.extensionProgress = tmp_extensionProgress
        _entity.contentEntryRoot = tmp_contentEntryRoot
        _entity.statementContentEntryUid = tmp_statementContentEntryUid
        _entity.statementLearnerGroupUid = tmp_statementLearnerGroupUid
        _entity.statementClazzUid = tmp_statementClazzUid
        _result = _entity
      }
    }catch(_e: SQLException) {
      // SQL failures are printed and then rethrown inside an unchecked RuntimeException. Callers
      // therefore never see a checked SQLException, and a null result only ever means that no row
      // matched, never that the query failed.
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      // Resources are closed in reverse order of opening: result set, then statement, then
      // connection. The safe call skips any holder that was never assigned because an earlier step
      // failed.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Looks up a statement by its statementId text. The inner select matches statementId and keeps
   * one row with LIMIT 1, and then the same client filter as getOneStatement decides whether that
   * row is returned. The result is null when no row has the id or when the row is filtered out. If
   * several rows share the statementId, only one of them reaches the filter.
   */
  override fun findByStatementId(id: String, clientId: Int): StatementEntity? {
    var _result: StatementEntity? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId = ? LIMIT 1) AS StatementEntity WHERE (( ? = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \n"+"MAX(csn) FROM StatementEntity_trk  \n"+"WHERE  clientId = ? \n"+"AND epk = \n"+"StatementEntity.statementUid \n"+"AND rx), 0) \n"+"AND statementLastChangedBy != ?))")
      _stmtToClose = _stmt
      // The id is bound first because its placeholder sits in the inner select, which comes before
      // the outer filter in the text. Placeholders 2 to 4 all receive clientId for the zero test,
      // the tracker match and the lastChangedBy check. Reordering these calls would put values
      // into the wrong slots.
      _stmt.setString(1, id)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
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
        val tmp_statementLct = _resultSet.getLong("statementLct")
        val tmp_extensionProgress = _resultSet.getInt("extensionProgress")
        val tmp_contentEntryRoot = _resultSet.getBoolean("contentEntryRoot")
        val tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        val tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        val tmp_statementClazzUid = _resultSet.getLong("statementClazzUid")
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
        _entity.statementLct = tmp_statementLct
        _entity.extensionProgress = tmp_extensionProgress
        _entity.contentEntryRoot = tmp_contentEntryRoot
        _entity.statementContentEntryUid = tmp_statementContentEntryUid
        _entity.statementLearnerGroupUid = tmp_statementLearnerGroupUid
        _entity.statementClazzUid = tmp_statementClazzUid
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Fetches every statement whose statementId is in the given list and that passes the client
   * filter, and returns an empty list when nothing matches. The ids are sent as a single array
   * parameter. The IN test matches each stored row at most once, so duplicate ids in the input do
   * not produce duplicate rows.
   */
  override fun findByStatementIdList(id: List<String>, clientId: Int): List<StatementEntity> {
    val _result = mutableListOf<StatementEntity>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Databases without JDBC array support get the IN (?) list expanded by a proxy statement
      val _stmt = if(_db.jdbcArraySupported) {
        // With array support, the query text goes through _db.adjustQueryWithSelectInParam before
        // it is prepared. The list is later bound as a real SQL array.
        _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId IN (?)) AS StatementEntity WHERE (( ? = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \n"+"MAX(csn) FROM StatementEntity_trk  \n"+"WHERE  clientId = ? \n"+"AND epk = \n"+"StatementEntity.statementUid \n"+"AND rx), 0) \n"+"AND statementLastChangedBy != ?))"))
      }else {
        PreparedStatementArrayProxy("SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId IN (?)) AS StatementEntity WHERE (( ? = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \n"+"MAX(csn) FROM StatementEntity_trk  \n"+"WHERE  clientId = ? \n"+"AND epk = \n"+"StatementEntity.statementUid \n"+"AND rx), 0) \n"+"AND statementLastChangedBy != ?))", _con)
      }
      _stmtToClose = _stmt
      // The array value must fit the statement type chosen above. A prepared statement gets an
      // array created by the connection with element type TEXT, and the proxy gets one from
      // PreparedStatementArrayProxy.createArrayOf. The three placeholders that follow take
      // clientId, as in the single-row lookups.
      _stmt.setArray(1, if(_db.jdbcArraySupported) _con.createArrayOf("TEXT", id.toTypedArray()) else PreparedStatementArrayProxy.createArrayOf("TEXT", id.toTypedArray()))
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Unlike the single-row lookups, this loop maps and appends every returned row. The query
      // has no ORDER BY, so the rows come in whatever order the database returns them.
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
        val tmp_statementLct = _resultSet.getLong("statementLct")
        val tmp_extensionProgress = _resultSet.getInt("extensionProgress")
        val tmp_contentEntryRoot = _resultSet.getBoolean("contentEntryRoot")
        val tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        val tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        val tmp_statementClazzUid = _resultSet.getLong("statementClazzUid")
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
        _entity.statementLct = tmp_statementLct
        _entity.extensionProgress = tmp_extensionProgress
        _entity.contentEntryRoot = tmp_contentEntryRoot
        _entity.statementContentEntryUid = tmp_statementContentEntryUid
        _entity.statementLearnerGroupUid = tmp_statementLearnerGroupUid
        _entity.statementClazzUid = tmp_statementClazzUid
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Reads one row from PERSON with LIMIT 1 and applies the same client filter, using
   * personMasterChangeSeqNum, Person_trk and personLastChangedBy. Returns null when the table is
   * empty or when that single row is filtered out.
   */
  override fun getPerson(clientId: Int): Person? {
    var _result: Person? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The inner select is aliased as Person so that the correlated tracker lookup in the outer
      // filter can refer to Person.personUid. The same aliasing lets the other queries name their
      // entity key in the tracker subquery.
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM PERSON LIMIT 1) AS Person WHERE (( ? = 0 OR personMasterChangeSeqNum > COALESCE((SELECT \n"+"MAX(csn) FROM Person_trk  \n"+"WHERE  clientId = ? \n"+"AND epk = \n"+"Person.personUid \n"+"AND rx), 0) \n"+"AND personLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        // Columns such as dateOfBirth, gender and personGroupUid go through primitive getters, so
        // a NULL stored in the row becomes 0 on the entity rather than null. The text columns keep
        // null.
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
        val tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        val tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        val tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        val tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val tmp_personLct = _resultSet.getLong("personLct")
        val tmp_personCountry = _resultSet.getString("personCountry")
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
        _entity.personGoldoziType = tmp_personGoldoziType
        _entity.personWeGroupUid = tmp_personWeGroupUid
        _entity.personCreatedBy = tmp_personCreatedBy
        _entity.personMasterChangeSeqNum = tmp_personMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = tmp_personLocalChangeSeqNum
        _entity.personLastChangedBy = tmp_personLastChangedBy
        _entity.personLct = tmp_personLct
        _entity.personCountry = tmp_personCountry
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Returns one XLangMapEntry or null, using the same single-row-then-filter shape. The filter
   * here uses statementLangMapMasterCsn and statementLangMapLcb, and it matches XLangMapEntry_trk
   * on statementLangMapUid.
   */
  override fun getXLangMap(clientId: Int): XLangMapEntry? {
    var _result: XLangMapEntry? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM XLangMapEntry LIMIT 1) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapMasterCsn > COALESCE((SELECT \n"+"MAX(csn) FROM XLangMapEntry_trk  \n"+"WHERE  clientId = ? \n"+"AND epk = \n"+"XLangMapEntry.statementLangMapUid \n"+"AND rx), 0) \n"+"AND statementLangMapLcb != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
        val tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
        val tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
        val tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
        val tmp_valueLangMap = _resultSet.getString("valueLangMap")
        // This table's csn and last-changed-by columns are read with getInt because the fields
        // they fill are Int-typed. The matching statement and person columns are read as Long.
        val tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
        val tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
        val tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
        val tmp_statementLangMapLct = _resultSet.getLong("statementLangMapLct")
        val tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
        val _entity = XLangMapEntry()
        _entity.verbLangMapUid = tmp_verbLangMapUid
        _entity.objectLangMapUid = tmp_objectLangMapUid
        _entity.languageLangMapUid = tmp_languageLangMapUid
        _entity.languageVariantLangMapUid = tmp_languageVariantLangMapUid
        _entity.valueLangMap = tmp_valueLangMap
        _entity.statementLangMapMasterCsn = tmp_statementLangMapMasterCsn
        _entity.statementLangMapLocalCsn = tmp_statementLangMapLocalCsn
        _entity.statementLangMapLcb = tmp_statementLangMapLcb
        _entity.statementLangMapLct = tmp_statementLangMapLct
        _entity.statementLangMapUid = tmp_statementLangMapUid
        _result = _entity
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Pages through the statements that one person made on one content entry within one
   * registration, newest first, together with the verb and its display texts. Only statements the
   * account person may see through ScopedGrant and group membership are included. Returns an empty
   * list when nothing matches or when the offset is past the end of the results.
   */
  override
      fun findSessionDetailForPerson(contentEntryUid: Long, accountPersonUid: Long, personUid: Long,
      contextRegistration: String, offset: Int, limit: Int, clientId: Int):
      List<StatementWithSessionDetailDisplay> {
    val _result = mutableListOf<StatementWithSessionDetailDisplay>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Visibility comes from the two inner joins. A ScopedGrant row must match one of four table
      // and entity pairings and have at least one bit of the permission mask set. Its group must
      // also contain the person bound at the first placeholder. The left joins add the verb and
      // the language-map texts for verb and object, leaving them null when absent. A statement
      // matched by more than one grant or map entry yields one row per match. The outer WHERE
      // passes a row when either the verb half or the statement half of the client filter holds.
      val _stmt = _con.prepareStatement("SELECT * FROM (\n"+"\n"+"        SELECT StatementEntity.*, VerbEntity.*, \n"+"            verbLangMap.valueLangMap AS verbDisplay, \n"+"            xobjectMap.valueLangMap AS objectDisplay \n"+"        FROM StatementEntity\n"+"                 JOIN ScopedGrant \n"+"                    ON \n"+"            ((ScopedGrant.sgTableId = -2\n"+"                AND ScopedGrant.sgEntityUid = -2)\n"+"             OR (ScopedGrant.sgTableId = 9\n"+"                AND ScopedGrant.sgEntityUid = StatementEntity.statementPersonUid)\n"+"             OR (ScopedGrant.sgTableId = 6\n"+"                AND ScopedGrant.sgEntityUid = StatementEntity.statementClazzUid)\n"+"             OR (ScopedGrant.sgTableId = 164\n"+"                AND ScopedGrant.sgEntityUid = (\n"+"                    SELECT clazzSchoolUid\n"+"                      FROM Clazz\n"+"                     WHERE clazzUid = StatementEntity.statementClazzUid))\n"+"             )\n"+"        \n"+"                    AND (ScopedGrant.sgPermissions & 549755813888) > 0\n"+"                 JOIN PersonGroupMember \n"+"                    ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid  \n"+"                AND PersonGroupMember.groupMemberPersonUid = ?\n"+"                LEFT JOIN VerbEntity \n"+"                    ON VerbEntity.verbUid = StatementEntity.statementVerbUid \n"+"                LEFT JOIN XLangMapEntry verbLangMap \n"+"                    ON verbLangMap.verbLangMapUid = VerbEntity.verbUid\n"+"                LEFT JOIN XLangMapEntry xobjectMap \n"+"                    ON xobjectMap.objectLangMapUid = StatementEntity.xObjectUid\n"+"         WHERE statementContentEntryUid = ? \n"+"            AND statementPersonUid = ? \n"+"            AND contextRegistration = ? \n"+"         ORDER BY StatementEntity.timestamp DESC\n"+"         \n"+") AS StatementWithSessionDetailDisplay WHERE (( ? = 0 OR verbMasterChangeSeqNum > COALESCE((SELECT \n"+"MAX(csn) FROM VerbEntity_trk  \n"+"WHERE  clientId = ? \n"+"AND epk = \n"+"StatementWithSessionDetailDisplay.verbUid \n"+"AND rx), 0) \n"+"AND verbLastChangedBy != ?) OR ( ? = 0 OR statementMasterChangeSeqNum > COALESCE((SELECT \n"+"MAX(csn) FROM StatementEntity_trk  \n"+"WHERE  clientId = ? \n"+"AND epk = \n"+"StatementWithSessionDetailDisplay.statementUid \n"+"AND rx), 0) \n"+"AND statementLastChangedBy != ?)) LIMIT ? OFFSET ?")
      _stmtToClose = _stmt
      // Placeholders are bound in their order in the SQL text, not in the order of the method
      // parameters. accountPersonUid goes to the group-member check, then contentEntryUid,
      // personUid and contextRegistration go to the inner WHERE.
      _stmt.setLong(1, accountPersonUid)
      _stmt.setLong(2, contentEntryUid)
      _stmt.setLong(3, personUid)
      _stmt.setString(4, contextRegistration)
      // Placeholders 5 to 7 serve the verb half of the client filter and placeholders 8 to 10 the
      // statement half. In each half they are the zero test, the tracker clientId and the
      // last-changed-by check, and all six take clientId. With clientId 0, both halves are true
      // and every visible row passes.
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      // limit is bound before offset because LIMIT comes before OFFSET in the SQL, even though the
      // method receives offset first. Example: offset 20 and limit 10 return the 21st to 30th rows
      // of the filtered result.
      _stmt.setInt(11, limit)
      _stmt.setInt(12, offset)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row becomes a StatementWithSessionDetailDisplay that carries the two display strings
      // plus every statement column read by the other methods.
      while(_resultSet.next()) {
        // verbDisplay and objectDisplay come from the AS aliases in the select. They are null when
        // the matching left join found no language-map entry.
        val tmp_verbDisplay = _resultSet.getString("verbDisplay")
        val tmp_objectDisplay = _resultSet.getString("objectDisplay")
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
        val tmp_statementLct = _resultSet.getLong("statementLct")
        val tmp_extensionProgress = _resultSet.getInt("extensionProgress")
        val tmp_contentEntryRoot = _resultSet.getBoolean("contentEntryRoot")
        val tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        val tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        val tmp_statementClazzUid = _resultSet.getLong("statementClazzUid")
        val _entity = StatementWithSessionDetailDisplay()
        _entity.verbDisplay = tmp_verbDisplay
        _entity.objectDisplay = tmp_objectDisplay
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
        _entity.statementLct = tmp_statementLct
        _entity.extensionProgress = tmp_extensionProgress
        _entity.contentEntryRoot = tmp_contentEntryRoot
        _entity.statementContentEntryUid = tmp_statementContentEntryUid
        _entity.statementLearnerGroupUid = tmp_statementLearnerGroupUid
        _entity.statementClazzUid = tmp_statementClazzUid
        // The verb is only attached when the left join returned at least one non-null verb column
        var _verb_nullFieldCount = 0
        // wasNull reports only on the column read most recently, so it has to be called straight
        // after each getter. The seven checks count how many of the verb columns were NULL.
        val tmp_verbUid = _resultSet.getLong("verbUid")
        if(_resultSet.wasNull()) _verb_nullFieldCount++
        val tmp_urlId = _resultSet.getString("urlId")
        if(_resultSet.wasNull()) _verb_nullFieldCount++
        val tmp_verbInActive = _resultSet.getBoolean("verbInActive")
        if(_resultSet.wasNull()) _verb_nullFieldCount++
        val tmp_verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
        if(_resultSet.wasNull()) _verb_nullFieldCount++
        val tmp_verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
        if(_resultSet.wasNull()) _verb_nullFieldCount++
        val tmp_verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
        if(_resultSet.wasNull()) _verb_nullFieldCount++
        val tmp_verbLct = _resultSet.getLong("verbLct")
        if(_resultSet.wasNull()) _verb_nullFieldCount++
        if(_verb_nullFieldCount < 7) {
          // A VerbEntity is created only while the property is still null. Otherwise the existing
          // object is filled in place, field by field.
          if(_entity.verb == null) {
            _entity.verb = VerbEntity()
          }
          _entity.verb!!.verbUid = tmp_verbUid
          _entity.verb!!.urlId = tmp_urlId
          _entity.verb!!.verbInActive = tmp_verbInActive
          _entity.verb!!.verbMasterChangeSeqNum = tmp_verbMasterChangeSeqNum
          _entity.verb!!.verbLocalChangeSeqNum = tmp_verbLocalChangeSeqNum
          _entity.verb!!.verbLastChangedBy = tmp_verbLastChangedBy
          _entity.verb!!.verbLct = tmp_verbLct
        }
        // Rows are appended in the order the result set delivers them, which follows the timestamp
        // ordering and paging applied in the query.
        _result.add(_entity)
      }
    }catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    }finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // The list is returned even when empty, and an SQL failure never reaches this return because
    // it is rethrown above as a RuntimeException.
    return _result
  }
}
