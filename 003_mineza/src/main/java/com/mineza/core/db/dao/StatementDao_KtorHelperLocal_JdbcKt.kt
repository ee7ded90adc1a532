/*
 * Reads StatementEntity, Person and XLangMapEntry rows over plain JDBC and maps each column, by
 * name, onto a new entity object. Every method follows the same path: it opens a connection from
 * _db, prepares a query, binds parameters by position, copies the matching row or rows into
 * entities, and closes the result set, statement and connection in a finally block. Each query
 * wraps an inner SELECT in an outer filter driven by clientId, which compares the row's local
 * change sequence number against the highest csn in that table's _trk table. The methods share no
 * state except _db, so they can be called in any order. SQL errors are printed and rethrown
 * unchecked.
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
 * Implements the abstract queries of StatementDao_KtorHelperLocal against the DoorDatabase held in
 * _db. No connection is kept between calls: each method opens its own and closes it before
 * returning, so an instance holds no open JDBC resources once a call ends.
 */
public class StatementDao_KtorHelperLocal_JdbcKt(
    public val _db: DoorDatabase
) : StatementDao_KtorHelperLocal() {
  /**
   * Returns at most one StatementEntity, or null. The clientId filter is applied to the single row
   * the inner query picks, so the result can be null even when the table is not empty.
   */
  public override fun getOneStatement(clientId: Int): StatementEntity? {
    // Stays null unless the query yields a row, and null is what the caller then receives.
    var _result: StatementEntity? = null
    // The three handles start as null so the finally block closes only what was actually opened,
    // for example when openConnection throws before any statement exists.
    var _con = null as Connection?
    var _stmt = null as PreparedStatement?
    var _resultSet = null as ResultSet?
    try {
      _con = _db.openConnection()
      // The inner SELECT keeps one arbitrary row because it has no ORDER BY. Since AND binds
      // tighter than OR, the outer WHERE reads "clientId = 0 OR (localSeq > maxCsn AND
      // lastChangedBy != clientId)". Here maxCsn is the largest csn in StatementEntity_trk for
      // this clientId and statementUid with rx true, or 0 if there is none. Example: clientId 0
      // keeps the row. For clientId 5, a row with localSeq 12, maxCsn 10 and lastChangedBy 3 is
      // kept. The same row with maxCsn 12 is dropped, and so is one with lastChangedBy 5.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * From StatementEntity LIMIT 1) AS StatementEntity WHERE (( ? = 0 OR statementLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != ?))")
      // JDBC placeholders are positional, so the same clientId is bound to each of the three "?"
      // marks, in order: the zero test, the _trk clientId and the lastChangedBy comparison.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      // Reads only the first row, and the inner LIMIT 1 means at most one can arrive anyway.
      if(_resultSet.next()) {
        val _entity = StatementEntity()
        // Columns are read by name, so a renamed column fails here with an SQLException. For SQL
        // NULL, the JDBC primitive getters (getLong, getInt, getFloat, getByte, getBoolean) return
        // 0 or false, while getString returns null.
        val _tmpStatementUid = _resultSet.getLong("statementUid")
        _entity.statementUid = _tmpStatementUid
        val _tmpStatementId = _resultSet.getString("statementId")
        _entity.statementId = _tmpStatementId
        val _tmpStatementPersonUid = _resultSet.getLong("statementPersonUid")
        _entity.statementPersonUid = _tmpStatementPersonUid
        val _tmpStatementVerbUid = _resultSet.getLong("statementVerbUid")
        _entity.statementVerbUid = _tmpStatementVerbUid
        val _tmpXObjectUid = _resultSet.getLong("xObjectUid")
        _entity.xObjectUid = _tmpXObjectUid
        val _tmpSubStatementActorUid = _resultSet.getLong("subStatementActorUid")
        _entity.subStatementActorUid = _tmpSubStatementActorUid
        val _tmpSubstatementVerbUid = _resultSet.getLong("substatementVerbUid")
        _entity.substatementVerbUid = _tmpSubstatementVerbUid
        val _tmpSubStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        _entity.subStatementObjectUid = _tmpSubStatementObjectUid
        val _tmpAgentUid = _resultSet.getLong("agentUid")
        _entity.agentUid = _tmpAgentUid
        val _tmpInstructorUid = _resultSet.getLong("instructorUid")
        _entity.instructorUid = _tmpInstructorUid
        val _tmpAuthorityUid = _resultSet.getLong("authorityUid")
        _entity.authorityUid = _tmpAuthorityUid
        val _tmpTeamUid = _resultSet.getLong("teamUid")
        _entity.teamUid = _tmpTeamUid
        val _tmpResultCompletion = _resultSet.getBoolean("resultCompletion")
        _entity.resultCompletion = _tmpResultCompletion
        // resultSuccess is read as a single byte rather than a boolean, so the entity can hold
        // more than two states.
        val _tmpResultSuccess = _resultSet.getByte("resultSuccess")
        _entity.resultSuccess = _tmpResultSuccess
        val _tmpResultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        _entity.resultScoreScaled = _tmpResultScoreScaled
        val _tmpResultScoreRaw = _resultSet.getLong("resultScoreRaw")
        _entity.resultScoreRaw = _tmpResultScoreRaw
        val _tmpResultScoreMin = _resultSet.getLong("resultScoreMin")
        _entity.resultScoreMin = _tmpResultScoreMin
        val _tmpResultScoreMax = _resultSet.getLong("resultScoreMax")
        _entity.resultScoreMax = _tmpResultScoreMax
        val _tmpResultDuration = _resultSet.getLong("resultDuration")
        _entity.resultDuration = _tmpResultDuration
        val _tmpResultResponse = _resultSet.getString("resultResponse")
        _entity.resultResponse = _tmpResultResponse
        val _tmpTimestamp = _resultSet.getLong("timestamp")
        _entity.timestamp = _tmpTimestamp
        val _tmpStored = _resultSet.getLong("stored")
        _entity.stored = _tmpStored
        val _tmpContextRegistration = _resultSet.getString("contextRegistration")
        _entity.contextRegistration = _tmpContextRegistration
        val _tmpContextPlatform = _resultSet.getString("contextPlatform")
        _entity.contextPlatform = _tmpContextPlatform
        val _tmpContextStatementId = _resultSet.getString("contextStatementId")
        _entity.contextStatementId = _tmpContextStatementId
        val _tmpFullStatement = _resultSet.getString("fullStatement")
        _entity.fullStatement = _tmpFullStatement
        val _tmpStatementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        _entity.statementMasterChangeSeqNum = _tmpStatementMasterChangeSeqNum
        val _tmpStatementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        _entity.statementLocalChangeSeqNum = _tmpStatementLocalChangeSeqNum
        val _tmpStatementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        _entity.statementLastChangedBy = _tmpStatementLastChangedBy
        val _tmpExtensionProgress = _resultSet.getInt("extensionProgress")
        _entity.extensionProgress = _tmpExtensionProgress
        val _tmpStatementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        _entity.statementContentEntryUid = _tmpStatementContentEntryUid
        val _tmpStatementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        _entity.statementLearnerGroupUid = _tmpStatementLearnerGroupUid
        // The entity is published to _result only after every column is copied. If a getter throws
        // partway through, null is never replaced by a half-filled object.
        _result = _entity
      }
    } catch(_ex: SQLException) {
      // The SQLException is printed and then wrapped in an unchecked RuntimeException, so callers
      // need no checked-exception handling, and the cause stays available. Other exception types
      // are not caught, but the finally block still closes everything.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      // Closing runs in reverse order of opening (result set, statement, connection). The safe
      // calls skip handles that are still null.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Null here means either no row in the inner query or a row removed by the clientId filter;
    // the caller cannot tell which.
    return _result
  }

  /**
   * Looks up a statement by its statementId string, then applies the same clientId filter, so a
   * statement that exists may still come back as null.
   */
  public override fun findByStatementId(id: String, clientId: Int): StatementEntity? {
    var _result: StatementEntity? = null
    var _con = null as Connection?
    var _stmt = null as PreparedStatement?
    var _resultSet = null as ResultSet?
    try {
      _con = _db.openConnection()
      // The inner query filters on statementId and keeps one row before the outer filter runs. It
      // therefore has four placeholders: the id first, then the same three clientId slots used in
      // getOneStatement.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId = ? LIMIT 1) AS StatementEntity WHERE (( ? = 0 OR statementLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != ?))")
      // Position 1 belongs to the inner statementId; the clientId bindings shift to positions 2 to
      // 4 to match the order of the placeholders in the SQL text.
      _stmt.setString(1, id)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row is mapped. If several rows shared a statementId, the inner LIMIT 1 has
      // already picked one, with no defined order.
      if(_resultSet.next()) {
        val _entity = StatementEntity()
        val _tmpStatementUid = _resultSet.getLong("statementUid")
        _entity.statementUid = _tmpStatementUid
        val _tmpStatementId = _resultSet.getString("statementId")
        _entity.statementId = _tmpStatementId
        val _tmpStatementPersonUid = _resultSet.getLong("statementPersonUid")
        _entity.statementPersonUid = _tmpStatementPersonUid
        val _tmpStatementVerbUid = _resultSet.getLong("statementVerbUid")
        _entity.statementVerbUid = _tmpStatementVerbUid
        val _tmpXObjectUid = _resultSet.getLong("xObjectUid")
        _entity.xObjectUid = _tmpXObjectUid
        val _tmpSubStatementActorUid = _resultSet.getLong("subStatementActorUid")
        _entity.subStatementActorUid = _tmpSubStatementActorUid
        val _tmpSubstatementVerbUid = _resultSet.getLong("substatementVerbUid")
        _entity.substatementVerbUid = _tmpSubstatementVerbUid
        val _tmpSubStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        _entity.subStatementObjectUid = _tmpSubStatementObjectUid
        val _tmpAgentUid = _resultSet.getLong("agentUid")
        _entity.agentUid = _tmpAgentUid
        val _tmpInstructorUid = _resultSet.getLong("instructorUid")
        _entity.instructorUid = _tmpInstructorUid
        val _tmpAuthorityUid = _resultSet.getLong("authorityUid")
        _entity.authorityUid = _tmpAuthorityUid
        val _tmpTeamUid = _resultSet.getLong("teamUid")
        _entity.teamUid = _tmpTeamUid
        val _tmpResultCompletion = _resultSet.getBoolean("resultCompletion")
        _entity.resultCompletion = _tmpResultCompletion
        val _tmpResultSuccess = _resultSet.getByte("resultSuccess")
        _entity.resultSuccess = _tmpResultSuccess
        val _tmpResultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        _entity.resultScoreScaled = _tmpResultScoreScaled
        val _tmpResultScoreRaw = _resultSet.getLong("resultScoreRaw")
        _entity.resultScoreRaw = _tmpResultScoreRaw
        val _tmpResultScoreMin = _resultSet.getLong("resultScoreMin")
        _entity.resultScoreMin = _tmpResultScoreMin
        val _tmpResultScoreMax = _resultSet.getLong("resultScoreMax")
        _entity.resultScoreMax = _tmpResultScoreMax
        val _tmpResultDuration = _resultSet.getLong("resultDuration")
        _entity.resultDuration = _tmpResultDuration
        val _tmpResultResponse = _resultSet.getString("resultResponse")
        _entity.resultResponse = _tmpResultResponse
        val _tmpTimestamp = _resultSet.getLong("timestamp")
        _entity.timestamp = _tmpTimestamp
        val _tmpStored = _resultSet.getLong("stored")
        _entity.stored = _tmpStored
        val _tmpContextRegistration = _resultSet.getString("contextRegistration")
        _entity.contextRegistration = _tmpContextRegistration
        val _tmpContextPlatform = _resultSet.getString("contextPlatform")
        _entity.contextPlatform = _tmpContextPlatform
        val _tmpContextStatementId = _resultSet.getString("contextStatementId")
        _entity.contextStatementId = _tmpContextStatementId
        val _tmpFullStatement = _resultSet.getString("fullStatement")
        _entity.fullStatement = _tmpFullStatement
        val _tmpStatementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        _entity.statementMasterChangeSeqNum = _tmpStatementMasterChangeSeqNum
        val _tmpStatementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        _entity.statementLocalChangeSeqNum = _tmpStatementLocalChangeSeqNum
        val _tmpStatementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        _entity.statementLastChangedBy = _tmpStatementLastChangedBy
        val _tmpExtensionProgress = _resultSet.getInt("extensionProgress")
        _entity.extensionProgress = _tmpExtensionProgress
        val _tmpStatementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        _entity.statementContentEntryUid = _tmpStatementContentEntryUid
        val _tmpStatementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        _entity.statementLearnerGroupUid = _tmpStatementLearnerGroupUid
        // Same all-or-nothing publication as in getOneStatement: _result stays null until the
        // whole row is copied.
        _result = _entity
      }
    } catch(_ex: SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Returns every StatementEntity whose statementId is in the given list and which passes the
   * clientId filter. The order of rows is whatever the database returns, since no ORDER BY is
   * applied.
   */
  public override fun findByStatementIdList(id: List<String>, clientId: Int): List<StatementEntity> {
    // Starts empty, so a query with no surviving rows returns an empty list rather than null.
    var _result: MutableList<StatementEntity> = mutableListOf<StatementEntity>()
    var _con = null as Connection?
    var _stmt = null as PreparedStatement?
    var _resultSet = null as ResultSet?
    try {
      _con = _db.openConnection()
      // When _db reports JDBC array support, the SQL first goes through
      // _db.adjustQueryWithSelectInParam and is prepared on the connection. Otherwise the
      // unchanged SQL goes to PreparedStatementArrayProxy together with the connection. Both
      // branches carry the same query text.
      _stmt = if(_db.jdbcArraySupported)  _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId IN (?)) AS StatementEntity WHERE (( ? = 0 OR statementLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != ?))")) else PreparedStatementArrayProxy("SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId IN (?)) AS StatementEntity WHERE (( ? = 0 OR statementLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM StatementEntity_trk  \nWHERE  clientId = ? \nAND epk = \nStatementEntity.statementUid \nAND rx), 0) \nAND statementLastChangedBy != ?))", _con)
      // The list becomes a typed array of "TEXT" values. The array is created by the same
      // mechanism as the statement chosen above, so both branches stay consistent.
      val _sqlArray = if(_db.jdbcArraySupported)  _con.createArrayOf("TEXT", id.toTypedArray()) else PreparedStatementArrayProxy.createArrayOf("TEXT",id.toTypedArray())
      // The whole id list binds to the single "IN (?)" placeholder at position 1. The clientId
      // slots therefore start at position 2, as in findByStatementId.
      _stmt.setArray(1, _sqlArray)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // Unlike the single-row methods, this loop maps every row that passes the filter.
      while(_resultSet.next()) {
        val _entity = StatementEntity()
        val _tmpStatementUid = _resultSet.getLong("statementUid")
        _entity.statementUid = _tmpStatementUid
        val _tmpStatementId = _resultSet.getString("statementId")
        _entity.statementId = _tmpStatementId
        val _tmpStatementPersonUid = _resultSet.getLong("statementPersonUid")
        _entity.statementPersonUid = _tmpStatementPersonUid
        val _tmpStatementVerbUid = _resultSet.getLong("statementVerbUid")
        _entity.statementVerbUid = _tmpStatementVerbUid
        val _tmpXObjectUid = _resultSet.getLong("xObjectUid")
        _entity.xObjectUid = _tmpXObjectUid
        val _tmpSubStatementActorUid = _resultSet.getLong("subStatementActorUid")
        _entity.subStatementActorUid = _tmpSubStatementActorUid
        val _tmpSubstatementVerbUid = _resultSet.getLong("substatementVerbUid")
        _entity.substatementVerbUid = _tmpSubstatementVerbUid
        val _tmpSubStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        _entity.subStatementObjectUid = _tmpSubStatementObjectUid
        val _tmpAgentUid = _resultSet.getLong("agentUid")
        _entity.agentUid = _tmpAgentUid
        val _tmpInstructorUid = _resultSet.getLong("instructorUid")
        _entity.instructorUid = _tmpInstructorUid
        val _tmpAuthorityUid = _resultSet.getLong("authorityUid")
        _entity.authorityUid = _tmpAuthorityUid
        val _tmpTeamUid = _resultSet.getLong("teamUid")
        _entity.teamUid = _tmpTeamUid
        val _tmpResultCompletion = _resultSet.getBoolean("resultCompletion")
        _entity.resultCompletion = _tmpResultCompletion
        val _tmpResultSuccess = _resultSet.getByte("resultSuccess")
        _entity.resultSuccess = _tmpResultSuccess
        val _tmpResultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        _entity.resultScoreScaled = _tmpResultScoreScaled
        val _tmpResultScoreRaw = _resultSet.getLong("resultScoreRaw")
        _entity.resultScoreRaw = _tmpResultScoreRaw
        val _tmpResultScoreMin = _resultSet.getLong("resultScoreMin")
        _entity.resultScoreMin = _tmpResultScoreMin
        val _tmpResultScoreMax = _resultSet.getLong("resultScoreMax")
        _entity.resultScoreMax = _tmpResultScoreMax
        val _tmpResultDuration = _resultSet.getLong("resultDuration")
        _entity.resultDuration = _tmpResultDuration
        val _tmpResultResponse = _resultSet.getString("resultResponse")
        _entity.resultResponse = _tmpResultResponse
        val _tmpTimestamp = _resultSet.getLong("timestamp")
        _entity.timestamp = _tmpTimestamp
        val _tmpStored = _resultSet.getLong("stored")
        _entity.stored = _tmpStored
        val _tmpContextRegistration = _resultSet.getString("contextRegistration")
        _entity.contextRegistration = _tmpContextRegistration
        val _tmpContextPlatform = _resultSet.getString("contextPlatform")
        _entity.contextPlatform = _tmpContextPlatform
        val _tmpContextStatementId = _resultSet.getString("contextStatementId")
        _entity.contextStatementId = _tmpContextStatementId
        val _tmpFullStatement = _resultSet.getString("fullStatement")
        _entity.fullStatement = _tmpFullStatement
        val _tmpStatementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        _entity.statementMasterChangeSeqNum = _tmpStatementMasterChangeSeqNum
        val _tmpStatementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        _entity.statementLocalChangeSeqNum = _tmpStatementLocalChangeSeqNum
        val _tmpStatementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        _entity.statementLastChangedBy = _tmpStatementLastChangedBy
        val _tmpExtensionProgress = _resultSet.getInt("extensionProgress")
        _entity.extensionProgress = _tmpExtensionProgress
        val _tmpStatementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        _entity.statementContentEntryUid = _tmpStatementContentEntryUid
        val _tmpStatementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        _entity.statementLearnerGroupUid = _tmpStatementLearnerGroupUid
        // Each row gets its own new StatementEntity, so the entities in the list never share an
        // instance.
        _result.add(_entity)
      }
    } catch(_ex: SQLException) {
      // A failure discards any rows collected so far: the partly filled list is never returned,
      // only the wrapped exception.
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Applies the same one-row-then-filter pattern to Person, comparing personLocalChangeSeqNum
   * against Person_trk and checking personLastChangedBy.
   */
  public override fun getPerson(clientId: Int): Person? {
    var _result: Person? = null
    var _con = null as Connection?
    var _stmt = null as PreparedStatement?
    var _resultSet = null as ResultSet?
    try {
      _con = _db.openConnection()
      // The inner query names the table PERSON and aliases the result as Person. The correlated
      // subquery's "epk = Person.personUid" refers to that alias, so the alias must stay in step
      // with the subquery.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM PERSON LIMIT 1) AS Person WHERE (( ? = 0 OR personLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Person_trk  \nWHERE  clientId = ? \nAND epk = \nPerson.personUid \nAND rx), 0) \nAND personLastChangedBy != ?))")
      // The three clientId bindings mirror getOneStatement: the zero test, the Person_trk clientId
      // and the personLastChangedBy comparison.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      // Only the first row can arrive, because of the inner LIMIT 1, and at most that one is
      // mapped.
      if(_resultSet.next()) {
        val _entity = Person()
        // The mapping must list the Person columns by their exact names. A NULL in gender or
        // dateOfBirth becomes 0, and a NULL in active or admin becomes false.
        val _tmpPersonUid = _resultSet.getLong("personUid")
        _entity.personUid = _tmpPersonUid
        val _tmpUsername = _resultSet.getString("username")
        _entity.username = _tmpUsername
        val _tmpFirstNames = _resultSet.getString("firstNames")
        _entity.firstNames = _tmpFirstNames
        val _tmpLastName = _resultSet.getString("lastName")
        _entity.lastName = _tmpLastName
        val _tmpEmailAddr = _resultSet.getString("emailAddr")
        _entity.emailAddr = _tmpEmailAddr
        val _tmpPhoneNum = _resultSet.getString("phoneNum")
        _entity.phoneNum = _tmpPhoneNum
        val _tmpGender = _resultSet.getInt("gender")
        _entity.gender = _tmpGender
        val _tmpActive = _resultSet.getBoolean("active")
        _entity.active = _tmpActive
        val _tmpAdmin = _resultSet.getBoolean("admin")
        _entity.admin = _tmpAdmin
        val _tmpPersonNotes = _resultSet.getString("personNotes")
        _entity.personNotes = _tmpPersonNotes
        val _tmpFatherName = _resultSet.getString("fatherName")
        _entity.fatherName = _tmpFatherName
        val _tmpFatherNumber = _resultSet.getString("fatherNumber")
        _entity.fatherNumber = _tmpFatherNumber
        val _tmpMotherName = _resultSet.getString("motherName")
        _entity.motherName = _tmpMotherName
        val _tmpMotherNum = _resultSet.getString("motherNum")
        _entity.motherNum = _tmpMotherNum
        // dateOfBirth is read as a Long, so the entity receives whatever number the column stores,
        // with 0 for NULL.
        val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
        _entity.dateOfBirth = _tmpDateOfBirth
        val _tmpPersonAddress = _resultSet.getString("personAddress")
        _entity.personAddress = _tmpPersonAddress
        val _tmpPersonOrgId = _resultSet.getString("personOrgId")
        _entity.personOrgId = _tmpPersonOrgId
        val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
        _entity.personGroupUid = _tmpPersonGroupUid
        val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _entity.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
        val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _entity.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
        val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _entity.personLastChangedBy = _tmpPersonLastChangedBy
        // As with statements, the Person is assigned to _result only after all its columns are
        // read.
        _result = _entity
      }
    } catch(_ex: SQLException) {
      _ex.printStackTrace()
      throw RuntimeException(_ex)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    return _result
  }

  /**
   * Applies the same pattern to XLangMapEntry. The filter compares statementLangMapLocalCsn
   * against XLangMapEntry_trk rows keyed on statementLangMapUid, and checks statementLangMapLcb
   * against clientId.
   */
  public override fun getXLangMap(clientId: Int): XLangMapEntry? {
    var _result: XLangMapEntry? = null
    var _con = null as Connection?
    var _stmt = null as PreparedStatement?
    var _resultSet = null as ResultSet?
    try {
      _con = _db.openConnection()
      // The outer filter uses this table's own column names: statementLangMapLocalCsn in place of
      // a LocalChangeSeqNum, and statementLangMapLcb in place of a LastChangedBy. The clientId is
      // bound to the three placeholders in the same order as in the other single-row queries.
      _stmt = _con.prepareStatement("SELECT * FROM (SELECT * FROM XLangMapEntry LIMIT 1) AS XLangMapEntry WHERE (( ? = 0 OR statementLangMapLocalCsn > COALESCE((SELECT \nMAX(csn) FROM XLangMapEntry_trk  \nWHERE  clientId = ? \nAND epk = \nXLangMapEntry.statementLangMapUid \nAND rx), 0) \nAND statementLangMapLcb != ?))")
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      if(_resultSet.next()) {
        val _entity = XLangMapEntry()
        // The uid columns are read as Long and valueLangMap as a String, which is null when the
        // column is NULL.
        val _tmpStatementLangMapUid = _resultSet.getLong("statementLangMapUid")
        _entity.statementLangMapUid = _tmpStatementLangMapUid
        val _tmpVerbLangMapUid = _resultSet.getLong("verbLangMapUid")
        _entity.verbLangMapUid = _tmpVerbLangMapUid
        val _tmpObjectLangMapUid = _resultSet.getLong("objectLangMapUid")
        _entity.objectLangMapUid = _tmpObjectLangMapUid
        val _tmpLanguageLangMapUid = _resultSet.getLong("languageLangMapUid")
        _entity.languageLangMapUid = _tmpLanguageLangMapUid
        val _tmpLanguageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
        _entity.languageVariantLangMapUid = _tmpLanguageVariantLangMapUid
        val _tmpValueLangMap = _resultSet.getString("valueLangMap")
        _entity.valueLangMap = _tmpValueLangMap
        // The three change-tracking columns are read as Int, whereas the statement and person
        // sequence numbers are read as Long. A change to the entity's field types must be matched
        // by the getter used here.
        val _tmpStatementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
        _entity.statementLangMapMasterCsn = _tmpStatementLangMapMasterCsn
        val _tmpStatementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
        _entity.statementLangMapLocalCsn = _tmpStatementLangMapLocalCsn
        val _tmpStatementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
        _entity.statementLangMapLcb = _tmpStatementLangMapLcb
        // The entry replaces null only once all nine columns are copied.
        _result = _entity
      }
    } catch(_ex: SQLException) {
      _ex.printStackTrace()
      // Same handling as elsewhere: print, then wrap in a RuntimeException that keeps the
      // SQLException as its cause.
      throw RuntimeException(_ex)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Null means the inner row was missing or was removed by the clientId filter.
    return _result
  }
}
