/*
 * Reads sync data through plain JDBC for the abstract UmAppDatabaseSyncDao it extends. The class
 * keeps one DoorDatabase and a set of insertion adapters, pairing each entity type with its
 * matching _trk type. The only query method opens its own connection per call and runs a
 * permission-filtered SQL join. It maps each row into a new ClazzLog, then closes the result set,
 * statement and connection in the finally block, whether the call succeeds or fails.
 */
package com.mineza.core.db

import androidx.room.Query
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.Repository
import com.mineza.lib.db.entities.ClazzLog
import com.mineza.lib.db.entities.ClazzWork
import com.mineza.lib.db.entities.ClazzWorkContentJoin
import com.mineza.lib.db.entities.ClazzWorkContentJoin_trk
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.ClazzWorkQuestionOption
import com.mineza.lib.db.entities.ClazzWorkQuestionOption_trk
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse
import com.mineza.lib.db.entities.ClazzWorkQuestionResponse_trk
import com.mineza.lib.db.entities.ClazzWorkQuestion_trk
import com.mineza.lib.db.entities.ClazzWorkSubmission
import com.mineza.lib.db.entities.ClazzWorkSubmission_trk
import com.mineza.lib.db.entities.ClazzWork_trk
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.Comments_trk
import com.mineza.lib.db.entities.ContentEntryProgress
import com.mineza.lib.db.entities.ContentEntryProgress_trk
import com.mineza.lib.db.entities.GroupLearningSession
import com.mineza.lib.db.entities.GroupLearningSession_trk
import com.mineza.lib.db.entities.LearnerGroup
import com.mineza.lib.db.entities.LearnerGroupMember
import com.mineza.lib.db.entities.LearnerGroupMember_trk
import com.mineza.lib.db.entities.LearnerGroup_trk
import com.mineza.lib.db.entities.Report
import com.mineza.lib.db.entities.ReportFilter
import com.mineza.lib.db.entities.ReportFilter_trk
import com.mineza.lib.db.entities.Report_trk
import com.mineza.lib.db.entities.School
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMember_trk
import com.mineza.lib.db.entities.School_trk
import com.mineza.lib.db.entities.Site
import com.mineza.lib.db.entities.SiteTerms
import com.mineza.lib.db.entities.SiteTerms_trk
import com.mineza.lib.db.entities.Site_trk
import com.mineza.lib.db.entities.StateContentEntity
import com.mineza.lib.db.entities.StateContentEntity_trk
import com.mineza.lib.db.entities.StateEntity
import com.mineza.lib.db.entities.StateEntity_trk
import com.mineza.lib.db.entities.XLangMapEntry
import com.mineza.lib.db.entities.XLangMapEntry_trk

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * The class binds the shared DoorDatabase once; every query method takes connections from it, so
 * nothing but that reference lives between calls.
 */
