/*
 * Implements StatementDao over plain JDBC for StatementEntity rows, and also reads single Person
 * and XLangMapEntry rows and arbitrary report queries. Each read method, except getListResults,
 * follows one pattern. It opens a connection from _db, prepares and runs one statement, and copies
 * columns by name into new objects. Then it closes the result set, statement and connection in a
 * finally block. SQL errors are printed and rethrown wrapped in RuntimeException. Every write
 * method ends by calling _db.handleTableChanged for StatementEntity, which is the table name the
 * live data from getOneStatement and the paging factory from getListResults are registered with.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.door.DoorDataSourceJdbc
import com.mineza.door.DoorDatabase
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorQuery
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementArrayProxy
import com.mineza.lib.db.entities.Person
import com.mineza.lib.db.entities.StatementEntity
import com.mineza.lib.db.entities.StatementListReport
import com.mineza.lib.db.entities.XLangMapEntry
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * Takes the database wrapper, which supplies connections, the JDBC database type code, the
 * array-support flag and the table-change notifier. Every method below reads _db for one of these,
 * and no connection is kept on the DAO between calls.
 */
class StatementDao_JdbcKt(
    val _db: DoorDatabase) : StatementDao() {
  /**
   * The one insertion adapter, shared by insert, insertAsync, insertList and insertListAsync. It
   * is created once, against _db.jdbcDbType, so its SQL text can differ by database type.
   */
  val _insertAdapterStatementEntity_:
      EntityInsertionAdapter<com.mineza.lib.db.entities.StatementEntity>
  init {
	_insertAdapterStatementEntity_ = object :
        EntityInsertionAdapter<com.mineza.lib.db.entities.StatementEntity>(_db.jdbcDbType) {
       // Builds the INSERT for 32 columns in one fixed order. bindPreparedStmtToEntity sets
       // parameters in that same order, so adding or moving a column means changing the column
       // list, the placeholder count and the binder together. Only the statementUid slot varies by
       // database type. RETURNING statementUid is appended only when the type is 2 and returnsId
       // is true; otherwise an empty string goes in its place.
       override fun makeSql(returnsId: Boolean): String {
        // Db type 2 uses a sequence to generate the primary key when none is given
        return "INSERT INTO StatementEntity (statementUid,\n        statementId, statementPersonUid, statementVerbUid, xObjectUid, subStatementActorUid,\n        substatementVerbUid, subStatementObjectUid, agentUid, instructorUid, authorityUid, teamUid,\n        resultCompletion, resultSuccess, resultScoreScaled, resultScoreRaw, resultScoreMin,\n        resultScoreMax, resultDuration, resultResponse, timestamp, stored, contextRegistration,\n        contextPlatform, contextStatementId, fullStatement, statementMasterChangeSeqNum,\n        statementLocalChangeSeqNum, statementLastChangedBy, extensionProgress,\n        statementContentEntryUid, statementLearnerGroupUid)\n    VALUES (" +
         "${when(_db.jdbcDbType) {
          2 -> "COALESCE(?,nextval('StatementEntity_statementUid_seq'))"
          else -> "?"
        }}, ?, ?, ?, ?, ?, ?,\n        ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)\n\n     ${if(_db.jdbcDbType == 2 && returnsId) " RETURNING statementUid " else ""} "
      }

      // Sets parameters 1 to 32 from the entity. Index 1 is statementUid and the rest follow the
      // column list in makeSql one for one.
      override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
          entity: com.mineza.lib.db.entities.StatementEntity) {
        // A statementUid of 0 counts as no key and is sent as SQL NULL. On type 2 the COALESCE in
        // makeSql then falls back to the sequence. For example, uid 0 inserts with the next value
        // of StatementEntity_statementUid_seq, while uid 42 gives COALESCE(42, …), which keeps 42.
        if(entity.statementUid == 0L) {
          stmt.setObject(1, null)
        }else {
          stmt.setLong(1, entity.statementUid)
        }
        stmt.setString(2, entity.statementId)
        stmt.setLong(3, entity.statementPersonUid)
        stmt.setLong(4, entity.statementVerbUid)
        stmt.setLong(5, entity.xObjectUid)
        stmt.setLong(6, entity.subStatementActorUid)
        stmt.setLong(7, entity.substatementVerbUid)
        stmt.setLong(8, entity.subStatementObjectUid)
        stmt.setLong(9, entity.agentUid)
        stmt.setLong(10, entity.instructorUid)
        stmt.setLong(11, entity.authorityUid)
        stmt.setLong(12, entity.teamUid)
        stmt.setBoolean(13, entity.resultCompletion)
        // resultSuccess is stored as a byte here and read back with getByte by every reader below,
        // so the values it can carry lie between -128 and 127.
        stmt.setByte(14, entity.resultSuccess)
        stmt.setFloat(15, entity.resultScoreScaled)
        stmt.setLong(16, entity.resultScoreRaw)
        stmt.setLong(17, entity.resultScoreMin)
        stmt.setLong(18, entity.resultScoreMax)
        stmt.setLong(19, entity.resultDuration)
        stmt.setString(20, entity.resultResponse)
        stmt.setLong(21, entity.timestamp)
        stmt.setLong(22, entity.stored)
        stmt.setString(23, entity.contextRegistration)
        stmt.setString(24, entity.contextPlatform)
        stmt.setString(25, entity.contextStatementId)
        stmt.setString(26, entity.fullStatement)
        stmt.setLong(27, entity.statementMasterChangeSeqNum)
        stmt.setLong(28, entity.statementLocalChangeSeqNum)
        stmt.setInt(29, entity.statementLastChangedBy)
        stmt.setInt(30, entity.extensionProgress)
        stmt.setLong(31, entity.statementContentEntryUid)
        stmt.setLong(32, entity.statementLearnerGroupUid)
      }
    }

  }

  /**
   * Inserts all entities through the shared adapter, on a connection opened for this call, then
   * reports StatementEntity as changed. If insertList throws, the exception leaves the method
   * before the notification, so observers are told only about inserts that returned normally.
   */
  override suspend fun insertListAsync(entityList: List<StatementEntity>) {
    _insertAdapterStatementEntity_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("StatementEntity"))
  }

  /**
   * Returns live data tied to the StatementEntity table. The block handed to DoorLiveDataJdbcImpl
   * is the query that produces its value: the first row as an entity, or null when the table is
   * empty. Each run of the block opens and closes its own connection. The table list here is what
   * links this live data to the handleTableChanged calls in the write methods.
   */
  override fun getOneStatement(): DoorLiveData<StatementEntity?> {
    val _result_ = com.mineza.door.DoorLiveDataJdbcImpl(_db, listOf("StatementEntity")) {
      var _liveResult: com.mineza.lib.db.entities.StatementEntity? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
      var _retVal:com.mineza.lib.db.entities.StatementEntity? = null
     try {
       val _con = _db.openConnection()
       _conToClose = _con
       // LIMIT 1 with no ORDER BY, so which row comes back is left to the database.
       val _stmt = _con.prepareStatement("SELECT * From StatementEntity LIMIT 1")
       _stmtToClose = _stmt
       val _resultSet = _stmt.executeQuery()
       _resultSetToClose = _resultSet
       // At most one row is read. Every column is fetched by name into a local, then copied onto a
       // new entity. The JDBC getters return 0, false or null for SQL NULL values, so a NULL
       // column still yields a value here.
       if(_resultSet.next()) {
         val _tmpStatementUid = _resultSet.getLong("statementUid")
         val _tmpStatementId = _resultSet.getString("statementId")
         val _tmpStatementPersonUid = _resultSet.getLong("statementPersonUid")
         val _tmpStatementVerbUid = _resultSet.getLong("statementVerbUid")
         val _tmpXObjectUid = _resultSet.getLong("xObjectUid")
         val _tmpSubStatementActorUid = _resultSet.getLong("subStatementActorUid")
         val _tmpSubstatementVerbUid = _resultSet.getLong("substatementVerbUid")
         val _tmpSubStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
         val _tmpAgentUid = _resultSet.getLong("agentUid")
         val _tmpInstructorUid = _resultSet.getLong("instructorUid")
         val _tmpAuthorityUid = _resultSet.getLong("authorityUid")
         val _tmpTeamUid = _resultSet.getLong("teamUid")
         val _tmpResultCompletion = _resultSet.getBoolean("resultCompletion")
         val _tmpResultSuccess = _resultSet.getByte("resultSuccess")
         val _tmpResultScoreScaled = _resultSet.getFloat("resultScoreScaled")
         val _tmpResultScoreRaw = _resultSet.getLong("resultScoreRaw")
         val _tmpResultScoreMin = _resultSet.getLong("resultScoreMin")
         val _tmpResultScoreMax = _resultSet.getLong("resultScoreMax")
         val _tmpResultDuration = _resultSet.getLong("resultDuration")
         val _tmpResultResponse = _resultSet.getString("resultResponse")
         val _tmpTimestamp = _resultSet.getLong("timestamp")
         val _tmpStored = _resultSet.getLong("stored")
         val _tmpContextRegistration = _resultSet.getString("contextRegistration")
         val _tmpContextPlatform = _resultSet.getString("contextPlatform")
         val _tmpContextStatementId = _resultSet.getString("contextStatementId")
         val _tmpFullStatement = _resultSet.getString("fullStatement")
         val _tmpStatementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
         val _tmpStatementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
         val _tmpStatementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
         val _tmpExtensionProgress = _resultSet.getInt("extensionProgress")
         val _tmpStatementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
         val _tmpStatementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
         val _entity = com.mineza.lib.db.entities.StatementEntity()
         _entity.statementUid = _tmpStatementUid
         _entity.statementId = _tmpStatementId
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
         _entity.resultResponse = _tmpResultResponse
         _entity.timestamp = _tmpTimestamp
         _entity.stored = _tmpStored
         _entity.contextRegistration = _tmpContextRegistration
         _entity.contextPlatform = _tmpContextPlatform
         _entity.contextStatementId = _tmpContextStatementId
         _entity.fullStatement = _tmpFullStatement
         _entity.statementMasterChangeSeqNum = _tmpStatementMasterChangeSeqNum
         _entity.statementLocalChangeSeqNum = _tmpStatementLocalChangeSeqNum
         _entity.statementLastChangedBy = _tmpStatementLastChangedBy
         _entity.extensionProgress = _tmpExtensionProgress
         _entity.statementContentEntryUid = _tmpStatementContentEntryUid
         _entity.statementLearnerGroupUid = _tmpStatementLearnerGroupUid
         _retVal = _entity
         _liveResult = _retVal
       }else {
         // An empty table gives a null value, not an exception.
         _liveResult = null
       }
     }catch(_e: Exception) {
       // An SQLException is printed and rethrown wrapped in RuntimeException, so callers see an
       // unchecked exception. Any other exception is rethrown unchanged. The finally block below
       // runs in both cases.
       when(_e) {
         is SQLException ->  {
              _e.printStackTrace()
              throw RuntimeException(_e)
         }
         else -> throw _e
       }
     }finally {
       // Closes in reverse order of opening: result set, then statement, then connection. Each is
       // checked for null because the failure may have come before it was assigned. For example,
       // if prepareStatement throws, only the connection is non-null and only it is closed.
       if(_resultSetToClose != null) {
        _resultSetToClose.close()
       }
       if(_stmtToClose != null) {
        _stmtToClose.close()
       }
       if(_conToClose != null) {
        _conToClose.close()
       }
     }
      // The last expression of the block is the value handed to the live data: the entity or null.
      _liveResult
    }
    return _result_
  }

  /**
   * Looks up one StatementEntity by its statementId string and returns the first matching row, or
   * null when none matches. Connection handling, error wrapping and closing are the same as in
   * getOneStatement.
   */
  override fun findByStatementId(id: String): StatementEntity? {
    var _result: com.mineza.lib.db.entities.StatementEntity? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The id goes in as a bound parameter, not as text spliced into the SQL, so any characters
      // in it are taken literally.
      val _stmt = _con.prepareStatement("SELECT * FROM StatementEntity WHERE statementId = ? LIMIT 1")
      _stmtToClose = _stmt
      _stmt.setString(1, id)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _tmpStatementUid = _resultSet.getLong("statementUid")
        val _tmpStatementId = _resultSet.getString("statementId")
        val _tmpStatementPersonUid = _resultSet.getLong("statementPersonUid")
        val _tmpStatementVerbUid = _resultSet.getLong("statementVerbUid")
        val _tmpXObjectUid = _resultSet.getLong("xObjectUid")
        val _tmpSubStatementActorUid = _resultSet.getLong("subStatementActorUid")
        val _tmpSubstatementVerbUid = _resultSet.getLong("substatementVerbUid")
        val _tmpSubStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        val _tmpAgentUid = _resultSet.getLong("agentUid")
        val _tmpInstructorUid = _resultSet.getLong("instructorUid")
        val _tmpAuthorityUid = _resultSet.getLong("authorityUid")
        val _tmpTeamUid = _resultSet.getLong("teamUid")
        val _tmpResultCompletion = _resultSet.getBoolean("resultCompletion")
        val _tmpResultSuccess = _resultSet.getByte("resultSuccess")
        val _tmpResultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        val _tmpResultScoreRaw = _resultSet.getLong("resultScoreRaw")
        val _tmpResultScoreMin = _resultSet.getLong("resultScoreMin")
        val _tmpResultScoreMax = _resultSet.getLong("resultScoreMax")
        val _tmpResultDuration = _resultSet.getLong("resultDuration")
        val _tmpResultResponse = _resultSet.getString("resultResponse")
        val _tmpTimestamp = _resultSet.getLong("timestamp")
        val _tmpStored = _resultSet.getLong("stored")
        val _tmpContextRegistration = _resultSet.getString("contextRegistration")
        val _tmpContextPlatform = _resultSet.getString("contextPlatform")
        val _tmpContextStatementId = _resultSet.getString("contextStatementId")
        val _tmpFullStatement = _resultSet.getString("fullStatement")
        val _tmpStatementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        val _tmpStatementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        val _tmpStatementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        val _tmpExtensionProgress = _resultSet.getInt("extensionProgress")
        val _tmpStatementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        val _tmpStatementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        val _entity = com.mineza.lib.db.entities.StatementEntity()
        _entity.statementUid = _tmpStatementUid
        _entity.statementId = _tmpStatementId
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
        _entity.resultResponse = _tmpResultResponse
        _entity.timestamp = _tmpTimestamp
        _entity.stored = _tmpStored
        _entity.contextRegistration = _tmpContextRegistration
        _entity.contextPlatform = _tmpContextPlatform
        _entity.contextStatementId = _tmpContextStatementId
        _entity.fullStatement = _tmpFullStatement
        _entity.statementMasterChangeSeqNum = _tmpStatementMasterChangeSeqNum
        _entity.statementLocalChangeSeqNum = _tmpStatementLocalChangeSeqNum
        _entity.statementLastChangedBy = _tmpStatementLastChangedBy
        _entity.extensionProgress = _tmpExtensionProgress
        _entity.statementContentEntryUid = _tmpStatementContentEntryUid
        _entity.statementLearnerGroupUid = _tmpStatementLearnerGroupUid
        _result = _entity
      }
    }catch(_e: Exception) {
      when(_e) {
        is SQLException ->  {
             _e.printStackTrace()
             throw RuntimeException(_e)
        }
        else -> throw _e
      }
    }finally {
      if(_resultSetToClose != null) {
       _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
       _stmtToClose.close()
      }
      if(_conToClose != null) {
       _conToClose.close()
      }
    }
    return _result
  }

  /**
   * Fetches every StatementEntity whose statementId is in the list, one entity per returned row.
   * Rows come back in the database's order, not the list's. Ids with no row are simply absent from
   * the result. Under standard IN semantics, an id listed twice does not return its row twice.
   */
  override fun findByStatementIdList(id: List<String>): List<StatementEntity> {
    var _result: MutableList<com.mineza.lib.db.entities.StatementEntity> = mutableListOf()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Two routes to the same IN (?) query. With JDBC array support, the SQL goes through
      // _db.adjustQueryWithSelectInParam and is prepared on the connection. Without it,
      // PreparedStatementArrayProxy wraps the raw SQL and the connection. The array built next
      // must come from the matching route, which is why both branches test the same flag.
      val _stmt = if(_db.jdbcArraySupported) {
          _con.prepareStatement(_db.adjustQueryWithSelectInParam("SELECT * FROM StatementEntity WHERE statementId IN (?)"))
       } else {
          PreparedStatementArrayProxy("SELECT * FROM StatementEntity WHERE statementId IN (?)", _con)
       }
      _stmtToClose = _stmt
      // All ids travel as one array of type TEXT bound to the single parameter, not as one
      // placeholder per id. The list is copied to a typed array for this.
      val _stmtArr = if(_db.jdbcArraySupported) {
          _con.createArrayOf("TEXT", id.toTypedArray())
       } else {
          // The proxy route builds its array with the proxy's own createArrayOf, to pair with the
          // proxy statement chosen above.
          PreparedStatementArrayProxy.createArrayOf("TEXT", id.toTypedArray())
       }
      _stmt.setArray(1, _stmtArr)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Each row builds a fresh entity and appends it. If no row matches, the method returns the
      // empty list it started with, not null.
      while(_resultSet.next()) {
        val _retVal:com.mineza.lib.db.entities.StatementEntity?
        val _tmpStatementUid = _resultSet.getLong("statementUid")
        val _tmpStatementId = _resultSet.getString("statementId")
        val _tmpStatementPersonUid = _resultSet.getLong("statementPersonUid")
        val _tmpStatementVerbUid = _resultSet.getLong("statementVerbUid")
        val _tmpXObjectUid = _resultSet.getLong("xObjectUid")
        val _tmpSubStatementActorUid = _resultSet.getLong("subStatementActorUid")
        val _tmpSubstatementVerbUid = _resultSet.getLong("substatementVerbUid")
        val _tmpSubStatementObjectUid = _resultSet.getLong("subStatementObjectUid")
        val _tmpAgentUid = _resultSet.getLong("agentUid")
        val _tmpInstructorUid = _resultSet.getLong("instructorUid")
        val _tmpAuthorityUid = _resultSet.getLong("authorityUid")
        val _tmpTeamUid = _resultSet.getLong("teamUid")
        val _tmpResultCompletion = _resultSet.getBoolean("resultCompletion")
        val _tmpResultSuccess = _resultSet.getByte("resultSuccess")
        val _tmpResultScoreScaled = _resultSet.getFloat("resultScoreScaled")
        val _tmpResultScoreRaw = _resultSet.getLong("resultScoreRaw")
        val _tmpResultScoreMin = _resultSet.getLong("resultScoreMin")
        val _tmpResultScoreMax = _resultSet.getLong("resultScoreMax")
        val _tmpResultDuration = _resultSet.getLong("resultDuration")
        val _tmpResultResponse = _resultSet.getString("resultResponse")
        val _tmpTimestamp = _resultSet.getLong("timestamp")
        val _tmpStored = _resultSet.getLong("stored")
        val _tmpContextRegistration = _resultSet.getString("contextRegistration")
        val _tmpContextPlatform = _resultSet.getString("contextPlatform")
        val _tmpContextStatementId = _resultSet.getString("contextStatementId")
        val _tmpFullStatement = _resultSet.getString("fullStatement")
        val _tmpStatementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
        val _tmpStatementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
        val _tmpStatementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
        val _tmpExtensionProgress = _resultSet.getInt("extensionProgress")
        val _tmpStatementContentEntryUid = _resultSet.getLong("statementContentEntryUid")
        val _tmpStatementLearnerGroupUid = _resultSet.getLong("statementLearnerGroupUid")
        val _entity = com.mineza.lib.db.entities.StatementEntity()
        _entity.statementUid = _tmpStatementUid
        _entity.statementId = _tmpStatementId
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
        _entity.resultResponse = _tmpResultResponse
        _entity.timestamp = _tmpTimestamp
        _entity.stored = _tmpStored
        _entity.contextRegistration = _tmpContextRegistration
        _entity.contextPlatform = _tmpContextPlatform
        _entity.contextStatementId = _tmpContextStatementId
        _entity.fullStatement = _tmpFullStatement
        _entity.statementMasterChangeSeqNum = _tmpStatementMasterChangeSeqNum
        _entity.statementLocalChangeSeqNum = _tmpStatementLocalChangeSeqNum
        _entity.statementLastChangedBy = _tmpStatementLastChangedBy
        _entity.extensionProgress = _tmpExtensionProgress
        _entity.statementContentEntryUid = _tmpStatementContentEntryUid
        _entity.statementLearnerGroupUid = _tmpStatementLearnerGroupUid
        _retVal = _entity
        _result.add(_retVal)
      }
    }catch(_e: Exception) {
      when(_e) {
        is SQLException ->  {
             _e.printStackTrace()
             throw RuntimeException(_e)
        }
        else -> throw _e
      }
    }finally {
      if(_resultSetToClose != null) {
       _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
       _stmtToClose.close()
      }
      if(_conToClose != null) {
       _conToClose.close()
      }
    }
    return _result
  }

  /**
   * Runs a caller-built query and turns each row into a ReportData from the yAxis, xAxis and
   * subgroup columns. The caller's SQL decides which of these columns exist and what they hold.
   * Errors and closing follow the same pattern as the other readers.
   */
  override fun getResults(query: DoorQuery): List<StatementDao.ReportData> {
    var _result: MutableList<StatementDao.ReportData> = mutableListOf()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Without JDBC array support, list or array parameters need the array proxy
      val _stmt = if(_db.jdbcArraySupported || query.values?.any {
        it is List<*> || it?.javaClass?.isArray == true
       } != true) {
          _con.prepareStatement(_db.adjustQueryWithSelectInParam(query.sql))
       } else {
          com.mineza.door.PreparedStatementArrayProxy(_db.adjustQueryWithSelectInParam(query.sql), _con)
       }
      _stmtToClose = _stmt
      // The query binds its own values onto whichever statement was chosen, and is given the
      // database and connection as well.
      query.bindToPreparedStmt(_stmt, _db, _con)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // The metadata describes the columns, not the rows, so it is read once before the loop and
      // holds for every row.
      val _resultMetaData = _resultSet.metaData
      // Maps each column index, starting at 1, to its label. Each row can then test which of the
      // three expected columns the query returned. containsValue compares labels exactly as the
      // driver reports them, including case, unlike the lowercased lookup in getListResults.
      val _columnIndexMap = (1.._resultMetaData.columnCount).associate { it to _resultMetaData.getColumnLabel(it) }
      while(_resultSet.next()) {
        val _retVal: StatementDao.ReportData?
        val _tmpYAxis = if(_columnIndexMap.containsValue("yAxis")) {
           _resultSet.getFloat("yAxis")
        } else { 0.0f }
        val _tmpXAxis = if(_columnIndexMap.containsValue("xAxis")) {
           _resultSet.getString("xAxis")
        } else { null }
        val _tmpSubgroup = if(_columnIndexMap.containsValue("subgroup")) {
           _resultSet.getString("subgroup")
        } else { null }
        val _entity = StatementDao.ReportData()
        _entity.yAxis = _tmpYAxis
        _entity.xAxis = _tmpXAxis
        _entity.subgroup = _tmpSubgroup
        _retVal = _entity
        _result.add(_retVal)
      }
    }catch(_e: Exception) {
      when(_e) {
        is SQLException ->  {
             _e.printStackTrace()
             throw RuntimeException(_e)
        }
        else -> throw _e
      }
    }finally {
      if(_resultSetToClose != null) {
       _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
       _stmtToClose.close()
      }
      if(_conToClose != null) {
       _conToClose.close()
      }
    }
    return _result
  }

  /**
   * Runs the caller's query in pages. The query picks the columns: a field is read only where its
   * column is selected, and the person and the language map entry only where their key is not NULL.
   */
  override fun getListResults(query: DoorQuery): DataSource.Factory<Int, StatementListReport> {
    // Builds a paging factory registered on StatementEntity, Person and XLangMapEntry, the tables
    // the caller's query may join. The two overrides supply the SQL for one page and the mapping
    // of that page's rows to report objects.
    val _result = object : DoorDataSourceJdbc.Factory<Int, StatementListReport>(_db,
        listOf("StatementEntity", "Person", "XLangMapEntry")) {
      // Appends LIMIT ? OFFSET ? to the caller's SQL and returns it with the caller's values and
      // the paging values kept as separate lists. For example, limit 20 and offset 40 give [20,
      // 40] as the third element. Null caller values become an empty list. The caller's SQL must
      // therefore still accept a trailing LIMIT clause. The annotation silences the unchecked cast
      // of the values to List<Any>.
      @Suppress("UNCHECKED_CAST")
      protected override fun makeQuery(limit: Int, offset: Int): Triple<String, List<Any>, List<Any>> =
          Triple("${query.sql} LIMIT ? OFFSET ?", (query.values?.toList() ?: listOf<Any>()) as List<Any>, listOf(limit, offset))

      // Maps the rows of one page to StatementListReport objects. It sets only the fields whose
      // column the query returned, so unselected fields keep the values the constructors give
      // them.
      protected override fun makeObjectList(resultSet: ResultSet): List<StatementListReport> {
        val _liveResult = mutableListOf<StatementListReport>()
        // PostgreSQL gives column labels in lower case
        val _columns = (1..resultSet.metaData.columnCount).map { resultSet.metaData.getColumnLabel(it).lowercase() }.toSet()
        // The lookup ignores case on both sides: the label set is lowercased once above, and the
        // name asked for is lowercased here. So "statementUid" matches a label reported as
        // statementuid.
        fun _has(column: String) = column.lowercase() in _columns
        // Reads the current row, so it only gives a meaningful answer after next() has moved onto
        // a row, as it does inside the loop. It is true when the column was selected and its value
        // in this row is not SQL NULL.
        fun _hasKey(column: String) = _has(column) && resultSet.getObject(column) != null
        while(resultSet.next()) {
          _liveResult += StatementListReport().apply {
            // Plain JDBC getters turn SQL NULL into 0, false or null. A selected column holding
            // NULL therefore still overwrites the default with one of those values.
            if(_has("statementUid")) statementUid = resultSet.getLong("statementUid")
            if(_has("statementId")) statementId = resultSet.getString("statementId")
            if(_has("statementPersonUid")) statementPersonUid = resultSet.getLong("statementPersonUid")
            if(_has("statementVerbUid")) statementVerbUid = resultSet.getLong("statementVerbUid")
            if(_has("xObjectUid")) xObjectUid = resultSet.getLong("xObjectUid")
            if(_has("subStatementActorUid")) subStatementActorUid = resultSet.getLong("subStatementActorUid")
            if(_has("substatementVerbUid")) substatementVerbUid = resultSet.getLong("substatementVerbUid")
            if(_has("subStatementObjectUid")) subStatementObjectUid = resultSet.getLong("subStatementObjectUid")
            if(_has("agentUid")) agentUid = resultSet.getLong("agentUid")
            if(_has("instructorUid")) instructorUid = resultSet.getLong("instructorUid")
            if(_has("authorityUid")) authorityUid = resultSet.getLong("authorityUid")
            if(_has("teamUid")) teamUid = resultSet.getLong("teamUid")
            if(_has("resultCompletion")) resultCompletion = resultSet.getBoolean("resultCompletion")
            if(_has("resultSuccess")) resultSuccess = resultSet.getByte("resultSuccess")
            if(_has("resultScoreScaled")) resultScoreScaled = resultSet.getFloat("resultScoreScaled")
            if(_has("resultScoreRaw")) resultScoreRaw = resultSet.getLong("resultScoreRaw")
            if(_has("resultScoreMin")) resultScoreMin = resultSet.getLong("resultScoreMin")
            if(_has("resultScoreMax")) resultScoreMax = resultSet.getLong("resultScoreMax")
            if(_has("resultDuration")) resultDuration = resultSet.getLong("resultDuration")
            if(_has("resultResponse")) resultResponse = resultSet.getString("resultResponse")
            if(_has("timestamp")) timestamp = resultSet.getLong("timestamp")
            if(_has("stored")) stored = resultSet.getLong("stored")
            if(_has("contextRegistration")) contextRegistration = resultSet.getString("contextRegistration")
            if(_has("contextPlatform")) contextPlatform = resultSet.getString("contextPlatform")
            if(_has("contextStatementId")) contextStatementId = resultSet.getString("contextStatementId")
            if(_has("fullStatement")) fullStatement = resultSet.getString("fullStatement")
            if(_has("statementMasterChangeSeqNum")) statementMasterChangeSeqNum = resultSet.getLong("statementMasterChangeSeqNum")
            if(_has("statementLocalChangeSeqNum")) statementLocalChangeSeqNum = resultSet.getLong("statementLocalChangeSeqNum")
            if(_has("statementLastChangedBy")) statementLastChangedBy = resultSet.getInt("statementLastChangedBy")
            if(_has("extensionProgress")) extensionProgress = resultSet.getInt("extensionProgress")
            if(_has("statementContentEntryUid")) statementContentEntryUid = resultSet.getLong("statementContentEntryUid")
            if(_has("statementLearnerGroupUid")) statementLearnerGroupUid = resultSet.getLong("statementLearnerGroupUid")
            // The nested Person is created only when personUid is selected and non-null in this
            // row. When the join found no person, the key is NULL and person is left unset.
            // Inside, each field is still guarded by _has, so a query can select the key and just
            // a few person columns.
            if(_hasKey("personUid")) person = Person().apply {
              if(_has("personUid")) personUid = resultSet.getLong("personUid")
              if(_has("username")) username = resultSet.getString("username")
              if(_has("firstNames")) firstNames = resultSet.getString("firstNames")
              if(_has("lastName")) lastName = resultSet.getString("lastName")
              if(_has("emailAddr")) emailAddr = resultSet.getString("emailAddr")
              if(_has("phoneNum")) phoneNum = resultSet.getString("phoneNum")
              if(_has("gender")) gender = resultSet.getInt("gender")
              if(_has("active")) active = resultSet.getBoolean("active")
              if(_has("admin")) admin = resultSet.getBoolean("admin")
              if(_has("personNotes")) personNotes = resultSet.getString("personNotes")
              if(_has("fatherName")) fatherName = resultSet.getString("fatherName")
              if(_has("fatherNumber")) fatherNumber = resultSet.getString("fatherNumber")
              if(_has("motherName")) motherName = resultSet.getString("motherName")
              if(_has("motherNum")) motherNum = resultSet.getString("motherNum")
              if(_has("dateOfBirth")) dateOfBirth = resultSet.getLong("dateOfBirth")
              if(_has("personAddress")) personAddress = resultSet.getString("personAddress")
              if(_has("personOrgId")) personOrgId = resultSet.getString("personOrgId")
              if(_has("personGroupUid")) personGroupUid = resultSet.getLong("personGroupUid")
              if(_has("personMasterChangeSeqNum")) personMasterChangeSeqNum = resultSet.getLong("personMasterChangeSeqNum")
              if(_has("personLocalChangeSeqNum")) personLocalChangeSeqNum = resultSet.getLong("personLocalChangeSeqNum")
              if(_has("personLastChangedBy")) personLastChangedBy = resultSet.getInt("personLastChangedBy")
              if(_has("personGoldoziType")) personGoldoziType = resultSet.getInt("personGoldoziType")
              if(_has("personWeGroupUid")) personWeGroupUid = resultSet.getLong("personWeGroupUid")
              if(_has("personCreatedBy")) personCreatedBy = resultSet.getLong("personCreatedBy")
              if(_has("personLct")) personLct = resultSet.getLong("personLct")
              if(_has("personCountry")) personCountry = resultSet.getString("personCountry")
            }
            // The same rule applies to the language map entry, keyed on statementLangMapUid. It is
            // created only when that column is present and non-null in this row.
            if(_hasKey("statementLangMapUid")) xlangMapEntry = XLangMapEntry().apply {
              if(_has("statementLangMapUid")) statementLangMapUid = resultSet.getLong("statementLangMapUid")
              if(_has("verbLangMapUid")) verbLangMapUid = resultSet.getLong("verbLangMapUid")
              if(_has("languageLangMapUid")) languageLangMapUid = resultSet.getLong("languageLangMapUid")
              if(_has("languageVariantLangMapUid")) languageVariantLangMapUid = resultSet.getLong("languageVariantLangMapUid")
              if(_has("objectLangMapUid")) objectLangMapUid = resultSet.getLong("objectLangMapUid")
              if(_has("statementLangMapLcb")) statementLangMapLcb = resultSet.getInt("statementLangMapLcb")
              if(_has("statementLangMapLct")) statementLangMapLct = resultSet.getLong("statementLangMapLct")
              if(_has("statementLangMapLocalCsn")) statementLangMapLocalCsn = resultSet.getInt("statementLangMapLocalCsn")
              if(_has("statementLangMapMasterCsn")) statementLangMapMasterCsn = resultSet.getInt("statementLangMapMasterCsn")
              if(_has("valueLangMap")) valueLangMap = resultSet.getString("valueLangMap")
            }
          }
        }
        // This page's reports, in the order the result set delivered them. The result set itself
        // is not closed here.
        return _liveResult
      }
    }
    return _result
  }

  /**
   * Reads the first Person row, or returns null when the table is empty, copying the columns
   * listed below by name. Person fields not read here keep the values Person() gives them. Errors
   * and closing follow the same pattern as the other readers.
   */
  override fun getPerson(): Person? {
    var _result: com.mineza.lib.db.entities.Person? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // LIMIT 1 with no ORDER BY leaves the choice of row to the database.
      val _stmt = _con.prepareStatement("SELECT * FROM PERSON LIMIT 1")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _tmpPersonUid = _resultSet.getLong("personUid")
        val _tmpUsername = _resultSet.getString("username")
        val _tmpFirstNames = _resultSet.getString("firstNames")
        val _tmpLastName = _resultSet.getString("lastName")
        val _tmpEmailAddr = _resultSet.getString("emailAddr")
        val _tmpPhoneNum = _resultSet.getString("phoneNum")
        val _tmpGender = _resultSet.getInt("gender")
        val _tmpActive = _resultSet.getBoolean("active")
        val _tmpAdmin = _resultSet.getBoolean("admin")
        val _tmpPersonNotes = _resultSet.getString("personNotes")
        val _tmpFatherName = _resultSet.getString("fatherName")
        val _tmpFatherNumber = _resultSet.getString("fatherNumber")
        val _tmpMotherName = _resultSet.getString("motherName")
        val _tmpMotherNum = _resultSet.getString("motherNum")
        val _tmpDateOfBirth = _resultSet.getLong("dateOfBirth")
        val _tmpPersonAddress = _resultSet.getString("personAddress")
        val _tmpPersonOrgId = _resultSet.getString("personOrgId")
        val _tmpPersonGroupUid = _resultSet.getLong("personGroupUid")
        val _tmpPersonMasterChangeSeqNum = _resultSet.getLong("personMasterChangeSeqNum")
        val _tmpPersonLocalChangeSeqNum = _resultSet.getLong("personLocalChangeSeqNum")
        val _tmpPersonLastChangedBy = _resultSet.getInt("personLastChangedBy")
        val _entity = com.mineza.lib.db.entities.Person()
        _entity.personUid = _tmpPersonUid
        _entity.username = _tmpUsername
        _entity.firstNames = _tmpFirstNames
        _entity.lastName = _tmpLastName
        _entity.emailAddr = _tmpEmailAddr
        _entity.phoneNum = _tmpPhoneNum
        _entity.gender = _tmpGender
        _entity.active = _tmpActive
        _entity.admin = _tmpAdmin
        _entity.personNotes = _tmpPersonNotes
        _entity.fatherName = _tmpFatherName
        _entity.fatherNumber = _tmpFatherNumber
        _entity.motherName = _tmpMotherName
        _entity.motherNum = _tmpMotherNum
        _entity.dateOfBirth = _tmpDateOfBirth
        _entity.personAddress = _tmpPersonAddress
        _entity.personOrgId = _tmpPersonOrgId
        _entity.personGroupUid = _tmpPersonGroupUid
        _entity.personMasterChangeSeqNum = _tmpPersonMasterChangeSeqNum
        _entity.personLocalChangeSeqNum = _tmpPersonLocalChangeSeqNum
        _entity.personLastChangedBy = _tmpPersonLastChangedBy
        _result = _entity
      }
    }catch(_e: Exception) {
      when(_e) {
        is SQLException ->  {
             _e.printStackTrace()
             throw RuntimeException(_e)
        }
        else -> throw _e
      }
    }finally {
      if(_resultSetToClose != null) {
       _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
       _stmtToClose.close()
      }
      if(_conToClose != null) {
       _conToClose.close()
      }
    }
    return _result
  }

  /**
   * Reads the first XLangMapEntry row, or returns null when the table is empty, copying the
   * columns below by name. Entry fields not read here keep the values XLangMapEntry() gives them.
   * Errors and closing follow the same pattern as the other readers.
   */
  override fun getXLangMap(): XLangMapEntry? {
    var _result: com.mineza.lib.db.entities.XLangMapEntry? = null
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // As with the other single-row readers, no ORDER BY is given, so which entry comes back is
      // left to the database.
      val _stmt = _con.prepareStatement("SELECT * FROM XLangMapEntry LIMIT 1")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      if(_resultSet.next()) {
        val _tmpStatementLangMapUid = _resultSet.getLong("statementLangMapUid")
        val _tmpVerbLangMapUid = _resultSet.getLong("verbLangMapUid")
        val _tmpObjectLangMapUid = _resultSet.getLong("objectLangMapUid")
        val _tmpLanguageLangMapUid = _resultSet.getLong("languageLangMapUid")
        val _tmpLanguageVariantLangMapUid = _resultSet.getLong("languageVariantLangMapUid")
        val _tmpValueLangMap = _resultSet.getString("valueLangMap")
        val _tmpStatementLangMapMasterCsn = _resultSet.getInt("statementLangMapMasterCsn")
        val _tmpStatementLangMapLocalCsn = _resultSet.getInt("statementLangMapLocalCsn")
        val _tmpStatementLangMapLcb = _resultSet.getInt("statementLangMapLcb")
        val _entity = com.mineza.lib.db.entities.XLangMapEntry()
        _entity.statementLangMapUid = _tmpStatementLangMapUid
        _entity.verbLangMapUid = _tmpVerbLangMapUid
        _entity.objectLangMapUid = _tmpObjectLangMapUid
        _entity.languageLangMapUid = _tmpLanguageLangMapUid
        _entity.languageVariantLangMapUid = _tmpLanguageVariantLangMapUid
        _entity.valueLangMap = _tmpValueLangMap
        _entity.statementLangMapMasterCsn = _tmpStatementLangMapMasterCsn
        _entity.statementLangMapLocalCsn = _tmpStatementLangMapLocalCsn
        _entity.statementLangMapLcb = _tmpStatementLangMapLcb
        _result = _entity
      }
    }catch(_e: Exception) {
      when(_e) {
        is SQLException ->  {
             _e.printStackTrace()
             throw RuntimeException(_e)
        }
        else -> throw _e
      }
    }finally {
      if(_resultSetToClose != null) {
       _resultSetToClose.close()
      }
      if(_stmtToClose != null) {
       _stmtToClose.close()
      }
      if(_conToClose != null) {
       _conToClose.close()
      }
    }
    return _result
  }

  /**
   * Inserts one entity through the shared adapter on a connection opened for this call, and
   * returns the id the adapter reports. Observers of StatementEntity are notified before the id is
   * returned. If the insert throws, they are not notified at all.
   */
  public override fun insert(entity: com.mineza.lib.db.entities.StatementEntity):
      kotlin.Long {
    val _retVal = _insertAdapterStatementEntity_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("StatementEntity"))
    return _retVal
  }

  /**
   * Same steps and order as insert, exposed as a suspend function: adapter insert, then
   * notification, then the id.
   */
  override suspend fun insertAsync(entity: StatementEntity): Long {
    val _retVal = _insertAdapterStatementEntity_.insertAndReturnId(entity, _db.openConnection())
    _db.handleTableChanged(listOf("StatementEntity"))
    return _retVal
  }

  /**
   * Blocking counterpart of insertListAsync, with the same adapter call and the same notification
   * after it.
   */
  override fun insertList(entityList: List<StatementEntity>) {
    _insertAdapterStatementEntity_.insertList(entityList, _db.openConnection())
    _db.handleTableChanged(listOf("StatementEntity"))
  }

  /**
   * Rewrites all non-key columns of each entity, matched by statementUid. All updates run on one
   * connection and in one transaction, and StatementEntity observers are notified once, after the
   * loop and the commit.
   */
  override fun updateList(entityList: List<StatementEntity>) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      // One prepared statement is reused for every entity. Parameters 1 to 31 are the SET columns,
      // and 32 is statementUid in the WHERE clause, so the key is bound last here but first in the
      // insert.
      _stmt = _con.prepareStatement("UPDATE StatementEntity SET statementId = ?, statementPersonUid = ?, statementVerbUid = ?, xObjectUid = ?, subStatementActorUid = ?, substatementVerbUid = ?, subStatementObjectUid = ?, agentUid = ?, instructorUid = ?, authorityUid = ?, teamUid = ?, resultCompletion = ?, resultSuccess = ?, resultScoreScaled = ?, resultScoreRaw = ?, resultScoreMin = ?, resultScoreMax = ?, resultDuration = ?, resultResponse = ?, timestamp = ?, stored = ?, contextRegistration = ?, contextPlatform = ?, contextStatementId = ?, fullStatement = ?, statementMasterChangeSeqNum = ?, statementLocalChangeSeqNum = ?, statementLastChangedBy = ?, extensionProgress = ?, statementContentEntryUid = ?, statementLearnerGroupUid = ? WHERE statementUid = ?")
      // Auto-commit is turned off so that every UPDATE in the loop is applied together by the
      // single commit after it. It is switched off before the first executeUpdate runs.
      _con.autoCommit = false
      for(_entity in entityList) {
        _stmt.setString(1, _entity.statementId)
        _stmt.setLong(2, _entity.statementPersonUid)
        _stmt.setLong(3, _entity.statementVerbUid)
        _stmt.setLong(4, _entity.xObjectUid)
        _stmt.setLong(5, _entity.subStatementActorUid)
        _stmt.setLong(6, _entity.substatementVerbUid)
        _stmt.setLong(7, _entity.subStatementObjectUid)
        _stmt.setLong(8, _entity.agentUid)
        _stmt.setLong(9, _entity.instructorUid)
        _stmt.setLong(10, _entity.authorityUid)
        _stmt.setLong(11, _entity.teamUid)
        _stmt.setBoolean(12, _entity.resultCompletion)
        _stmt.setByte(13, _entity.resultSuccess)
        _stmt.setFloat(14, _entity.resultScoreScaled)
        _stmt.setLong(15, _entity.resultScoreRaw)
        _stmt.setLong(16, _entity.resultScoreMin)
        _stmt.setLong(17, _entity.resultScoreMax)
        _stmt.setLong(18, _entity.resultDuration)
        _stmt.setString(19, _entity.resultResponse)
        _stmt.setLong(20, _entity.timestamp)
        _stmt.setLong(21, _entity.stored)
        _stmt.setString(22, _entity.contextRegistration)
        _stmt.setString(23, _entity.contextPlatform)
        _stmt.setString(24, _entity.contextStatementId)
        _stmt.setString(25, _entity.fullStatement)
        _stmt.setLong(26, _entity.statementMasterChangeSeqNum)
        _stmt.setLong(27, _entity.statementLocalChangeSeqNum)
        _stmt.setInt(28, _entity.statementLastChangedBy)
        _stmt.setInt(29, _entity.extensionProgress)
        _stmt.setLong(30, _entity.statementContentEntryUid)
        _stmt.setLong(31, _entity.statementLearnerGroupUid)
        // This is the WHERE key. An entity whose statementUid matches no row changes nothing, and
        // the count executeUpdate returns is not checked.
        _stmt.setLong(32, _entity.statementUid)
        _stmt.executeUpdate()
      }
      // Reached only when every update has run. An exception skips this commit and, because it is
      // rethrown, also the notification after the finally block. An empty list commits nothing,
      // but still notifies.
      _con.commit()
    }catch(_e: Exception) {
      when(_e) {
        is SQLException ->  {
             _e.printStackTrace()
             throw RuntimeException(_e)
        }
        else -> throw _e
      }
    }finally {
      if(_stmt != null) {
       _stmt.close()
      }
      if(_con != null) {
       _con.close()
      }
    }
    // Runs only after a normal return, and after the statement and connection are closed.
    _db.handleTableChanged(listOf("StatementEntity"))
  }

  /**
   * Single-entity form of updateList, with the same column list and parameter order. It leaves the
   * connection's auto-commit setting as opened and issues one UPDATE, so no explicit commit
   * appears.
   */
  override fun update(entity: com.mineza.lib.db.entities.StatementEntity) {
    var _con: Connection? = null
    var _stmt: PreparedStatement? = null
    try {
      _con = _db.openConnection()
      _stmt = _con.prepareStatement("UPDATE StatementEntity SET statementId = ?, statementPersonUid = ?, statementVerbUid = ?, xObjectUid = ?, subStatementActorUid = ?, substatementVerbUid = ?, subStatementObjectUid = ?, agentUid = ?, instructorUid = ?, authorityUid = ?, teamUid = ?, resultCompletion = ?, resultSuccess = ?, resultScoreScaled = ?, resultScoreRaw = ?, resultScoreMin = ?, resultScoreMax = ?, resultDuration = ?, resultResponse = ?, timestamp = ?, stored = ?, contextRegistration = ?, contextPlatform = ?, contextStatementId = ?, fullStatement = ?, statementMasterChangeSeqNum = ?, statementLocalChangeSeqNum = ?, statementLastChangedBy = ?, extensionProgress = ?, statementContentEntryUid = ?, statementLearnerGroupUid = ? WHERE statementUid = ?")
      _stmt.setString(1, entity.statementId)
      _stmt.setLong(2, entity.statementPersonUid)
      _stmt.setLong(3, entity.statementVerbUid)
      _stmt.setLong(4, entity.xObjectUid)
      _stmt.setLong(5, entity.subStatementActorUid)
      _stmt.setLong(6, entity.substatementVerbUid)
      _stmt.setLong(7, entity.subStatementObjectUid)
      _stmt.setLong(8, entity.agentUid)
      _stmt.setLong(9, entity.instructorUid)
      _stmt.setLong(10, entity.authorityUid)
      _stmt.setLong(11, entity.teamUid)
      _stmt.setBoolean(12, entity.resultCompletion)
      _stmt.setByte(13, entity.resultSuccess)
      _stmt.setFloat(14, entity.resultScoreScaled)
      _stmt.setLong(15, entity.resultScoreRaw)
      _stmt.setLong(16, entity.resultScoreMin)
      _stmt.setLong(17, entity.resultScoreMax)
      _stmt.setLong(18, entity.resultDuration)
      _stmt.setString(19, entity.resultResponse)
      _stmt.setLong(20, entity.timestamp)
      _stmt.setLong(21, entity.stored)
      _stmt.setString(22, entity.contextRegistration)
      _stmt.setString(23, entity.contextPlatform)
      _stmt.setString(24, entity.contextStatementId)
      _stmt.setString(25, entity.fullStatement)
      _stmt.setLong(26, entity.statementMasterChangeSeqNum)
      _stmt.setLong(27, entity.statementLocalChangeSeqNum)
      _stmt.setInt(28, entity.statementLastChangedBy)
      _stmt.setInt(29, entity.extensionProgress)
      _stmt.setLong(30, entity.statementContentEntryUid)
      _stmt.setLong(31, entity.statementLearnerGroupUid)
      _stmt.setLong(32, entity.statementUid)
      // The affected-row count is discarded. An unmatched statementUid is not reported, and
      // observers are still notified below.
      _stmt.executeUpdate()
    }catch(_e: Exception) {
      when(_e) {
        is SQLException ->  {
             _e.printStackTrace()
             throw RuntimeException(_e)
        }
        else -> throw _e
      }
    }finally {
      if(_stmt != null) {
       _stmt.close()
      }
      if(_con != null) {
       _con.close()
      }
    }
    // Notifies StatementEntity observers only after a normal return. A rethrown exception leaves
    // the method before this line.
    _db.handleTableChanged(listOf("StatementEntity"))
  }
}
