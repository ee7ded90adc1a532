/*
 * Supplies paged, observable results for a caller-supplied statement query: getData returns one
 * page of rows and getLength the total row count, each as DoorLiveData built on the dao's
 * database. Both wrap the query's SQL as a subquery, bind the query's parameters through
 * prepareAndUseStatementAsync, and read the rows inside useResults. Each live data is given the
 * same three table names alongside a block that reruns the query and produces a fresh value. The
 * two methods share only the constructor values, so they may be called in any order.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDataSourceFactory
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.DoorQuery
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.copy
import com.mineza.door.ext.copyWithExtraParams
import com.mineza.door.ext.hasListOrArrayParams
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.door.ext.useResults
import com.mineza.door.jdbc.ext.executeQueryAsyncKmp
import com.mineza.lib.db.entities.StatementEntityWithDisplayDetails

/**
 * Paged data source for the statement list query, observing the tables it reads from.
 */
class StatementListDataSourceFactory(
  private val query: DoorQuery,
  private val _dao: StatementDao_JdbcKt) : DoorDataSourceFactory<Int, StatementEntityWithDisplayDetails>()
      {
  /**
   * Pages by position: offset 40 and limit 20 give the query's rows 41 to 60, and an offset past
   * the end gives an empty list. Row order comes from the inner query alone, so pages line up with
   * each other only if that query orders its rows.
   */
  override fun getData(_offset: Int, _limit: Int): DoorLiveData<List<StatementEntityWithDisplayDetails>> {
        // The extra values are appended as limit then offset to match the two new placeholders,
        // which follow the inner query's own; swapping them would page with the wrong bounds.
        val _rawQuery = query.copyWithExtraParams("SELECT * FROM (${query.getSql()}) LIMIT ? OFFSET ?", _limit,
          _offset)
        // The three table names go with the query block; getLength passes the same list, so a
        // change to the tables the query reads should be made in both places.
        return DoorLiveDataImpl<List<StatementEntityWithDisplayDetails>>(_dao._db, listOf(
            "StatementEntity", "Person", "XLangMapEntry"), {
          // A new list is built on every run of the block, so rows from an earlier run are never
          // mixed into a new page.
          val _liveResult = ArrayList<StatementEntityWithDisplayDetails>()
          // The second config argument reports whether the query has list or array parameters, and
          // the statement is prepared with that known up front.
          _dao._db.prepareAndUseStatementAsync(PreparedStatementConfig(_rawQuery.getSql(),
                _rawQuery.hasListOrArrayParams()), {_stmt ->
            _rawQuery.bindToPreparedStmt(_stmt, _dao._db, _stmt.getConnection())
            // Binding on the line above sets both the inner query's parameters and the appended
            // limit and offset before the statement is executed here.
            _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
              while(_resultSet.next()) {
                // Only the 35 StatementEntity columns are read, with the same getters as
                // OneStatementResultSetReader; this mapping sets no other field of the
                // display-details type.
                val _entity = StatementEntityWithDisplayDetails()
                // Lookup is by label, so the outer SELECT * must keep these column names. A NULL
                // number reads as 0 and a NULL string as null.
                val tmp_statementUid  = _resultSet.getLong("statementUid")
                val tmp_statementId  = _resultSet.getString("statementId")
                val tmp_statementPersonUid  = _resultSet.getLong("statementPersonUid")
                val tmp_statementVerbUid  = _resultSet.getLong("statementVerbUid")
                val tmp_xObjectUid  = _resultSet.getLong("xObjectUid")
                val tmp_subStatementActorUid  = _resultSet.getLong("subStatementActorUid")
                val tmp_substatementVerbUid  = _resultSet.getLong("substatementVerbUid")
                val tmp_subStatementObjectUid  = _resultSet.getLong("subStatementObjectUid")
                val tmp_agentUid  = _resultSet.getLong("agentUid")
                val tmp_instructorUid  = _resultSet.getLong("instructorUid")
                val tmp_authorityUid  = _resultSet.getLong("authorityUid")
                val tmp_teamUid  = _resultSet.getLong("teamUid")
                val tmp_resultCompletion  = _resultSet.getBoolean("resultCompletion")
                val tmp_resultSuccess  = _resultSet.getByte("resultSuccess")
                val tmp_resultScoreScaled  = _resultSet.getFloat("resultScoreScaled")
                val tmp_resultScoreRaw  = _resultSet.getLong("resultScoreRaw")
                val tmp_resultScoreMin  = _resultSet.getLong("resultScoreMin")
                val tmp_resultScoreMax  = _resultSet.getLong("resultScoreMax")
                val tmp_resultDuration  = _resultSet.getLong("resultDuration")
                val tmp_resultResponse  = _resultSet.getString("resultResponse")
                val tmp_timestamp  = _resultSet.getLong("timestamp")
                val tmp_stored  = _resultSet.getLong("stored")
                val tmp_contextRegistration  = _resultSet.getString("contextRegistration")
                val tmp_contextPlatform  = _resultSet.getString("contextPlatform")
                val tmp_contextStatementId  = _resultSet.getString("contextStatementId")
                val tmp_fullStatement  = _resultSet.getString("fullStatement")
                val tmp_statementMasterChangeSeqNum  = _resultSet.getLong("statementMasterChangeSeqNum")
                val tmp_statementLocalChangeSeqNum  = _resultSet.getLong("statementLocalChangeSeqNum")
                val tmp_statementLastChangedBy  = _resultSet.getInt("statementLastChangedBy")
                val tmp_statementLct  = _resultSet.getLong("statementLct")
                val tmp_extensionProgress  = _resultSet.getInt("extensionProgress")
                val tmp_contentEntryRoot  = _resultSet.getBoolean("contentEntryRoot")
                val tmp_statementContentEntryUid  = _resultSet.getLong("statementContentEntryUid")
                val tmp_statementLearnerGroupUid  = _resultSet.getLong("statementLearnerGroupUid")
                val tmp_statementClazzUid  = _resultSet.getLong("statementClazzUid")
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
                _liveResult.add(_entity)
              }
            }
          })
          // The block's value is a read-only copy of the collected rows; a query with no rows
          // gives an empty list.
          _liveResult.toList()
        })
      }

  /**
   * Counts the rows of the same inner query with no limit or offset, so the total matches the
   * range getData can page through.
   */
  override fun getLength(): DoorLiveData<Int> {
        // copy is used without extra parameters because the count wrapper adds no placeholders of
        // its own.
        val _rawQuery = query.copy("SELECT COUNT(*) FROM (${query.getSql()})")
        return DoorLiveDataImpl<Int>(_dao._db, listOf("StatementEntity", "Person",
            "XLangMapEntry"), {
          // Starts at 0, so the block still yields a number if the result set has no row.
          var _liveResult = 0
          _dao._db.prepareAndUseStatementAsync(PreparedStatementConfig(_rawQuery.getSql(),
                _rawQuery.hasListOrArrayParams()), {_stmt ->
            _rawQuery.bindToPreparedStmt(_stmt, _dao._db, _stmt.getConnection())
            _stmt.executeQueryAsyncKmp().useResults { _resultSet ->
              if(_resultSet.next()) {
                // Read by position 1 because the COUNT(*) column has no label set by the query.
                val _entity = _resultSet.getInt(1)
                _liveResult = _entity
              }
            }
          })
          _liveResult
        })
      }
}
