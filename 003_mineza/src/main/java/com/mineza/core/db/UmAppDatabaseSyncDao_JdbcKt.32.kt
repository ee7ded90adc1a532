/*
 * Writes clazz work submission rows and their tracking rows through insertion adapters, and reads
 * two permission-filtered result sets over JDBC. Each write takes a connection from the shared
 * DoorDatabase, hands the whole list to its adapter, then reports the touched table name so change
 * listeners run after the rows are written. Both queries share one permission subquery that
 * decides which persons may see a record owned by a given person. One turns ChangeLog entries into
 * (device, table) pairs to notify; the other returns question responses visible to persons with a
 * session on one device.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ClazzWorkSubmission_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException
import java.util.ArrayList

/*
 * JDBC-backed sync DAO: upsert methods for clazz work submissions and the
 * queries that find notification summaries and unsent question responses.
 */
public class UmAppDatabaseSyncDao_JdbcKt : UmAppDatabaseSyncDao() {
  /**
   * Shared database handle: every method here opens its connection from it, and the two write
   * methods also report changed table names to it.
   */
  private val _db: DoorDatabase

  /**
   * Adapter that turns a list of ClazzWorkSubmission objects into row writes on a given
   * connection; only _replaceClazzWorkSubmission uses it.
   */
  private val _insertAdapterClazzWorkSubmission_upsert: EntityInsertionAdapter<ClazzWorkSubmission>

  /**
   * Adapter for ClazzWorkSubmission_trk rows, used only by _replaceClazzWorkSubmission_trk.
   */
  private val _insertAdapterClazzWorkSubmission_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkSubmission_trk>

  /**
   * The onConflict value 1 is Room's REPLACE strategy; the body itself just passes the entire list
   * to the adapter in one call.
   */
  @Insert(onConflict = 1)
  public override suspend fun _replaceClazzWorkSubmission(entities: List<ClazzWorkSubmission>):
      Unit {
    val _adapter = _insertAdapterClazzWorkSubmission_upsert
    val _con = _db.openConnection()
    _adapter.insertList(entities, _con)
    // Notification comes after insertList so listeners that re-query the table see the new rows;
    // if insertList throws, no notification is sent.
    _db.handleTableChanged(listOf("ClazzWorkSubmission"))
  }

  /**
   * The Postgres clause means a duplicate (epk, clientId) pair keeps its row and only takes the
   * incoming csn value.
   */
  @Insert(onConflict = 1)
  @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
  public override suspend fun _replaceClazzWorkSubmission_trk(trkEntities:
      List<ClazzWorkSubmission_trk>): Unit {
    val _adapter = _insertAdapterClazzWorkSubmission_trk_upsert427522181
    val _con = _db.openConnection()
    _adapter.insertList(trkEntities, _con)
    _db.handleTableChanged(listOf("ClazzWorkSubmission_trk"))
  }