@Suppress("DeprecatedCallableAddReplaceWith", "PARAMETER_NAME_CHANGED_ON_OVERRIDE")
class UmAppDatabaseSyncDao_JdbcKt(
  _db: DoorDatabase
) : UmAppDatabaseSyncDao() {
  /**
   * Connections come from here per call and are closed by that same call, so no open connection is
   * kept as class state.
   */
  private val _db: DoorDatabase = _db

  /**
   * The adapters come in pairs, one for the entity and one for the type with the same name plus
   * _trk, declared side by side in that order for each of the entities listed.
   */
  val _insertAdapterStateEntity_upsert: EntityInsertionAdapter<StateEntity>

  val _insertAdapterStateEntity_trk_upsert427522181: EntityInsertionAdapter<StateEntity_trk>

  val _insertAdapterStateContentEntity_upsert: EntityInsertionAdapter<StateContentEntity>

  val _insertAdapterStateContentEntity_trk_upsert427522181:
      EntityInsertionAdapter<StateContentEntity_trk>

  val _insertAdapterXLangMapEntry_upsert: EntityInsertionAdapter<XLangMapEntry>

  val _insertAdapterXLangMapEntry_trk_upsert427522181:
      EntityInsertionAdapter<XLangMapEntry_trk>

  val _insertAdapterSchool_upsert: EntityInsertionAdapter<School>

  val _insertAdapterSchool_trk_upsert427522181: EntityInsertionAdapter<School_trk>

  val _insertAdapterSchoolMember_upsert: EntityInsertionAdapter<SchoolMember>

  val _insertAdapterSchoolMember_trk_upsert427522181: EntityInsertionAdapter<SchoolMember_trk>

  val _insertAdapterClazzWork_upsert: EntityInsertionAdapter<ClazzWork>

  val _insertAdapterClazzWork_trk_upsert427522181: EntityInsertionAdapter<ClazzWork_trk>

  val _insertAdapterClazzWorkContentJoin_upsert: EntityInsertionAdapter<ClazzWorkContentJoin>

  val _insertAdapterClazzWorkContentJoin_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkContentJoin_trk>

  val _insertAdapterComments_upsert: EntityInsertionAdapter<Comments>

  val _insertAdapterComments_trk_upsert427522181: EntityInsertionAdapter<Comments_trk>

  val _insertAdapterClazzWorkQuestion_upsert: EntityInsertionAdapter<ClazzWorkQuestion>

  val _insertAdapterClazzWorkQuestion_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkQuestion_trk>

  val _insertAdapterClazzWorkQuestionOption_upsert:
      EntityInsertionAdapter<ClazzWorkQuestionOption>

  val _insertAdapterClazzWorkQuestionOption_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkQuestionOption_trk>

  val _insertAdapterClazzWorkSubmission_upsert: EntityInsertionAdapter<ClazzWorkSubmission>

  val _insertAdapterClazzWorkSubmission_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkSubmission_trk>

  val _insertAdapterClazzWorkQuestionResponse_upsert:
      EntityInsertionAdapter<ClazzWorkQuestionResponse>

  val _insertAdapterClazzWorkQuestionResponse_trk_upsert427522181:
      EntityInsertionAdapter<ClazzWorkQuestionResponse_trk>

  val _insertAdapterContentEntryProgress_upsert: EntityInsertionAdapter<ContentEntryProgress>

  val _insertAdapterContentEntryProgress_trk_upsert427522181:
      EntityInsertionAdapter<ContentEntryProgress_trk>

  val _insertAdapterReport_upsert: EntityInsertionAdapter<Report>

  val _insertAdapterReport_trk_upsert427522181: EntityInsertionAdapter<Report_trk>

  val _insertAdapterReportFilter_upsert: EntityInsertionAdapter<ReportFilter>

  val _insertAdapterReportFilter_trk_upsert427522181: EntityInsertionAdapter<ReportFilter_trk>

  val _insertAdapterSite_upsert: EntityInsertionAdapter<Site>

  val _insertAdapterSite_trk_upsert427522181: EntityInsertionAdapter<Site_trk>

  val _insertAdapterLearnerGroup_upsert: EntityInsertionAdapter<LearnerGroup>

  val _insertAdapterLearnerGroup_trk_upsert427522181: EntityInsertionAdapter<LearnerGroup_trk>

  val _insertAdapterLearnerGroupMember_upsert: EntityInsertionAdapter<LearnerGroupMember>

  val _insertAdapterLearnerGroupMember_trk_upsert427522181:
      EntityInsertionAdapter<LearnerGroupMember_trk>

  /**
   * This getter only returns the backing field, so reading the property acts the same as with a
   * default getter; the three below do the same.
   */
  val _insertAdapterGroupLearningSession_upsert:
      EntityInsertionAdapter<GroupLearningSession>
    get() {
      return field
    }

  val _insertAdapterGroupLearningSession_trk_upsert427522181:
      EntityInsertionAdapter<GroupLearningSession_trk>
    get() {
      return field
    }

  val _insertAdapterSiteTerms_upsert: EntityInsertionAdapter<SiteTerms>
    get() {
      return field
    }

  val _insertAdapterSiteTerms_trk_upsert427522181: EntityInsertionAdapter<SiteTerms_trk>
    get() {
      return field
    }

  // Finds the clazz logs that the person signed in on the given device may update
  @Query("""
        SELECT ClazzLog.* FROM
        ClazzLog
        JOIN Clazz ON Clazz.clazzUid = ClazzLog.clazzLogClazzUid
        JOIN Person ON Person.personUid IN  (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
         1 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = :clientId
        """)
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentClazzLog(clientId: Int): List<ClazzLog> {
    // Each holder starts as null and is set only once its resource exists, so the finally block
    // closes just what was actually opened.
    var _result = arrayListOf<ClazzLog>()
    var _conToClose: Connection? = null
    var _stmtToClose: PreparedStatement? = null
    var _resultSetToClose: ResultSet? = null
    try {
      // The connection is stored in its holder straight away, so that if prepareStatement throws,
      // the connection is still closed.
      val _con = _db.openConnection()
      _conToClose = _con
      // A log row passes if the person is an admin, or if a role grants it on the log's clazz or
      // on that clazz's school. The role's rolePermissions must have the lowest bit set: 5 (binary
      // 101) & 1 = 1 passes, 4 & 1 = 0 fails. The outer SELECT has no DISTINCT, so one log can
      // come back once for each matching person and device-session pair.
      val _stmt =
          _con.prepareStatement("""SELECT ClazzLog.* FROM
        ClazzLog
        JOIN Clazz ON Clazz.clazzUid = ClazzLog.clazzLogClazzUid
        JOIN Person ON Person.personUid IN  (
            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE 
            CAST(Person.admin AS INTEGER) = 1
            OR 
            (
            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR
            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)
            )
            AND
            (Role.rolePermissions &  
         1 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = ?""")
      _stmtToClose = _stmt
      // Index 1 is the only placeholder in the statement, the device id in the final WHERE clause.
      _stmt.setInt(1, clientId)
      val _resultSet = _stmt.executeQuery()
      _resultSetToClose = _resultSet
      // An empty result set skips the loop entirely and leaves the list empty.
      while (_resultSet.next()) {
          _result.add(
              ClazzLog().apply {
                // Columns are read by name, so they must match the ClazzLog column names; by JDBC
                // rules, a SQL NULL reads back as 0 from getLong and getInt, false from
                // getBoolean, and null from getString.
                clazzLogUid = _resultSet.getLong("clazzLogUid")
                clazzLogClazzUid = _resultSet.getLong("clazzLogClazzUid")
                logDate = _resultSet.getLong("logDate")
                timeRecorded = _resultSet.getLong("timeRecorded")
                clazzLogDone = _resultSet.getBoolean("clazzLogDone")
                cancellationNote = _resultSet.getString("cancellationNote")
                clazzLogCancelled = _resultSet.getBoolean("clazzLogCancelled")
                clazzLogNumPresent = _resultSet.getInt("clazzLogNumPresent")
                clazzLogNumAbsent = _resultSet.getInt("clazzLogNumAbsent")
                clazzLogNumPartial = _resultSet.getInt("clazzLogNumPartial")
                clazzLogScheduleUid = _resultSet.getLong("clazzLogScheduleUid")
                clazzLogStatusFlag = _resultSet.getInt("clazzLogStatusFlag")
                clazzLogMSQN = _resultSet.getLong("clazzLogMSQN")
                clazzLogLCSN = _resultSet.getLong("clazzLogLCSN")
                clazzLogLCB = _resultSet.getInt("clazzLogLCB")
              }
          )
        }
    } catch (_e: SQLException) {
      // Only SQLException is printed and rethrown as an unchecked RuntimeException, so callers
      // need not declare it; any other exception passes through unchanged, and in both cases the
      // finally block still runs.
      _e.printStackTrace()
      throw RuntimeException(_e)
    } finally {
      // Resources close in the reverse of the order they were opened: result set, then statement,
      // then connection. Any holder that was never set is skipped by the safe call.
      _resultSetToClose?.close()
      _stmtToClose?.close()
      _conToClose?.close()
    }
    // The list is returned only after every resource is closed, which is possible because all rows
    // were already copied into memory.
    return _result
  }
}
