/*
 * Builds an AgentEntity from the first row of the username lookup and places it in the Ref that
 * readAgentFromPersonUsername passes in, so the caller finds the entity there after the suspending
 * query finishes.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.AgentEntity
import java.sql.ResultSet
import kotlin.jvm.internal.Ref

internal class GetAgentFromPersonUsernameResultReader(
  private val _result: Ref.ObjectRef<AgentEntity?>
) : (ResultSet) -> Unit {
  override fun invoke(_resultSet: ResultSet): Unit {
    // Rows after the first are skipped, and with no row at all nothing is written, so the Ref
    // keeps the value it had before the call.
    if(_resultSet.next()) {
      var _tmp_agentUid: Long
      // Column labels must match those in the query's select list, or the getter throws
      // SQLException.
      _tmp_agentUid = _resultSet.getLong("agentUid")
      var _tmp_agentMbox: String? = null
      _tmp_agentMbox = _resultSet.getString("agentMbox")
      var _tmp_agentMbox_sha1sum: String? = null
      _tmp_agentMbox_sha1sum = _resultSet.getString("agentMbox_sha1sum")
      var _tmp_agentOpenid: String? = null
      _tmp_agentOpenid = _resultSet.getString("agentOpenid")
      var _tmp_agentAccountName: String? = null
      _tmp_agentAccountName = _resultSet.getString("agentAccountName")
      var _tmp_agentHomePage: String? = null
      _tmp_agentHomePage = _resultSet.getString("agentHomePage")
      var _tmp_agentPersonUid: Long
      // Numeric columns read as 0 when the database value is NULL, per JDBC getLong and getInt,
      // whereas string columns become null.
      _tmp_agentPersonUid = _resultSet.getLong("agentPersonUid")
      var _tmp_statementMasterChangeSeqNum: Long
      _tmp_statementMasterChangeSeqNum = _resultSet.getLong("statementMasterChangeSeqNum")
      var _tmp_statementLocalChangeSeqNum: Long
      _tmp_statementLocalChangeSeqNum = _resultSet.getLong("statementLocalChangeSeqNum")
      var _tmp_statementLastChangedBy: Int
      _tmp_statementLastChangedBy = _resultSet.getInt("statementLastChangedBy")
      var _tmp_agentLct: Long
      _tmp_agentLct = _resultSet.getLong("agentLct")
      // The Ref is set only once all reads succeed, so an exception from a getter leaves the
      // earlier value in place.
      this._result.element = AgentEntity().apply {
        agentUid = _tmp_agentUid
        agentMbox = _tmp_agentMbox
        agentMbox_sha1sum = _tmp_agentMbox_sha1sum
        agentOpenid = _tmp_agentOpenid
        agentAccountName = _tmp_agentAccountName
        agentHomePage = _tmp_agentHomePage
        agentPersonUid = _tmp_agentPersonUid
        statementMasterChangeSeqNum = _tmp_statementMasterChangeSeqNum
        statementLocalChangeSeqNum = _tmp_statementLocalChangeSeqNum
        statementLastChangedBy = _tmp_statementLastChangedBy
        agentLct = _tmp_agentLct
      }
    }
  }
}