  /**
   * Person_With_Perm qualifies if they are an admin, or are the submission owner (the 0 = 0 term
   * is always true, so ownership alone is enough), or belong to a group whose EntityRole points at
   * the owner with erTableId 9, at a clazz the owner is a member of with 6, or at a school the
   * owner belongs to directly or through a clazz with 164. Only that last, role-based branch also
   * requires the role's rolePermissions to share a bit with the constant mask.
   */
  @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 206 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWorkSubmission ON ChangeLog.chTableId = 206 AND ChangeLog.chEntityPk = ClazzWorkSubmission.clazzWorkSubmissionUid\n        JOIN Person ON Person.personUid = ClazzWorkSubmission.clazzWorkSubmissionPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
  /**
   * Returns one summary per distinct (device, table) pair; DISTINCT collapses repeats that arise
   * when several ChangeLog rows, permitted persons or sessions lead to the same device. With no
   * matching rows the list is empty.
   */
  public override fun _findClazzWorkSubmissionNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
    val _result = ArrayList<UpdateNotificationSummary>()
    // These holders start null and are set only once each resource exists, so the finally block
    // closes exactly what was opened: if prepareStatement throws, only the connection is closed.
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // Same SQL as the @Query annotation, minus its leading newline; the tableId column is the
      // same literal the ChangeLog join filters on, so every row carries it.
      val _stmt = _con.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 206 AS tableId FROM \n        ChangeLog\n        JOIN ClazzWorkSubmission ON ChangeLog.chTableId = 206 AND ChangeLog.chEntityPk = ClazzWorkSubmission.clazzWorkSubmissionUid\n        JOIN Person ON Person.personUid = ClazzWorkSubmission.clazzWorkSubmissionPersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
      _stmtToClose = _stmt
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      while(_resultSet.next()) {
        val _tmpDeviceId: Int
        // JDBC getInt yields 0 for SQL NULL, so a session without a device id would show up as
        // device 0.
        _tmpDeviceId = _resultSet.getInt("deviceId")
        val _tmpTableId: Int
        _tmpTableId = _resultSet.getInt("tableId")
        val _entity = UpdateNotificationSummary()
        _entity.deviceId = _tmpDeviceId
        _entity.tableId = _tmpTableId
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // The stack trace is printed before rethrowing as an unchecked RuntimeException, so callers
      // see no SQLException from this method.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closing runs in reverse order of opening: result set, then statement, then connection.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }

  /**
   * Uses the same permission subquery as the notification query, but keeps only sessions on the
   * requested device. With no DISTINCT, a response appears once per matching (permitted person,
   * session) pair on that device, so duplicates are possible.
   */
  @Query("\n        SELECT ClazzWorkQuestionResponse.* FROM\n        ClazzWorkQuestionResponse\n        JOIN Person ON Person.personUid = ClazzWorkQuestionResponse.clazzWorkQuestionResponsePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = :clientId\n    ")
  @Repository(methodType = 2)
  @Throws(SQLException::class)
  public override suspend fun _findMasterUnsentClazzWorkQuestionResponse(clientId: Int):
      List<ClazzWorkQuestionResponse> {
    val _result = ArrayList<ClazzWorkQuestionResponse>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      val _con = _db.openConnection()
      _conToClose = _con
      // The named :clientId parameter from the annotation becomes a positional ? here, bound on
      // the next step.
      val _stmt = _con.prepareStatement("SELECT ClazzWorkQuestionResponse.* FROM\n        ClazzWorkQuestionResponse\n        JOIN Person ON Person.personUid = ClazzWorkQuestionResponse.clazzWorkQuestionResponsePersonUid\n        JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n            ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         33554432 ) > 0) )\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        WHERE DeviceSession.dsDeviceId = ?")
      _stmtToClose = _stmt
      // Index 1 is the only placeholder, in the final WHERE on DeviceSession.dsDeviceId.
      _stmt.setInt(1, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // Columns are read by name, so the order of ClazzWorkQuestionResponse.* columns does not
      // matter. A renamed or missing column makes getX throw SQLException, which surfaces as
      // RuntimeException.
      while(_resultSet.next()) {
        var _tmpClazzWorkQuestionResponseUid: Long
        _tmpClazzWorkQuestionResponseUid = _resultSet.getLong("clazzWorkQuestionResponseUid")
        var _tmpClazzWorkQuestionResponseClazzWorkUid: Long
        _tmpClazzWorkQuestionResponseClazzWorkUid = _resultSet.getLong("clazzWorkQuestionResponseClazzWorkUid")
        var _tmpClazzWorkQuestionResponseQuestionUid: Long
        _tmpClazzWorkQuestionResponseQuestionUid = _resultSet.getLong("clazzWorkQuestionResponseQuestionUid")
        // Only the text column is nullable. The long, int and boolean columns read through
        // getLong, getInt and getBoolean, which turn SQL NULL into 0 or false.
        val _tmpClazzWorkQuestionResponseText: String?
        _tmpClazzWorkQuestionResponseText = _resultSet.getString("clazzWorkQuestionResponseText")
        var _tmpClazzWorkQuestionResponseOptionSelected: Long
        _tmpClazzWorkQuestionResponseOptionSelected =
            _resultSet.getLong("clazzWorkQuestionResponseOptionSelected")
        var _tmpClazzWorkQuestionResponsePersonUid: Long
        _tmpClazzWorkQuestionResponsePersonUid =
            _resultSet.getLong("clazzWorkQuestionResponsePersonUid")
        var _tmpClazzWorkQuestionResponseClazzMemberUid: Long
        _tmpClazzWorkQuestionResponseClazzMemberUid =
            _resultSet.getLong("clazzWorkQuestionResponseClazzMemberUid")
        var _tmpClazzWorkQuestionResponseInactive: Boolean
        _tmpClazzWorkQuestionResponseInactive =
            _resultSet.getBoolean("clazzWorkQuestionResponseInactive")
        var _tmpClazzWorkQuestionResponseDateResponded: Long
        _tmpClazzWorkQuestionResponseDateResponded =
            _resultSet.getLong("clazzWorkQuestionResponseDateResponded")
        var _tmpClazzWorkQuestionResponseMCSN: Long
        _tmpClazzWorkQuestionResponseMCSN = _resultSet.getLong("clazzWorkQuestionResponseMCSN")
        var _tmpClazzWorkQuestionResponseLCSN: Long
        _tmpClazzWorkQuestionResponseLCSN = _resultSet.getLong("clazzWorkQuestionResponseLCSN")
        var _tmpClazzWorkQuestionResponseLCB: Int
        _tmpClazzWorkQuestionResponseLCB = _resultSet.getInt("clazzWorkQuestionResponseLCB")
        // A fresh entity is built per row and filled field by field, so every field not read above
        // keeps its constructor default.
        val _entity = ClazzWorkQuestionResponse()
        _entity.clazzWorkQuestionResponseUid = _tmpClazzWorkQuestionResponseUid
        _entity.clazzWorkQuestionResponseClazzWorkUid = _tmpClazzWorkQuestionResponseClazzWorkUid
        _entity.clazzWorkQuestionResponseQuestionUid = _tmpClazzWorkQuestionResponseQuestionUid
        _entity.clazzWorkQuestionResponseText = _tmpClazzWorkQuestionResponseText
        _entity.clazzWorkQuestionResponseOptionSelected =
            _tmpClazzWorkQuestionResponseOptionSelected
        _entity.clazzWorkQuestionResponsePersonUid = _tmpClazzWorkQuestionResponsePersonUid
        _entity.clazzWorkQuestionResponseClazzMemberUid = _tmpClazzWorkQuestionResponseClazzMemberUid
        _entity.clazzWorkQuestionResponseInactive = _tmpClazzWorkQuestionResponseInactive
        _entity.clazzWorkQuestionResponseDateResponded = _tmpClazzWorkQuestionResponseDateResponded
        _entity.clazzWorkQuestionResponseMCSN = _tmpClazzWorkQuestionResponseMCSN
        _entity.clazzWorkQuestionResponseLCSN = _tmpClazzWorkQuestionResponseLCSN
        _entity.clazzWorkQuestionResponseLCB = _tmpClazzWorkQuestionResponseLCB
        _result.add(_entity)
      }
    } catch(_e: SQLException) {
      // Wraps the failure exactly as the notification query does; the @Throws annotation lists
      // SQLException, but the catch turns it into RuntimeException before it leaves the method.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Closes the result set, statement and connection in reverse order, skipping any that were
      // never opened.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    return _result
  }
}
