/*
 * Runs read-only SQL queries against a DoorDatabase over plain JDBC and copies each result row,
 * column by column, into StatementEntity, Person, XLangMapEntry or
 * StatementWithSessionDetailDisplay objects. Every method follows the same path: build the SQL
 * text, open a connection from _db, bind the placeholders in the order they appear in the text,
 * execute, map the row or rows, then close the result set, statement and connection in a finally
 * block. The queries share a filter keyed on clientId that compares each row's local change
 * sequence number and last-changed-by value against the matching _trk table. A clientId of 0 turns
 * that filter off. No state is shared between calls apart from _db, and the methods can be called
 * in any order.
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

/**
 * Implements the abstract queries of StatementDao_KtorHelperLocal with direct JDBC calls. Each
 * method is self-contained: it opens its own connection, reads the rows it needs, and closes every
 * JDBC resource before returning, so an instance holds no open connection between calls. SQL
 * failures reach callers as RuntimeException, never as a checked SQLException.
 */
class StatementDao_KtorHelperLocal_JdbcKt(
  val _db: DoorDatabase
) : StatementDao_KtorHelperLocal() {
  /**
   * Returns the first StatementEntity row that passes the clientId change filter, or null if there
   * is none. The inner LIMIT 1 picks one row before the filter runs. If that row fails the filter,
   * the result is null even when other rows in the table would pass. The inner query has no ORDER
   * BY, so which row is picked is up to the database.
   */
  public override fun getOneStatement(clientId: Int): StatementEntity? {
    // Stays null unless the query returns a row. That null is what the method returns when the
    // table is empty or the row is filtered out.
    var _result: com.mineza.lib.db.entities.StatementEntity? = null
    // All three JDBC handles start as null so the finally block can close only the ones that were
    // actually created before any failure.
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // The WHERE clause parses as "? = 0 OR (localCsn > COALESCE(maxCsn, 0) AND lastChangedBy !=
      // ?)", because AND binds tighter than OR. Example with clientId 5: a row with
      // statementLocalChangeSeqNum 12 passes if the highest csn in StatementEntity_trk for
      // clientId 5, the same epk and a true rx is 10, and statementLastChangedBy is 3. It fails if
      // that max is 12 or more, or if statementLastChangedBy is 5. With no tracker rows, COALESCE
      // gives 0, so any local csn above 0 passes.
      val _sql: String = """
          SELECT * FROM (SELECT * From StatementEntity LIMIT 1) AS StatementEntity
          WHERE ((
                 ? = 0 
              OR statementLocalChangeSeqNum > COALESCE(
                 (SELECT 
                  MAX(csn) FROM StatementEntity_trk  
                   WHERE  clientId = ? 
                    AND epk = 
                     StatementEntity.statementUid 
                    AND rx), 0) 
           AND statementLastChangedBy != ?))
          """.trimIndent()
      // The connection is opened inside the try so that a failure here is still wrapped and the
      // finally block still runs. Nothing has been opened yet at that point, so it has nothing to
      // close.
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // JDBC placeholders are numbered from 1 in the order they appear in the SQL text. Here all
      // three take clientId: the "= 0" switch, the clientId the tracker rows are matched on, and
      // the last-changed-by exclusion. Reordering the text would require renumbering these calls.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      // This is an if, not a loop, because the inner LIMIT 1 allows at most one row. Any further
      // rows would be ignored anyway.
      if(_resultSet.next()) {
        val _tmpStatementUid: Long
        // Columns are read by label, so the SELECT * column order does not matter, but each label
        // must exist in the table. JDBC getLong returns 0 for SQL NULL, so a NULL uid arrives as
        // 0.
        val _tmp_statementUid = _resultSet.getLong("statementUid")
        _tmpStatementUid = _tmp_statementUid
        // String columns keep SQL NULL as a Kotlin null, unlike the numeric and boolean reads,
        // which turn NULL into 0 or false.
        val _tmpStatementId: String?
        _tmpStatementId = _resultSet.getString("statementId")
        val _tmpStatementPersonUid: Long
        val _tmp_statementPersonUid = _resultSet.getLong("statementPersonUid")
        _tmpStatementPersonUid = _tmp_statementPersonUid
        val _tmpStatementVerbUid: Long
        val _tmp_statementVerbUid = _resultSet.getLong("statementVerbUid")
        _tmpStatementVerbUid = _tmp_statementVerbUid
        val _tmpXObjectUid: Long
        val _tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        _tmpXObjectUid = _tmp_xObjectUid
        val _tmpSubStatementActorUid: Long
        val _tmp_subStatementActorUid = _resultSet.getLong("subStatementActorUid")
        _tmpSubStatementActorUid = _tmp_subStatementActorUid
        val _tmpSubstatementVerbUid: Long
        val _tmp_substatementVerbUid = _resultSet.getLong("substatementVerbUid")
        _tmpSubstatementVerbUid = _tmp_substatementVerbUid
        val _tmpSubStatementObjectUid: Long
        val _tmp_subStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        _tmpSubStatementObjectUid = _tmp_subStatementObjectUid
        val _tmpAgentUid: Long
        val _tmp_agentUid = _resultSet.getLong("agentUid")
        _tmpAgentUid = _tmp_agentUid
        val _tmpInstructorUid: Long
        val _tmp_instructorUid = _resultSet.getLong("instructorUid")
        _tmpInstructorUid = _tmp_instructorUid
        val _tmpAuthorityUid: Long
        val _tmp_authorityUid = _resultSet.getLong("authorityUid")
        _tmpAuthorityUid = _tmp_authorityUid
        val _tmpTeamUid: Long
        val _tmp_teamUid = _resultSet.getLong("teamUid")
        _tmpTeamUid = _tmp_teamUid
        val _tmpResultCompletion: Boolean
        // getBoolean returns false for SQL NULL, so an unset completion flag cannot be told apart
        // from an explicit false.
        val _tmp_resultCompletion = _resultSet.getBoolean("resultCompletion")
        _tmpResultCompletion = _tmp_resultCompletion
        val _tmpResultSuccess: Byte
        // Read as a single byte. A stored value outside the byte range depends on how the driver
        // converts it.
        val _tmp_resultSuccess = _resultSet.getByte("resultSuccess")
        _tmpResultSuccess = _tmp_resultSuccess
        val _tmpResultScoreScaled: Float
        // getFloat returns 0.0 for SQL NULL, so a missing scaled score reads the same as a score
        // of zero.
        val _tmp_resultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        _tmpResultScoreScaled = _tmp_resultScoreScaled
        val _tmpResultScoreRaw: Long
        val _tmp_resultScoreRaw = _resultSet.getLong("resultScoreRaw")
        _tmpResultScoreRaw = _tmp_resultScoreRaw
        val _tmpResultScoreMin: Long
        val _tmp_resultScoreMin = _resultSet.getLong("resultScoreMin")
        _tmpResultScoreMin = _tmp_resultScoreMin
        val _tmpResultScoreMax: Long
        val _tmp_resultScoreMax = _resultSet.getLong("resultScoreMax")
        _tmpResultScoreMax = _tmp_resultScoreMax
        val _tmpResultDuration: Long
        val _tmp_resultDuration = _resultSet.getLong("resultDuration")
        _tmpResultDuration = _tmp_resultDuration
        val _tmpResultResponse: String?
        _tmpResultResponse = _resultSet.getString("resultResponse")
        val _tmpTimestamp: Long
        val _tmp_timestamp = _resultSet.getLong("timestamp")
        _tmpTimestamp = _tmp_timestamp
        val _tmpStored: Long
        val _tmp_stored = _resultSet.getLong("stored")
        _tmpStored = _tmp_stored
        val _tmpContextRegistration: String?
        _tmpContextRegistration = _resultSet.getString("contextRegistration")
        val _tmpContextPlatform: String?
        _tmpContextPlatform = _resultSet.getString("contextPlatform")
        val _tmpContextStatementId: String?
        _tmpContextStatementId = _resultSet.getString("contextStatementId")
        val _tmpFullStatement: String?
        _tmpFullStatement = _resultSet.getString("fullStatement")
        val _tmpStatementMasterChangeSeqNum: Long
        // The master sequence number is only copied. It is the local sequence number two lines
        // below that the SQL filter compares against the tracker table.
        val _tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        _tmpStatementMasterChangeSeqNum = _tmp_statementMasterChangeSeqNum
        val _tmpStatementLocalChangeSeqNum: Long
        val _tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        _tmpStatementLocalChangeSeqNum = _tmp_statementLocalChangeSeqNum
        val _tmpStatementLastChangedBy: Int
        // This is the same column the SQL excludes when it equals the caller's clientId, so a row
        // that passes a non-zero filter never carries that clientId here.
        val _tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        _tmpStatementLastChangedBy = _tmp_statementLastChangedBy
        val _tmpStatementLct: Long
        val _tmp_statementLct = _resultSet.getLong("statementLct")
        _tmpStatementLct = _tmp_statementLct
        val _tmpExtensionProgress: Int
        val _tmp_extensionProgress = _resultSet.getInt("extensionProgress")
        _tmpExtensionProgress = _tmp_extensionProgress
        val _tmpContentEntryRoot: Boolean
        val _tmp_contentEntryRoot = _resultSet.getBoolean("contentEntryRoot")
        _tmpContentEntryRoot = _tmp_contentEntryRoot
        val _tmpStatementContentEntryUid: Long
        val _tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        _tmpStatementContentEntryUid = _tmp_statementContentEntryUid
        val _tmpStatementLearnerGroupUid: Long
        val _tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        _tmpStatementLearnerGroupUid = _tmp_statementLearnerGroupUid
        val _tmpStatementClazzUid: Long
        val _tmp_statementClazzUid = _resultSet.getLong("statementClazzUid")
        _tmpStatementClazzUid = _tmp_statementClazzUid
        // All columns are read into locals first, and only then is a new entity filled. A read
        // failure partway through therefore leaves no half-built entity in _result.
        val _entity: StatementEntity = StatementEntity()
        _entity.statementUid = _tmpStatementUid
        // Both branches store the same value, so the effect is a plain copy that keeps null as
        // null. The same pattern repeats for every nullable string column below.
        if(_tmpStatementId == null) {
          _entity.statementId = null
        } else {
          _entity.statementId = _tmpStatementId
        }
        _entity.statementPersonUid = _tmpStatementPersonUid
        _entity.statementVerbUid = _tmpStatementVerbUid
        _entity.xObjectUid = _tmpXObjectUid
        _entity.subStatementActorUid = _tmpSubStatementActorUid
        _entity.substatementVerbUid = _tmpSubstatementVerbUid
        _entity.subStatementObjectUid = _tmpSubStatementObjectUid
        _entity.agentUid = _tmpAgentUid
        _entity.instructorUid = _tmpInstructorUid
        _entity.authorityUid = _tmpAuthorityUid
        _entity.teamUid = _tmpTeamUid
        _entity.resultCompletion = _tmpResultCompletion
        _entity.resultSuccess = _tmpResultSuccess
        _entity.resultScoreScaled = _tmpResultScoreScaled
        _entity.resultScoreRaw = _tmpResultScoreRaw
        _entity.resultScoreMin = _tmpResultScoreMin
        _entity.resultScoreMax = _tmpResultScoreMax
        _entity.resultDuration = _tmpResultDuration
        if(_tmpResultResponse == null) {
          _entity.resultResponse = null
        } else {
          _entity.resultResponse = _tmpResultResponse
        }
        _entity.timestamp = _tmpTimestamp
        _entity.stored = _tmpStored
        if(_tmpContextRegistration == null) {
          _entity.contextRegistration = null
        } else {
          _entity.contextRegistration = _tmpContextRegistration
        }
        if(_tmpContextPlatform == null) {
          _entity.contextPlatform = null
        } else {
          _entity.contextPlatform = _tmpContextPlatform
        }
        if(_tmpContextStatementId == null) {
          _entity.contextStatementId = null
        } else {
          _entity.contextStatementId = _tmpContextStatementId
        }
        if(_tmpFullStatement == null) {
          _entity.fullStatement = null
        } else {
          _entity.fullStatement = _tmpFullStatement
        }
        _entity.statementMasterChangeSeqNum = _tmpStatementMasterChangeSeqNum
        _entity.statementLocalChangeSeqNum = _tmpStatementLocalChangeSeqNum
        _entity.statementLastChangedBy = _tmpStatementLastChangedBy
        _entity.statementLct = _tmpStatementLct
        _entity.extensionProgress = _tmpExtensionProgress
        _entity.contentEntryRoot = _tmpContentEntryRoot
        _entity.statementContentEntryUid = _tmpStatementContentEntryUid
        _entity.statementLearnerGroupUid = _tmpStatementLearnerGroupUid
        _entity.statementClazzUid = _tmpStatementClazzUid
        // The entity becomes the result only after every field has been set.
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      // The stack trace is printed before the exception is rethrown, so callers receive a
      // RuntimeException whose cause is the original SQLException. Exceptions that are not
      // SQLException pass through unwrapped but still trigger the finally block.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in the reverse of their opening order: result set, statement, connection.
      // The safe-call operator skips any that were never created because an earlier step failed.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // This is null when no row passed. Otherwise it is the single mapped entity.
    return _result
  }

  /**
   * Looks up one statement by its statementId string, subject to the same clientId change filter
   * as getOneStatement. The id match and LIMIT 1 run first, so when several rows share the id,
   * only one is tested against the filter and the rest are never considered.
   */
  public override fun findByStatementId(id: String, clientId: Int): StatementEntity? {
    var _result: com.mineza.lib.db.entities.StatementEntity? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // The only difference from getOneStatement's SQL is the inner WHERE on statementId. That
      // adds one placeholder ahead of the three clientId placeholders and shifts them to positions
      // 2 to 4.
      val _sql: String = """
          SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId = ? LIMIT 1) AS StatementEntity
          WHERE ((
                 ? = 0 
              OR statementLocalChangeSeqNum > COALESCE(
                 (SELECT 
                  MAX(csn) FROM StatementEntity_trk  
                   WHERE  clientId = ? 
                    AND epk = 
                     StatementEntity.statementUid 
                    AND rx), 0) 
           AND statementLastChangedBy != ?))
          """.trimIndent()
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // The id is bound first because its placeholder comes first in the text. Binding clientId at
      // position 1 instead would compare statementId against a number.
      _stmt.setString(1, id)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // At most one row can come back, so a single next() call is enough. A false result leaves
      // _result null.
      if(_resultSet.next()) {
        val _tmpStatementUid: Long
        // The column mapping matches getOneStatement field for field. A column added to
        // StatementEntity would need the same change in each statement-mapping method in this
        // class.
        val _tmp_statementUid = _resultSet.getLong("statementUid")
        _tmpStatementUid = _tmp_statementUid
        val _tmpStatementId: String?
        _tmpStatementId = _resultSet.getString("statementId")
        val _tmpStatementPersonUid: Long
        val _tmp_statementPersonUid = _resultSet.getLong("statementPersonUid")
        _tmpStatementPersonUid = _tmp_statementPersonUid
        val _tmpStatementVerbUid: Long
        val _tmp_statementVerbUid = _resultSet.getLong("statementVerbUid")
        _tmpStatementVerbUid = _tmp_statementVerbUid
        val _tmpXObjectUid: Long
        val _tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        _tmpXObjectUid = _tmp_xObjectUid
        val _tmpSubStatementActorUid: Long
        val _tmp_subStatementActorUid = _resultSet.getLong("subStatementActorUid")
        _tmpSubStatementActorUid = _tmp_subStatementActorUid
        val _tmpSubstatementVerbUid: Long
        val _tmp_substatementVerbUid = _resultSet.getLong("substatementVerbUid")
        _tmpSubstatementVerbUid = _tmp_substatementVerbUid
        val _tmpSubStatementObjectUid: Long
        val _tmp_subStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        _tmpSubStatementObjectUid = _tmp_subStatementObjectUid
        val _tmpAgentUid: Long
        val _tmp_agentUid = _resultSet.getLong("agentUid")
        _tmpAgentUid = _tmp_agentUid
        val _tmpInstructorUid: Long
        val _tmp_instructorUid = _resultSet.getLong("instructorUid")
        _tmpInstructorUid = _tmp_instructorUid
        val _tmpAuthorityUid: Long
        val _tmp_authorityUid = _resultSet.getLong("authorityUid")
        _tmpAuthorityUid = _tmp_authorityUid
        val _tmpTeamUid: Long
        val _tmp_teamUid = _resultSet.getLong("teamUid")
        _tmpTeamUid = _tmp_teamUid
        val _tmpResultCompletion: Boolean
        val _tmp_resultCompletion = _resultSet.getBoolean("resultCompletion")
        _tmpResultCompletion = _tmp_resultCompletion
        val _tmpResultSuccess: Byte
        val _tmp_resultSuccess = _resultSet.getByte("resultSuccess")
        _tmpResultSuccess = _tmp_resultSuccess
        val _tmpResultScoreScaled: Float
        val _tmp_resultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        _tmpResultScoreScaled = _tmp_resultScoreScaled
        val _tmpResultScoreRaw: Long
        val _tmp_resultScoreRaw = _resultSet.getLong("resultScoreRaw")
        _tmpResultScoreRaw = _tmp_resultScoreRaw
        val _tmpResultScoreMin: Long
        val _tmp_resultScoreMin = _resultSet.getLong("resultScoreMin")
        _tmpResultScoreMin = _tmp_resultScoreMin
        val _tmpResultScoreMax: Long
        val _tmp_resultScoreMax = _resultSet.getLong("resultScoreMax")
        _tmpResultScoreMax = _tmp_resultScoreMax
        val _tmpResultDuration: Long
        val _tmp_resultDuration = _resultSet.getLong("resultDuration")
        _tmpResultDuration = _tmp_resultDuration
        val _tmpResultResponse: String?
        _tmpResultResponse = _resultSet.getString("resultResponse")
        val _tmpTimestamp: Long
        val _tmp_timestamp = _resultSet.getLong("timestamp")
        _tmpTimestamp = _tmp_timestamp
        val _tmpStored: Long
        val _tmp_stored = _resultSet.getLong("stored")
        _tmpStored = _tmp_stored
        val _tmpContextRegistration: String?
        _tmpContextRegistration = _resultSet.getString("contextRegistration")
        val _tmpContextPlatform: String?
        _tmpContextPlatform = _resultSet.getString("contextPlatform")
        val _tmpContextStatementId: String?
        _tmpContextStatementId = _resultSet.getString("contextStatementId")
        val _tmpFullStatement: String?
        _tmpFullStatement = _resultSet.getString("fullStatement")
        val _tmpStatementMasterChangeSeqNum: Long
        val _tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        _tmpStatementMasterChangeSeqNum = _tmp_statementMasterChangeSeqNum
        val _tmpStatementLocalChangeSeqNum: Long
        val _tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        _tmpStatementLocalChangeSeqNum = _tmp_statementLocalChangeSeqNum
        val _tmpStatementLastChangedBy: Int
        val _tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        _tmpStatementLastChangedBy = _tmp_statementLastChangedBy
        val _tmpStatementLct: Long
        val _tmp_statementLct = _resultSet.getLong("statementLct")
        _tmpStatementLct = _tmp_statementLct
        val _tmpExtensionProgress: Int
        val _tmp_extensionProgress = _resultSet.getInt("extensionProgress")
        _tmpExtensionProgress = _tmp_extensionProgress
        val _tmpContentEntryRoot: Boolean
        val _tmp_contentEntryRoot = _resultSet.getBoolean("contentEntryRoot")
        _tmpContentEntryRoot = _tmp_contentEntryRoot
        val _tmpStatementContentEntryUid: Long
        val _tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        _tmpStatementContentEntryUid = _tmp_statementContentEntryUid
        val _tmpStatementLearnerGroupUid: Long
        val _tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        _tmpStatementLearnerGroupUid = _tmp_statementLearnerGroupUid
        val _tmpStatementClazzUid: Long
        val _tmp_statementClazzUid = _resultSet.getLong("statementClazzUid")
        _tmpStatementClazzUid = _tmp_statementClazzUid
        // A fresh entity per call, so the caller owns the returned object.
        val _entity: StatementEntity = StatementEntity()
        _entity.statementUid = _tmpStatementUid
        if(_tmpStatementId == null) {
          _entity.statementId = null
        } else {
          _entity.statementId = _tmpStatementId
        }
        _entity.statementPersonUid = _tmpStatementPersonUid
        _entity.statementVerbUid = _tmpStatementVerbUid
        _entity.xObjectUid = _tmpXObjectUid
        _entity.subStatementActorUid = _tmpSubStatementActorUid
        _entity.substatementVerbUid = _tmpSubstatementVerbUid
        _entity.subStatementObjectUid = _tmpSubStatementObjectUid
        _entity.agentUid = _tmpAgentUid
        _entity.instructorUid = _tmpInstructorUid
        _entity.authorityUid = _tmpAuthorityUid
        _entity.teamUid = _tmpTeamUid
        _entity.resultCompletion = _tmpResultCompletion
        _entity.resultSuccess = _tmpResultSuccess
        _entity.resultScoreScaled = _tmpResultScoreScaled
        _entity.resultScoreRaw = _tmpResultScoreRaw
        _entity.resultScoreMin = _tmpResultScoreMin
        _entity.resultScoreMax = _tmpResultScoreMax
        _entity.resultDuration = _tmpResultDuration
        if(_tmpResultResponse == null) {
          _entity.resultResponse = null
        } else {
          _entity.resultResponse = _tmpResultResponse
        }
        _entity.timestamp = _tmpTimestamp
        _entity.stored = _tmpStored
        if(_tmpContextRegistration == null) {
          _entity.contextRegistration = null
        } else {
          _entity.contextRegistration = _tmpContextRegistration
        }
        if(_tmpContextPlatform == null) {
          _entity.contextPlatform = null
        } else {
          _entity.contextPlatform = _tmpContextPlatform
        }
        if(_tmpContextStatementId == null) {
          _entity.contextStatementId = null
        } else {
          _entity.contextStatementId = _tmpContextStatementId
        }
        if(_tmpFullStatement == null) {
          _entity.fullStatement = null
        } else {
          _entity.fullStatement = _tmpFullStatement
        }
        _entity.statementMasterChangeSeqNum = _tmpStatementMasterChangeSeqNum
        _entity.statementLocalChangeSeqNum = _tmpStatementLocalChangeSeqNum
        _entity.statementLastChangedBy = _tmpStatementLastChangedBy
        _entity.statementLct = _tmpStatementLct
        _entity.extensionProgress = _tmpExtensionProgress
        _entity.contentEntryRoot = _tmpContentEntryRoot
        _entity.statementContentEntryUid = _tmpStatementContentEntryUid
        _entity.statementLearnerGroupUid = _tmpStatementLearnerGroupUid
        _entity.statementClazzUid = _tmpStatementClazzUid
        // This is reached only if the row exists and passes the filter.
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      // The wrapping is the same as in the other methods: callers see a RuntimeException caused by
      // the SQLException.
      throw RuntimeException(_e)
    } finally {
      // The three handles close in reverse order. Any that are still null are skipped.
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Null means no row with this statementId passed the filter, or none exists.
    return _result
  }

  /**
   * Fetches every statement whose statementId is in the given list and passes the clientId change
   * filter. Unlike the single-row methods there is no LIMIT, so each matching row is returned.
   */
  public override fun findByStatementIdList(
    id: List<String>,
    clientId: Int
  ): List<StatementEntity> {
    // The list starts empty and only grows in the loop below, so the method returns an empty list
    // rather than null when nothing matches.
    val _result: MutableList<StatementEntity> = mutableListOf()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // The single "IN (?)" placeholder stands for the whole id list. It is bound as one array
      // value, and the three clientId placeholders follow at positions 2 to 4.
      val _sql: String = """
          SELECT * FROM (SELECT * FROM StatementEntity WHERE statementId IN (?)) AS StatementEntity
          WHERE ((
                 ? = 0 
              OR statementLocalChangeSeqNum > COALESCE(
                 (SELECT 
                  MAX(csn) FROM StatementEntity_trk  
                   WHERE  clientId = ? 
                    AND epk = 
                     StatementEntity.statementUid 
                    AND rx), 0) 
           AND statementLastChangedBy != ?))
          """.trimIndent()
      _con = _db.openConnection()
      // Two ways to prepare the query, chosen by the database's jdbcArraySupported flag. If arrays
      // are supported, the SQL is first passed through adjustQueryWithSelectInParam and then
      // prepared on the connection. If not, a PreparedStatementArrayProxy is built from the raw
      // SQL and the connection.
      _stmt = if(_db.jdbcArraySupported) {
        _con.prepareStatement(_db.adjustQueryWithSelectInParam(_sql))
      } else {
        PreparedStatementArrayProxy(_sql, _con)
      }
      // This tests the same flag as the preparation above. Each array creator therefore goes with
      // the statement type it was made for, and the two checks must stay in step.
      if(_db.jdbcArraySupported) {
        // The list becomes a typed array with element type name "TEXT", either through the
        // connection's createArrayOf or through the proxy's static createArrayOf.
        _stmt.setArray(1, _con.createArrayOf("TEXT", id.toTypedArray()))
      } else {
        _stmt.setArray(1, PreparedStatementArrayProxy.createArrayOf("TEXT", id.toTypedArray()))
      }
      // The clientId bindings start at 2 because position 1 holds the id array, whichever branch
      // created it.
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _resultSet = _stmt.executeQuery()
      // A loop, not an if, because any number of rows can match. Each row becomes a separate item
      // in _result.
      while(_resultSet.next()) {
        val _tmpStatementUid: Long
        val _tmp_statementUid = _resultSet.getLong("statementUid")
        _tmpStatementUid = _tmp_statementUid
        val _tmpStatementId: String?
        _tmpStatementId = _resultSet.getString("statementId")
        val _tmpStatementPersonUid: Long
        val _tmp_statementPersonUid = _resultSet.getLong("statementPersonUid")
        _tmpStatementPersonUid = _tmp_statementPersonUid
        val _tmpStatementVerbUid: Long
        val _tmp_statementVerbUid = _resultSet.getLong("statementVerbUid")
        _tmpStatementVerbUid = _tmp_statementVerbUid
        val _tmpXObjectUid: Long
        val _tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        _tmpXObjectUid = _tmp_xObjectUid
        val _tmpSubStatementActorUid: Long
        val _tmp_subStatementActorUid = _resultSet.getLong("subStatementActorUid")
        _tmpSubStatementActorUid = _tmp_subStatementActorUid
        val _tmpSubstatementVerbUid: Long
        val _tmp_substatementVerbUid = _resultSet.getLong("substatementVerbUid")
        _tmpSubstatementVerbUid = _tmp_substatementVerbUid
        val _tmpSubStatementObjectUid: Long
        val _tmp_subStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        _tmpSubStatementObjectUid = _tmp_subStatementObjectUid
        val _tmpAgentUid: Long
        val _tmp_agentUid = _resultSet.getLong("agentUid")
        _tmpAgentUid = _tmp_agentUid
        val _tmpInstructorUid: Long
        val _tmp_instructorUid = _resultSet.getLong("instructorUid")
        _tmpInstructorUid = _tmp_instructorUid
        val _tmpAuthorityUid: Long
        val _tmp_authorityUid = _resultSet.getLong("authorityUid")
        _tmpAuthorityUid = _tmp_authorityUid
        val _tmpTeamUid: Long
        val _tmp_teamUid = _resultSet.getLong("teamUid")
        _tmpTeamUid = _tmp_teamUid
        val _tmpResultCompletion: Boolean
        val _tmp_resultCompletion = _resultSet.getBoolean("resultCompletion")
        _tmpResultCompletion = _tmp_resultCompletion
        val _tmpResultSuccess: Byte
        val _tmp_resultSuccess = _resultSet.getByte("resultSuccess")
        _tmpResultSuccess = _tmp_resultSuccess
        val _tmpResultScoreScaled: Float
        val _tmp_resultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        _tmpResultScoreScaled = _tmp_resultScoreScaled
        val _tmpResultScoreRaw: Long
        val _tmp_resultScoreRaw = _resultSet.getLong("resultScoreRaw")
        _tmpResultScoreRaw = _tmp_resultScoreRaw
        val _tmpResultScoreMin: Long
        val _tmp_resultScoreMin = _resultSet.getLong("resultScoreMin")
        _tmpResultScoreMin = _tmp_resultScoreMin
        val _tmpResultScoreMax: Long
        val _tmp_resultScoreMax = _resultSet.getLong("resultScoreMax")
        _tmpResultScoreMax = _tmp_resultScoreMax
        val _tmpResultDuration: Long
        val _tmp_resultDuration = _resultSet.getLong("resultDuration")
        _tmpResultDuration = _tmp_resultDuration
        val _tmpResultResponse: String?
        _tmpResultResponse = _resultSet.getString("resultResponse")
        val _tmpTimestamp: Long
        val _tmp_timestamp = _resultSet.getLong("timestamp")
        _tmpTimestamp = _tmp_timestamp
        val _tmpStored: Long
        val _tmp_stored = _resultSet.getLong("stored")
        _tmpStored = _tmp_stored
        val _tmpContextRegistration: String?
        _tmpContextRegistration = _resultSet.getString("contextRegistration")
        val _tmpContextPlatform: String?
        _tmpContextPlatform = _resultSet.getString("contextPlatform")
        val _tmpContextStatementId: String?
        _tmpContextStatementId = _resultSet.getString("contextStatementId")
        val _tmpFullStatement: String?
        _tmpFullStatement = _resultSet.getString("fullStatement")
        val _tmpStatementMasterChangeSeqNum: Long
        val _tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        _tmpStatementMasterChangeSeqNum = _tmp_statementMasterChangeSeqNum
        val _tmpStatementLocalChangeSeqNum: Long
        val _tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        _tmpStatementLocalChangeSeqNum = _tmp_statementLocalChangeSeqNum
        val _tmpStatementLastChangedBy: Int
        val _tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        _tmpStatementLastChangedBy = _tmp_statementLastChangedBy
        val _tmpStatementLct: Long
        val _tmp_statementLct = _resultSet.getLong("statementLct")
        _tmpStatementLct = _tmp_statementLct
        val _tmpExtensionProgress: Int
        val _tmp_extensionProgress = _resultSet.getInt("extensionProgress")
        _tmpExtensionProgress = _tmp_extensionProgress
        val _tmpContentEntryRoot: Boolean
        val _tmp_contentEntryRoot = _resultSet.getBoolean("contentEntryRoot")
        _tmpContentEntryRoot = _tmp_contentEntryRoot
        val _tmpStatementContentEntryUid: Long
        val _tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        _tmpStatementContentEntryUid = _tmp_statementContentEntryUid
        val _tmpStatementLearnerGroupUid: Long
        val _tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        _tmpStatementLearnerGroupUid = _tmp_statementLearnerGroupUid
        val _tmpStatementClazzUid: Long
        val _tmp_statementClazzUid = _resultSet.getLong("statementClazzUid")
        _tmpStatementClazzUid = _tmp_statementClazzUid
        // A new object is created for every row, so list entries never share state.
        val _item: StatementEntity = StatementEntity()
        _item.statementUid = _tmpStatementUid
        if(_tmpStatementId == null) {
          _item.statementId = null
        } else {
          _item.statementId = _tmpStatementId
        }
        _item.statementPersonUid = _tmpStatementPersonUid
        _item.statementVerbUid = _tmpStatementVerbUid
        _item.xObjectUid = _tmpXObjectUid
        _item.subStatementActorUid = _tmpSubStatementActorUid
        _item.substatementVerbUid = _tmpSubstatementVerbUid
        _item.subStatementObjectUid = _tmpSubStatementObjectUid
        _item.agentUid = _tmpAgentUid
        _item.instructorUid = _tmpInstructorUid
        _item.authorityUid = _tmpAuthorityUid
        _item.teamUid = _tmpTeamUid
        _item.resultCompletion = _tmpResultCompletion
        _item.resultSuccess = _tmpResultSuccess
        _item.resultScoreScaled = _tmpResultScoreScaled
        _item.resultScoreRaw = _tmpResultScoreRaw
        _item.resultScoreMin = _tmpResultScoreMin
        _item.resultScoreMax = _tmpResultScoreMax
        _item.resultDuration = _tmpResultDuration
        if(_tmpResultResponse == null) {
          _item.resultResponse = null
        } else {
          _item.resultResponse = _tmpResultResponse
        }
        _item.timestamp = _tmpTimestamp
        _item.stored = _tmpStored
        if(_tmpContextRegistration == null) {
          _item.contextRegistration = null
        } else {
          _item.contextRegistration = _tmpContextRegistration
        }
        if(_tmpContextPlatform == null) {
          _item.contextPlatform = null
        } else {
          _item.contextPlatform = _tmpContextPlatform
        }
        if(_tmpContextStatementId == null) {
          _item.contextStatementId = null
        } else {
          _item.contextStatementId = _tmpContextStatementId
        }
        if(_tmpFullStatement == null) {
          _item.fullStatement = null
        } else {
          _item.fullStatement = _tmpFullStatement
        }
        _item.statementMasterChangeSeqNum = _tmpStatementMasterChangeSeqNum
        _item.statementLocalChangeSeqNum = _tmpStatementLocalChangeSeqNum
        _item.statementLastChangedBy = _tmpStatementLastChangedBy
        _item.statementLct = _tmpStatementLct
        _item.extensionProgress = _tmpExtensionProgress
        _item.contentEntryRoot = _tmpContentEntryRoot
        _item.statementContentEntryUid = _tmpStatementContentEntryUid
        _item.statementLearnerGroupUid = _tmpStatementLearnerGroupUid
        _item.statementClazzUid = _tmpStatementClazzUid
        // Items are appended in the order the database returns them. The SQL has no ORDER BY, so
        // that order is not fixed.
        _result.add(_item)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // The list holds one entity per row that passed both the IN match and the clientId filter.
    return _result
  }

  /**
   * Returns the first Person row that passes the clientId change filter, or null. As in
   * getOneStatement, LIMIT 1 runs before the filter, so a filtered-out first row gives null even
   * if other rows would pass.
   */
  public override fun getPerson(clientId: Int): Person? {
    var _result: com.mineza.lib.db.entities.Person? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // The inner query reads table PERSON and aliases it as Person, and the correlated tracker
      // subquery refers to the row through that alias. The filter uses personLocalChangeSeqNum,
      // Person_trk, personUid and personLastChangedBy.
      val _sql: String = """
          SELECT * FROM (SELECT * FROM PERSON LIMIT 1) AS Person
          WHERE ((
                 ? = 0 
              OR personLocalChangeSeqNum > COALESCE(
                 (SELECT 
                  MAX(csn) FROM Person_trk  
                   WHERE  clientId = ? 
                    AND epk = 
                     Person.personUid 
                    AND rx), 0) 
           AND personLastChangedBy != ?))
          """.trimIndent()
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // As before, the three placeholders are the "= 0" switch, the tracker clientId and the
      // last-changed-by exclusion, all set to the same clientId.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      // At most one row. Without it, _result stays null.
      if(_resultSet.next()) {
        val _tmpPersonUid: Long
        val _tmp_personUid = _resultSet.getLong("personUid")
        _tmpPersonUid = _tmp_personUid
        val _tmpUsername: String?
        _tmpUsername = _resultSet.getString("username")
        val _tmpFirstNames: String?
        _tmpFirstNames = _resultSet.getString("firstNames")
        val _tmpLastName: String?
        _tmpLastName = _resultSet.getString("lastName")
        val _tmpEmailAddr: String?
        _tmpEmailAddr = _resultSet.getString("emailAddr")
        val _tmpPhoneNum: String?
        _tmpPhoneNum = _resultSet.getString("phoneNum")
        val _tmpGender: Int
        // gender is read as a plain Int, so SQL NULL becomes 0.
        val _tmp_gender = _resultSet.getInt("gender")
        _tmpGender = _tmp_gender
        val _tmpActive: Boolean
        val _tmp_active = _resultSet.getBoolean("active")
        _tmpActive = _tmp_active
        val _tmpAdmin: Boolean
        val _tmp_admin = _resultSet.getBoolean("admin")
        _tmpAdmin = _tmp_admin
        val _tmpPersonNotes: String?
        _tmpPersonNotes = _resultSet.getString("personNotes")
        val _tmpFatherName: String?
        _tmpFatherName = _resultSet.getString("fatherName")
        val _tmpFatherNumber: String?
        _tmpFatherNumber = _resultSet.getString("fatherNumber")
        val _tmpMotherName: String?
        _tmpMotherName = _resultSet.getString("motherName")
        val _tmpMotherNum: String?
        _tmpMotherNum = _resultSet.getString("motherNum")
        val _tmpDateOfBirth: Long
        // dateOfBirth is a Long read with getLong, so a NULL date arrives as 0.
        val _tmp_dateOfBirth = _resultSet.getLong("dateOfBirth")
        _tmpDateOfBirth = _tmp_dateOfBirth
        val _tmpPersonAddress: String?
        _tmpPersonAddress = _resultSet.getString("personAddress")
        val _tmpPersonOrgId: String?
        _tmpPersonOrgId = _resultSet.getString("personOrgId")
        val _tmpPersonGroupUid: Long
        val _tmp_personGroupUid = _resultSet.getLong("personGroupUid")
        _tmpPersonGroupUid = _tmp_personGroupUid
        val _tmpPersonGoldoziType: Int
        val _tmp_personGoldoziType = _resultSet.getInt("personGoldoziType")
        _tmpPersonGoldoziType = _tmp_personGoldoziType
        val _tmpPersonWeGroupUid: Long
        val _tmp_personWeGroupUid = _resultSet.getLong("personWeGroupUid")
        _tmpPersonWeGroupUid = _tmp_personWeGroupUid
        val _tmpPersonCreatedBy: Long
        val _tmp_personCreatedBy = _resultSet.getLong("personCreatedBy")
        _tmpPersonCreatedBy = _tmp_personCreatedBy
        val _tmpPersonMasterChangeSeqNum: Long
        val _tmp_personMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        _tmpPersonMasterChangeSeqNum = _tmp_personMasterChangeSeqNum
        val _tmpPersonLocalChangeSeqNum: Long
        val _tmp_personLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        _tmpPersonLocalChangeSeqNum = _tmp_personLocalChangeSeqNum
        val _tmpPersonLastChangedBy: Int
        val _tmp_personLastChangedBy = _resultSet.getInt("personLastChangedBy")
        _tmpPersonLastChangedBy = _tmp_personLastChangedBy
        val _tmpPersonLct: Long
        val _tmp_personLct = _resultSet.getLong("personLct")
        _tmpPersonLct = _tmp_personLct
        val _tmpPersonCountry: String?
        _tmpPersonCountry = _resultSet.getString("personCountry")
        // The entity is built only after all columns have been read into locals.
        val _entity: Person = Person()
        _entity.personUid = _tmpPersonUid
        // The null check keeps a SQL NULL as Kotlin null. It repeats for each nullable text column
        // of Person.
        if(_tmpUsername == null) {
          _entity.username = null
        } else {
          _entity.username = _tmpUsername
        }
        if(_tmpFirstNames == null) {
          _entity.firstNames = null
        } else {
          _entity.firstNames = _tmpFirstNames
        }
        if(_tmpLastName == null) {
          _entity.lastName = null
        } else {
          _entity.lastName = _tmpLastName
        }
        if(_tmpEmailAddr == null) {
          _entity.emailAddr = null
        } else {
          _entity.emailAddr = _tmpEmailAddr
        }
        if(_tmpPhoneNum == null) {
          _entity.phoneNum = null
        } else {
          _entity.phoneNum = _tmpPhoneNum
        }
        _entity.gender = _tmpGender
        _entity.active = _tmpActive
        _entity.admin = _tmpAdmin
        if(_tmpPersonNotes == null) {
          _entity.personNotes = null
        } else {
          _entity.personNotes = _tmpPersonNotes
        }
        if(_tmpFatherName == null) {
          _entity.fatherName = null
        } else {
          _entity.fatherName = _tmpFatherName
        }
        if(_tmpFatherNumber == null) {
          _entity.fatherNumber = null
        } else {
          _entity.fatherNumber = _tmpFatherNumber
        }
        if(_tmpMotherName == null) {
          _entity.motherName = null
        } else {
          _entity.motherName = _tmpMotherName
        }
        if(_tmpMotherNum == null) {
          _entity.motherNum = null
        } else {
          _entity.motherNum = _tmpMotherNum
        }
        _entity.dateOfBirth = _tmpDateOfBirth
        if(_tmpPersonAddress == null) {
          _entity.personAddress = null
        } else {
          _entity.personAddress = _tmpPersonAddress
        }
        if(_tmpPersonOrgId == null) {
          _entity.personOrgId = null
        } else {
          _entity.personOrgId = _tmpPersonOrgId
        }
        _entity.personGroupUid = _tmpPersonGroupUid
        _entity.personGoldoziType = _tmpPersonGoldoziType
        _entity.personWeGroupUid = _tmpPersonWeGroupUid
        _entity.personCreatedBy = _tmpPersonCreatedBy
        _entity.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
        _entity.personLastChangedBy = _tmpPersonLastChangedBy
        _entity.personLct = _tmpPersonLct
        if(_tmpPersonCountry == null) {
          _entity.personCountry = null
        } else {
          _entity.personCountry = _tmpPersonCountry
        }
        // Assigned only after the last field, personCountry, is set.
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Null if the table is empty or its first row fails the filter.
    return _result
  }

  /**
   * Returns the first XLangMapEntry row that passes the clientId change filter, or null. The LIMIT
   * 1 runs before the filter, as in the other single-row methods.
   */
  public override fun getXLangMap(clientId: Int): XLangMapEntry? {
    var _result: com.mineza.lib.db.entities.XLangMapEntry? = null
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // This table's filter columns have different names: statementLangMapLocalCsn is compared
      // against XLangMapEntry_trk, matched on statementLangMapUid, and statementLangMapLcb is
      // checked against clientId.
      val _sql: String = """
          SELECT * FROM (SELECT * FROM XLangMapEntry LIMIT 1) AS XLangMapEntry
          WHERE ((
                 ? = 0 
              OR statementLangMapLocalCsn > COALESCE(
                 (SELECT 
                  MAX(csn) FROM XLangMapEntry_trk  
                   WHERE  clientId = ? 
                    AND epk = 
                     XLangMapEntry.statementLangMapUid 
                    AND rx), 0) 
           AND statementLangMapLcb != ?))
          """.trimIndent()
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // The placeholder order is the same as in the other single-row filters, with clientId at all
      // three positions.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _resultSet = _stmt.executeQuery()
      // At most one row, so this is an if.
      if(_resultSet.next()) {
        val _tmpVerbLangMapUid: Long
        val _tmp_verbLangMapUid = _resultSet.getLong("verbLangMapUid")
        _tmpVerbLangMapUid = _tmp_verbLangMapUid
        val _tmpObjectLangMapUid: Long
        val _tmp_objectLangMapUid = _resultSet.getLong("objectLangMapUid")
        _tmpObjectLangMapUid = _tmp_objectLangMapUid
        val _tmpLanguageLangMapUid: Long
        val _tmp_languageLangMapUid = _resultSet.getLong("languageLangMapUid")
        _tmpLanguageLangMapUid = _tmp_languageLangMapUid
        val _tmpLanguageVariantLangMapUid: Long
        val _tmp_languageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
        _tmpLanguageVariantLangMapUid = _tmp_languageVariantLangMapUid
        val _tmpValueLangMap: String
        _tmpValueLangMap = _resultSet.getString("valueLangMap")
        val _tmpStatementLangMapMasterCsn: Int
        // Unlike the Long sequence numbers of StatementEntity and Person, these sequence numbers
        // and the last-changed-by value are read as Int.
        val _tmp_statementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
        _tmpStatementLangMapMasterCsn = _tmp_statementLangMapMasterCsn
        val _tmpStatementLangMapLocalCsn: Int
        val _tmp_statementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
        _tmpStatementLangMapLocalCsn = _tmp_statementLangMapLocalCsn
        val _tmpStatementLangMapLcb: Int
        val _tmp_statementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
        _tmpStatementLangMapLcb = _tmp_statementLangMapLcb
        val _tmpStatementLangMapLct: Long
        val _tmp_statementLangMapLct = _resultSet.getLong("statementLangMapLct")
        _tmpStatementLangMapLct = _tmp_statementLangMapLct
        val _tmpStatementLangMapUid: Long
        val _tmp_statementLangMapUid = _resultSet.getLong("statementLangMapUid")
        _tmpStatementLangMapUid = _tmp_statementLangMapUid
        // The ten fields are copied straight from the locals. This entity has no nullable-string
        // branches.
        val _entity: XLangMapEntry = XLangMapEntry()
        _entity.verbLangMapUid = _tmpVerbLangMapUid
        _entity.objectLangMapUid = _tmpObjectLangMapUid
        _entity.languageLangMapUid = _tmpLanguageLangMapUid
        _entity.languageVariantLangMapUid = _tmpLanguageVariantLangMapUid
        _entity.valueLangMap = _tmpValueLangMap
        _entity.statementLangMapMasterCsn = _tmpStatementLangMapMasterCsn
        _entity.statementLangMapLocalCsn = _tmpStatementLangMapLocalCsn
        _entity.statementLangMapLcb = _tmpStatementLangMapLcb
        _entity.statementLangMapLct = _tmpStatementLangMapLct
        _entity.statementLangMapUid = _tmpStatementLangMapUid
        _result = _entity
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // Null when no row passed.
    return _result
  }

  /**
   * Returns one page of a person's statements for a content entry and context registration, each
   * with its verb and display text. A row appears only if the account person belongs to a group
   * holding a grant that matches the statement. The pagination and the clientId change filter are
   * applied outside the inner query.
   */
  public override fun findSessionDetailForPerson(
    contentEntryUid: Long,
    accountPersonUid: Long,
    personUid: Long,
    contextRegistration: String,
    offset: Int,
    limit: Int,
    clientId: Int
  ): List<StatementWithSessionDetailDisplay> {
    // The list starts empty and is returned as such when no row matches or the requested page is
    // past the end.
    val _result: MutableList<StatementWithSessionDetailDisplay> = mutableListOf()
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    var _resultSet: ResultSet? = null
    try {
      // The inner query joins StatementEntity to ScopedGrant rows matching any one of four pairs:
      // both sgTableId and sgEntityUid equal to -2, table 9 with the statement's person, table 6
      // with its clazz, or table 164 with the clazzSchoolUid looked up in Clazz. The grant's
      // sgPermissions ANDed with the fixed mask must be non-zero, and its group must have the
      // account person as a member. Each matching grant and membership pair produces its own
      // joined row.
      val _sql: String = """
          SELECT * FROM (
          
                  SELECT StatementEntity.*, VerbEntity.*, 
                      verbLangMap.valueLangMap AS verbDisplay, 
                      xobjectMap.valueLangMap AS objectDisplay 
                  FROM StatementEntity
                           JOIN ScopedGrant 
                              ON 
                      ((ScopedGrant.sgTableId = -2
                          AND ScopedGrant.sgEntityUid = -2)
                       OR (ScopedGrant.sgTableId = 9
                          AND ScopedGrant.sgEntityUid = StatementEntity.statementPersonUid)
                       OR (ScopedGrant.sgTableId = 6
                          AND ScopedGrant.sgEntityUid = StatementEntity.statementClazzUid)
                       OR (ScopedGrant.sgTableId = 164
                          AND ScopedGrant.sgEntityUid = (
                              SELECT clazzSchoolUid
                                FROM Clazz
                               WHERE clazzUid = StatementEntity.statementClazzUid))
                       )
                  
                              AND (ScopedGrant.sgPermissions & 549755813888) > 0
                           JOIN PersonGroupMember 
                              ON ScopedGrant.sgGroupUid = PersonGroupMember.groupMemberGroupUid  
                          AND PersonGroupMember.groupMemberPersonUid = ?
                          LEFT JOIN VerbEntity 
                              ON VerbEntity.verbUid = StatementEntity.statementVerbUid 
                          LEFT JOIN XLangMapEntry verbLangMap 
                              ON verbLangMap.verbLangMapUid = VerbEntity.verbUid
                          LEFT JOIN XLangMapEntry xobjectMap 
                              ON xobjectMap.objectLangMapUid = StatementEntity.xObjectUid
                   WHERE statementContentEntryUid = ? 
                      AND statementPersonUid = ? 
                      AND contextRegistration = ? 
                   ORDER BY StatementEntity.timestamp DESC
                   
          ) AS StatementWithSessionDetailDisplay
          WHERE ((
                 ? = 0 
              OR verbLocalChangeSeqNum > COALESCE(
                 (SELECT 
                  MAX(csn) FROM VerbEntity_trk  
                   WHERE  clientId = ? 
                    AND epk = 
                     StatementWithSessionDetailDisplay.verbUid 
                    AND rx), 0) 
           AND verbLastChangedBy != ?)
        OR (
                 ? = 0 
              OR statementLocalChangeSeqNum > COALESCE(
                 (SELECT 
                  MAX(csn) FROM StatementEntity_trk  
                   WHERE  clientId = ? 
                    AND epk = 
                     StatementWithSessionDetailDisplay.statementUid 
                    AND rx), 0) 
           AND statementLastChangedBy != ?))
                       LIMIT ? OFFSET ?""".trimIndent()
      // One connection serves the whole query. It is closed in the finally block together with the
      // statement and result set.
      _con = _db.openConnection()
      _stmt = _con.prepareStatement(_sql)
      // The placeholder order follows the text: the account person in the group-member join, then
      // the content entry, person and registration in the inner WHERE. Swapping personUid and
      // accountPersonUid would still run but would check the wrong person's access.
      _stmt.setLong(1, accountPersonUid)
      _stmt.setLong(2, contentEntryUid)
      _stmt.setLong(3, personUid)
      _stmt.setString(4, contextRegistration)
      // Positions 5 to 10 are two copies of the three-part clientId filter: the first applies to
      // the verb columns and VerbEntity_trk, the second to the statement columns and
      // StatementEntity_trk. A row passes if either copy passes, and with clientId 0 both do.
      _stmt.setInt(5, clientId)
      _stmt.setInt(6, clientId)
      _stmt.setInt(7, clientId)
      _stmt.setInt(8, clientId)
      _stmt.setInt(9, clientId)
      _stmt.setInt(10, clientId)
      // LIMIT comes before OFFSET in the text, so limit binds to 11 and offset to 12. Example:
      // limit 20 and offset 40 return at most 20 rows, starting after the first 40 rows that
      // passed the outer filter.
      _stmt.setInt(11, limit)
      _stmt.setInt(12, offset)
      _resultSet = _stmt.executeQuery()
      // Each joined row becomes one item. Because of the joins, the same statement can appear more
      // than once, for example when several language entries match its verb.
      while(_resultSet.next()) {
        // These two columns are aliases of valueLangMap from the two LEFT JOINs. Each is null when
        // its join found no XLangMapEntry.
        val _tmpVerbDisplay: String?
        _tmpVerbDisplay = _resultSet.getString("verbDisplay")
        val _tmpObjectDisplay: String?
        _tmpObjectDisplay = _resultSet.getString("objectDisplay")
        // The StatementEntity columns are mapped exactly as in the single-statement methods. This
        // works because StatementWithSessionDetailDisplay exposes the same fields.
        val _tmpStatementUid: Long
        val _tmp_statementUid = _resultSet.getLong("statementUid")
        _tmpStatementUid = _tmp_statementUid
        val _tmpStatementId: String?
        _tmpStatementId = _resultSet.getString("statementId")
        val _tmpStatementPersonUid: Long
        val _tmp_statementPersonUid = _resultSet.getLong("statementPersonUid")
        _tmpStatementPersonUid = _tmp_statementPersonUid
        val _tmpStatementVerbUid: Long
        val _tmp_statementVerbUid = _resultSet.getLong("statementVerbUid")
        _tmpStatementVerbUid = _tmp_statementVerbUid
        val _tmpXObjectUid: Long
        val _tmp_xObjectUid = _resultSet.getLong("xObjectUid")
        _tmpXObjectUid = _tmp_xObjectUid
        val _tmpSubStatementActorUid: Long
        val _tmp_subStatementActorUid = _resultSet.getLong("subStatementActorUid")
        _tmpSubStatementActorUid = _tmp_subStatementActorUid
        val _tmpSubstatementVerbUid: Long
        val _tmp_substatementVerbUid = _resultSet.getLong("substatementVerbUid")
        _tmpSubstatementVerbUid = _tmp_substatementVerbUid
        val _tmpSubStatementObjectUid: Long
        val _tmp_subStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        _tmpSubStatementObjectUid = _tmp_subStatementObjectUid
        val _tmpAgentUid: Long
        val _tmp_agentUid = _resultSet.getLong("agentUid")
        _tmpAgentUid = _tmp_agentUid
        val _tmpInstructorUid: Long
        val _tmp_instructorUid = _resultSet.getLong("instructorUid")
        _tmpInstructorUid = _tmp_instructorUid
        val _tmpAuthorityUid: Long
        val _tmp_authorityUid = _resultSet.getLong("authorityUid")
        _tmpAuthorityUid = _tmp_authorityUid
        val _tmpTeamUid: Long
        val _tmp_teamUid = _resultSet.getLong("teamUid")
        _tmpTeamUid = _tmp_teamUid
        val _tmpResultCompletion: Boolean
        val _tmp_resultCompletion = _resultSet.getBoolean("resultCompletion")
        _tmpResultCompletion = _tmp_resultCompletion
        val _tmpResultSuccess: Byte
        val _tmp_resultSuccess = _resultSet.getByte("resultSuccess")
        _tmpResultSuccess = _tmp_resultSuccess
        val _tmpResultScoreScaled: Float
        val _tmp_resultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        _tmpResultScoreScaled = _tmp_resultScoreScaled
        val _tmpResultScoreRaw: Long
        val _tmp_resultScoreRaw = _resultSet.getLong("resultScoreRaw")
        _tmpResultScoreRaw = _tmp_resultScoreRaw
        val _tmpResultScoreMin: Long
        val _tmp_resultScoreMin = _resultSet.getLong("resultScoreMin")
        _tmpResultScoreMin = _tmp_resultScoreMin
        val _tmpResultScoreMax: Long
        val _tmp_resultScoreMax = _resultSet.getLong("resultScoreMax")
        _tmpResultScoreMax = _tmp_resultScoreMax
        val _tmpResultDuration: Long
        val _tmp_resultDuration = _resultSet.getLong("resultDuration")
        _tmpResultDuration = _tmp_resultDuration
        val _tmpResultResponse: String?
        _tmpResultResponse = _resultSet.getString("resultResponse")
        val _tmpTimestamp: Long
        val _tmp_timestamp = _resultSet.getLong("timestamp")
        _tmpTimestamp = _tmp_timestamp
        val _tmpStored: Long
        val _tmp_stored = _resultSet.getLong("stored")
        _tmpStored = _tmp_stored
        val _tmpContextRegistration: String?
        _tmpContextRegistration = _resultSet.getString("contextRegistration")
        val _tmpContextPlatform: String?
        _tmpContextPlatform = _resultSet.getString("contextPlatform")
        val _tmpContextStatementId: String?
        _tmpContextStatementId = _resultSet.getString("contextStatementId")
        val _tmpFullStatement: String?
        _tmpFullStatement = _resultSet.getString("fullStatement")
        val _tmpStatementMasterChangeSeqNum: Long
        val _tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        _tmpStatementMasterChangeSeqNum = _tmp_statementMasterChangeSeqNum
        val _tmpStatementLocalChangeSeqNum: Long
        val _tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        _tmpStatementLocalChangeSeqNum = _tmp_statementLocalChangeSeqNum
        val _tmpStatementLastChangedBy: Int
        val _tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        _tmpStatementLastChangedBy = _tmp_statementLastChangedBy
        val _tmpStatementLct: Long
        val _tmp_statementLct = _resultSet.getLong("statementLct")
        _tmpStatementLct = _tmp_statementLct
        val _tmpExtensionProgress: Int
        val _tmp_extensionProgress = _resultSet.getInt("extensionProgress")
        _tmpExtensionProgress = _tmp_extensionProgress
        val _tmpContentEntryRoot: Boolean
        val _tmp_contentEntryRoot = _resultSet.getBoolean("contentEntryRoot")
        _tmpContentEntryRoot = _tmp_contentEntryRoot
        val _tmpStatementContentEntryUid: Long
        val _tmp_statementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        _tmpStatementContentEntryUid = _tmp_statementContentEntryUid
        val _tmpStatementLearnerGroupUid: Long
        val _tmp_statementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        _tmpStatementLearnerGroupUid = _tmp_statementLearnerGroupUid
        val _tmpStatementClazzUid: Long
        val _tmp_statementClazzUid = _resultSet.getLong("statementClazzUid")
        _tmpStatementClazzUid = _tmp_statementClazzUid
        // Each row gets its own item. The display strings are set first, then the statement
        // fields, then the optional verb.
        val _item: StatementWithSessionDetailDisplay = StatementWithSessionDetailDisplay()
        // Keeps a missing verb label as null rather than as an empty value.
        if(_tmpVerbDisplay == null) {
          _item.verbDisplay = null
        } else {
          _item.verbDisplay = _tmpVerbDisplay
        }
        if(_tmpObjectDisplay == null) {
          _item.objectDisplay = null
        } else {
          _item.objectDisplay = _tmpObjectDisplay
        }
        _item.statementUid = _tmpStatementUid
        if(_tmpStatementId == null) {
          _item.statementId = null
        } else {
          _item.statementId = _tmpStatementId
        }
        _item.statementPersonUid = _tmpStatementPersonUid
        _item.statementVerbUid = _tmpStatementVerbUid
        _item.xObjectUid = _tmpXObjectUid
        _item.subStatementActorUid = _tmpSubStatementActorUid
        _item.substatementVerbUid = _tmpSubstatementVerbUid
        _item.subStatementObjectUid = _tmpSubStatementObjectUid
        _item.agentUid = _tmpAgentUid
        _item.instructorUid = _tmpInstructorUid
        _item.authorityUid = _tmpAuthorityUid
        _item.teamUid = _tmpTeamUid
        _item.resultCompletion = _tmpResultCompletion
        _item.resultSuccess = _tmpResultSuccess
        _item.resultScoreScaled = _tmpResultScoreScaled
        _item.resultScoreRaw = _tmpResultScoreRaw
        _item.resultScoreMin = _tmpResultScoreMin
        _item.resultScoreMax = _tmpResultScoreMax
        _item.resultDuration = _tmpResultDuration
        if(_tmpResultResponse == null) {
          _item.resultResponse = null
        } else {
          _item.resultResponse = _tmpResultResponse
        }
        _item.timestamp = _tmpTimestamp
        _item.stored = _tmpStored
        if(_tmpContextRegistration == null) {
          _item.contextRegistration = null
        } else {
          _item.contextRegistration = _tmpContextRegistration
        }
        if(_tmpContextPlatform == null) {
          _item.contextPlatform = null
        } else {
          _item.contextPlatform = _tmpContextPlatform
        }
        if(_tmpContextStatementId == null) {
          _item.contextStatementId = null
        } else {
          _item.contextStatementId = _tmpContextStatementId
        }
        if(_tmpFullStatement == null) {
          _item.fullStatement = null
        } else {
          _item.fullStatement = _tmpFullStatement
        }
        _item.statementMasterChangeSeqNum = _tmpStatementMasterChangeSeqNum
        _item.statementLocalChangeSeqNum = _tmpStatementLocalChangeSeqNum
        _item.statementLastChangedBy = _tmpStatementLastChangedBy
        _item.statementLct = _tmpStatementLct
        _item.extensionProgress = _tmpExtensionProgress
        _item.contentEntryRoot = _tmpContentEntryRoot
        _item.statementContentEntryUid = _tmpStatementContentEntryUid
        _item.statementLearnerGroupUid = _tmpStatementLearnerGroupUid
        _item.statementClazzUid = _tmpStatementClazzUid
        // Counts how many of the seven VerbEntity columns are SQL NULL in this row. Because
        // VerbEntity is LEFT JOINed, all seven are NULL when no verb matched statementVerbUid.
        var _verbNullCount: Int = 0
        // wasNull reports only on the column read immediately before it. Each getter must
        // therefore be followed by its own wasNull check, before the next getter runs. Otherwise a
        // NULL uid would look like a real 0.
        val _tmp_verbUid = _resultSet.getLong("verbUid")
        if(_resultSet.wasNull()) {
          _verbNullCount++
        }
        val _tmp_urlId = _resultSet.getString("urlId")
        if(_resultSet.wasNull()) {
          _verbNullCount++
        }
        val _tmp_verbInActive = _resultSet.getBoolean("verbInActive")
        if(_resultSet.wasNull()) {
          _verbNullCount++
        }
        val _tmp_verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
        if(_resultSet.wasNull()) {
          _verbNullCount++
        }
        val _tmp_verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
        if(_resultSet.wasNull()) {
          _verbNullCount++
        }
        val _tmp_verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
        if(_resultSet.wasNull()) {
          _verbNullCount++
        }
        val _tmp_verbLct = _resultSet.getLong("verbLct")
        if(_resultSet.wasNull()) {
          _verbNullCount++
        }
        // The verb is built only when at least one of the seven columns is non-null. Example: a
        // verb row with a NULL urlId gives a count of 1, and a verb is still created with urlId
        // null. With no matching verb the count is 7 and verb is left untouched.
        if(_verbNullCount < 7) {
          // A VerbEntity is created only if the item does not already hold one. The fields are
          // then copied, so primitive columns that were NULL land as 0 or false.
          if(_item.verb == null) {
            _item.verb = VerbEntity()
          }
          _item.verb!!.verbUid = _tmp_verbUid
          _item.verb!!.urlId = _tmp_urlId
          _item.verb!!.verbInActive = _tmp_verbInActive
          _item.verb!!.verbMasterChangeSeqNum = _tmp_verbMasterChangeSeqNum
          _item.verb!!.verbLocalChangeSeqNum = _tmp_verbLocalChangeSeqNum
          _item.verb!!.verbLastChangedBy = _tmp_verbLastChangedBy
          _item.verb!!.verbLct = _tmp_verbLct
        }
        // The item is added with or without a verb, so callers must handle a null verb.
        _result.add(_item)
      }
    } catch(_e: java.sql.SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSet?.close()
      _stmt?.close()
      _con?.close()
    }
    // At most limit items are returned, in whatever order the outer query yields them.
    return _result
  }
}
