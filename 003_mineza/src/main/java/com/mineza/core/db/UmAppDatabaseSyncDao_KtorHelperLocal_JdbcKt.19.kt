package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.Report
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-backed local queries that read sync records not yet sent to the given client.
public class UmAppDatabaseSyncDao_KtorHelperLocal_JdbcKt : UmAppDatabaseSyncDao_KtorHelperLocal() {
  private val _db: DoorDatabase

  /**
   * Selects rows last changed by this node whose LCSN is above the csn tracked for destClientId. A
   * missing tracking row counts as 0. For example, a tracked csn of 5 sends a row at LCSN 7 but
   * not one at 5. LIMIT is applied before the outer filter, so fewer than limit rows can come back
   * while more are still pending.
   */
  override suspend fun _findLocalUnsentClazzWorkQuestionResponse(destClientId: Int,
      limit: Int, clientId: Int): List<ClazzWorkQuestionResponse> {
    var _resultSetToClose: ResultSet? = null
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    try {
      val _retVal = mutableListOf<ClazzWorkQuestionResponse>()
      // Each call opens its own connection and closes it in finally, so nothing is held between
      // calls.
      val _con = _db.openConnection()
      _conToClose = _con
      // The outer filter is bypassed when clientId is 0. Otherwise it drops rows whose LCSN is not
      // above the highest rx csn tracked for clientId. It also drops rows last changed by
      // clientId, so a client is not sent its own edits back.
      val _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM (SELECT * FROM ClazzWorkQuestionResponse ) AS ClazzWorkQuestionResponse WHERE clazzWorkQuestionResponseLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestionResponse.clazzWorkQuestionResponseLCSN > COALESCE((SELECT csn FROM ClazzWorkQuestionResponse_trk WHERE epk = ClazzWorkQuestionResponse.clazzWorkQuestionResponseUid AND clientId = ?), 0)) LIMIT ?) AS ClazzWorkQuestionResponse WHERE (( ? = 0 OR clazzWorkQuestionResponseLCSN > COALESCE((SELECT \nMAX(csn) FROM ClazzWorkQuestionResponse_trk  \nWHERE  clientId = ? \nAND epk = \nClazzWorkQuestionResponse.clazzWorkQuestionResponseUid \nAND rx), 0) \nAND clazzWorkQuestionResponseLCB != ?))")
      _stmtToClose = _stmt
      // Bindings follow the placeholder order: destClientId for the tracking lookup, then limit,
      // then clientId three times for the outer filter. If the SQL is reordered, these indexes
      // must move with it.
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        // JDBC getters yield 0 or false for SQL NULL, so null numeric or flag columns arrive as 0
        // or false. Only the text column can stay null.
        val _entity = ClazzWorkQuestionResponse()
        _entity.clazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        _entity.clazzWorkQuestionResponseClazzWorkUid = _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        _entity.clazzWorkQuestionResponseQuestionUid = _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        _entity.clazzWorkQuestionResponseText = _resultSet.getString("clazzWorkQuestionResponseText")
        _entity.clazzWorkQuestionResponseOptionSelected = _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        _entity.clazzWorkQuestionResponsePersonUid = _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        _entity.clazzWorkQuestionResponseClazzMemberUid = _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        _entity.clazzWorkQuestionResponseInactive = _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        _entity.clazzWorkQuestionResponseDateResponded = _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        _entity.clazzWorkQuestionResponseMCSN = _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        _entity.clazzWorkQuestionResponseLCSN = _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        _entity.clazzWorkQuestionResponseLCB = _resultSet.getInt("clazzWorkQuestionResponseLCB")
        _retVal.add(_entity)
      }
      // No matching rows gives an empty list, never null.
      return _retVal
    } catch(_e: SQLException) {
      _e.printStackTrace()
      // The SQLException is printed and rethrown unchecked, so callers receive a RuntimeException
      // with it as the cause.
      throw RuntimeException(_e)
    } finally {
      // Resources close in reverse order of opening. A holder is still null if the failure came
      // before it was assigned, hence the null-safe calls.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Returns progress rows for persons visible to any person holding a DeviceSession on device
   * clientId. A person qualifies as an admin, or as the subject person themself, since the "0 = 0"
   * test always holds. A person also qualifies through a role whose permission mask has bit
   * 33554432 set. That role is scoped by erTableId 9, 6 or 164 to the person, their classes, their
   * schools, or the schools of their classes. Unlike the local queries, no LIMIT caps the result.
   */
  override suspend fun _findMasterUnsentContentEntryProgress(clientId: Int):
      List<ContentEntryProgress> {
    var _resultSetToClose: ResultSet? = null
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    try {
      val _retVal = mutableListOf<ContentEntryProgress>()
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT ContentEntryProgress.* FROM\n        ContentEntryProgress\n        JOIN Person ON Person.personUid = ContentEntryProgress.contentEntryProgressPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?) AS ContentEntryProgress WHERE (( ? = 0 OR contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryProgress_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryProgress.contentEntryProgressUid \nAND rx), 0) \nAND contentEntryProgressLastChangedBy != ?))")
      _stmtToClose = _stmt
      // All four placeholders take clientId. The first matches dsDeviceId and the rest feed the
      // same outer filter as the local queries.
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = ContentEntryProgress()
        _entity.contentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
        _entity.contentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
        _entity.contentEntryProgressContentEntryUid = _resultSet.getLong("contentEntryProgressContentEntryUid")
        _entity.contentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
        _entity.contentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
        _entity.contentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
        _entity.contentEntryProgressLocalChangeSeqNum = _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
        _entity.contentEntryProgressMasterChangeSeqNum = _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
        _entity.contentEntryProgressLastChangedBy = _resultSet.getInt("contentEntryProgressLastChangedBy")
        _retVal.add(_entity)
      }
      return _retVal
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  override suspend fun _findLocalUnsentContentEntryProgress(destClientId: Int, limit: Int,
      clientId: Int): List<ContentEntryProgress> {
    var _resultSetToClose: ResultSet? = null
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    try {
      val _retVal = mutableListOf<ContentEntryProgress>()
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryProgress ) AS ContentEntryProgress WHERE contentEntryProgressLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryProgress.contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryProgress_trk WHERE epk = ContentEntryProgress.contentEntryProgressUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntryProgress WHERE (( ? = 0 OR contentEntryProgressLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryProgress_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryProgress.contentEntryProgressUid \nAND rx), 0) \nAND contentEntryProgressLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, destClientId)
      _stmt.setInt(2, limit)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      _stmt.setInt(5, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = ContentEntryProgress()
        _entity.contentEntryProgressUid = _resultSet.getLong("contentEntryProgressUid")
        _entity.contentEntryProgressActive = _resultSet.getBoolean("contentEntryProgressActive")
        _entity.contentEntryProgressContentEntryUid = _resultSet.getLong("contentEntryProgressContentEntryUid")
        _entity.contentEntryProgressPersonUid = _resultSet.getLong("contentEntryProgressPersonUid")
        _entity.contentEntryProgressProgress = _resultSet.getInt("contentEntryProgressProgress")
        _entity.contentEntryProgressStatusFlag = _resultSet.getInt("contentEntryProgressStatusFlag")
        _entity.contentEntryProgressLocalChangeSeqNum = _resultSet.getLong("contentEntryProgressLocalChangeSeqNum")
        _entity.contentEntryProgressMasterChangeSeqNum = _resultSet.getLong("contentEntryProgressMasterChangeSeqNum")
        _entity.contentEntryProgressLastChangedBy = _resultSet.getInt("contentEntryProgressLastChangedBy")
        _retVal.add(_entity)
      }
      return _retVal
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }

  /**
   * Returns reports owned by any person with a DeviceSession on device clientId. The same outer
   * filter leaves out reports already received from, or last changed by, clientId.
   */
  override suspend fun _findMasterUnsentReport(clientId: Int): List<Report> {
    var _resultSetToClose: ResultSet? = null
    var _stmtToClose: PreparedStatement? = null
    var _conToClose: Connection? = null
    try {
      val _retVal = mutableListOf<Report>()
      val _con = _db.openConnection()
      _conToClose = _con
      val _stmt = _con.prepareStatement(
          "SELECT * FROM (SELECT Report.* FROM\n        Report\n        JOIN DeviceSession ON Report.reportOwnerUid = DeviceSession.dsPersonUid\n        WHERE DeviceSession.dsDeviceId = ?) AS Report WHERE (( ? = 0 OR reportLocalChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM Report_trk  \nWHERE  clientId = ? \nAND epk = \nReport.reportUid \nAND rx), 0) \nAND reportLastChangedBy != ?))")
      _stmtToClose = _stmt
      _stmt.setInt(1, clientId)
      _stmt.setInt(2, clientId)
      _stmt.setInt(3, clientId)
      _stmt.setInt(4, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _entity = Report()
        _entity.reportUid = _resultSet.getLong("reportUid")
        _entity.reportOwnerUid = _resultSet.getLong("reportOwnerUid")
        _entity.chartType = _resultSet.getInt("chartType")
        _entity.xAxis = _resultSet.getInt("xAxis")
        _entity.yAxis = _resultSet.getInt("yAxis")
        _entity.subGroup = _resultSet.getInt("subGroup")
        _entity.fromDate = _resultSet.getLong("fromDate")
        _entity.toDate = _resultSet.getLong("toDate")
        _entity.reportTitle = _resultSet.getString("reportTitle")
        _entity.reportInactive = _resultSet.getBoolean("reportInactive")
        _entity.reportMasterChangeSeqNum = _resultSet.getLong("reportMasterChangeSeqNum")
        _entity.reportLocalChangeSeqNum = _resultSet.getLong("reportLocalChangeSeqNum")
        _entity.reportLastChangedBy = _resultSet.getInt("reportLastChangedBy")
        _retVal.add(_entity)
      }
      return _retVal
    } catch(_e: SQLException) {
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
  }
}
