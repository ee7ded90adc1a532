package com.mineza.core.db

import androidx.room.Query
import com.mineza.door.DoorDatabase
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ClazzWork
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * JDBC implementation of the sync DAO: runs the queries that find school member
 * notifications and unsent clazz work, and maps the rows to entities.
 */
class UmAppDatabaseSyncDao_JdbcKt internal constructor(
        private val _db: DoorDatabase,
) : UmAppDatabaseSyncDao() {

  /**
   * Lists each device to notify when a change-log row with table id 200 points at an existing
   * SchoolMember. A device qualifies when a person with a session on it is an admin, is the
   * member's own person (the 0 = 0 test always holds), or holds a role on that person, one of
   * their classes or one of their schools whose permissions include bit 64 (2^6). Every row
   * carries the constant 65 as tableId.
   */
  @Query(""" 
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 65 AS tableId FROM
        ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  /**
   * Returns an empty list when no matching change-log rows exist. DISTINCT gives each device id
   * once, however many changes or qualifying people lead to it.
   */
  override fun _findSchoolMemberNotifyOnUpdate_14(): List<UpdateNotificationSummary> {
    try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _conToClose : Connection? = null
      var _stmtToClose : PreparedStatement? = null
      var _resultSetToClose : ResultSet? = null
      try {
        // Each resource is recorded for closing as soon as it exists, so the finally block closes
        // whatever was opened before a failure.
        val _con = _db.openConnection()
        _conToClose = _con
        // This SQL must stay the same as the @Query text above, because the annotation is not what
        // gets executed here.
        val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 65 AS tableId FROM
        ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         64 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          // JDBC getInt returns 0 for a NULL column, so a NULL device id comes back as device 0.
          val _tmp_deviceId = _resultSet.getInt("deviceId")
          val _tmp_tableId = _resultSet.getInt("tableId")
          val _entity = UpdateNotificationSummary()
          _entity.deviceId = _tmp_deviceId
          _entity.tableId = _tmp_tableId
          _result += _entity
        }
      }catch(_e: SQLException) {
        // The SQLException is printed and then wrapped, so callers only ever see unchecked
        // exceptions from this block.
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        // Resources close in reverse order of opening: result set, then statement, then
        // connection.
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    }catch(_e: Throwable) {
      // The outer catch sees every Throwable, including the RuntimeException wrapped above and any
      // failure while closing.
      throw rethrow<RuntimeException>(_e)
    }
  }

  /**
   * Same join as the query for table id 65, except that it tests permission bit 39 (549755813888 =
   * 2^39) and tags rows with tableId 60. The mask is larger than Int.MAX_VALUE (2147483647), so
   * rolePermissions must be a 64-bit column for the test to match.
   */
  @Query("""
        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 60 AS tableId FROM
            ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         549755813888 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid
        """)
  override fun _findSchoolMemberNotifyOnUpdate_15(): List<UpdateNotificationSummary> {
    try {
      val _result = mutableListOf<UpdateNotificationSummary>()
      var _conToClose : Connection? = null
      var _stmtToClose : PreparedStatement? = null
      var _resultSetToClose : ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // This SQL must stay the same as the @Query text above, because the annotation is not what
        // gets executed here.
        val _stmt = _con.prepareStatement("""SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 60 AS tableId FROM
            ChangeLog
            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid
            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid
            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN 
                ( 
            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm
            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid
            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid
            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid
            WHERE
            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (
             0 
            = 0) AND (Person_Perm.personUid = Person.personUid))
            OR
            (
            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR 
            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR
            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (
                SELECT DISTINCT Clazz.clazzSchoolUid 
                FROM Clazz
                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid
            ))
            ) 
            AND (Role.rolePermissions & 
         549755813888 ) > 0) )
            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid""")
        _stmtToClose = _stmt
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          // A NULL deviceId is read as 0, as in the table-65 query.
          val _tmp_deviceId = _resultSet.getInt("deviceId")
          val _tmp_tableId = _resultSet.getInt("tableId")
          val _entity = UpdateNotificationSummary()
          _entity.deviceId = _tmp_deviceId
          _entity.tableId = _tmp_tableId
          _result += _entity
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      return _result
    }catch(_e: Throwable) {
      throw rethrow<RuntimeException>(_e)
    }
  }

  /**
   * Returns the class work whose class, or that class's school, grants permission bit 23 (8388608
   * = 2^23) through a role to a person with a session on device clientId. A person who is an admin
   * matches without any role. There is no DISTINCT, so one ClazzWork row can appear once for each
   * qualifying person and session pair.
   */
  @Query("""
        SELECT ClazzWork.* FROM
        ClazzWork
        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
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
         8388608 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = :clientId  
    """)
  @Repository(methodType = 2)
  override suspend fun _findMasterUnsentClazzWork(clientId: Int): List<ClazzWork> {
    try {
      val _result = mutableListOf<ClazzWork>()
      var _conToClose : Connection? = null
      var _stmtToClose : PreparedStatement? = null
      var _resultSetToClose : ResultSet? = null
      try {
        val _con = _db.openConnection()
        _conToClose = _con
        // The named :clientId parameter from the annotation is written here as a positional ?.
        val _stmt = _con.prepareStatement("""SELECT ClazzWork.* FROM
        ClazzWork
        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid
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
         8388608 ) > 0))
        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid
        WHERE DeviceSession.dsDeviceId = ?""")
        _stmtToClose = _stmt
        // JDBC parameter indexes start at 1, and this is the only placeholder.
        _stmt.setInt(1, clientId)
        val _resultSet = _stmt.executeQuery()
        _resultSetToClose = _resultSet
        while(_resultSet.next()) {
          // getLong, getInt and getBoolean return 0 or false for NULL columns, so a NULL value is
          // indistinguishable from a stored zero or false.
          val _tmp_clazzWorkUid = _resultSet.getLong("clazzWorkUid")
          val _tmp_clazzWorkCreatorPersonUid = _resultSet.getLong("clazzWorkCreatorPersonUid")
          val _tmp_clazzWorkClazzUid = _resultSet.getLong("clazzWorkClazzUid")
          // getString returns null for a NULL column, so the title and the instructions may be
          // null.
          val _tmp_clazzWorkTitle = _resultSet.getString("clazzWorkTitle")
          val _tmp_clazzWorkCreatedDate = _resultSet.getLong("clazzWorkCreatedDate")
          val _tmp_clazzWorkStartDateTime = _resultSet.getLong("clazzWorkStartDateTime")
          val _tmp_clazzWorkStartTime = _resultSet.getLong("clazzWorkStartTime")
          val _tmp_clazzWorkDueTime = _resultSet.getLong("clazzWorkDueTime")
          val _tmp_clazzWorkDueDateTime = _resultSet.getLong("clazzWorkDueDateTime")
          val _tmp_clazzWorkSubmissionType = _resultSet.getInt("clazzWorkSubmissionType")
          val _tmp_clazzWorkCommentsEnabled = _resultSet.getBoolean("clazzWorkCommentsEnabled")
          val _tmp_clazzWorkMaximumScore = _resultSet.getInt("clazzWorkMaximumScore")
          val _tmp_clazzWorkInstructions = _resultSet.getString("clazzWorkInstructions")
          val _tmp_clazzWorkActive = _resultSet.getBoolean("clazzWorkActive")
          val _tmp_clazzWorkLocalChangeSeqNum = _resultSet.getLong("clazzWorkLocalChangeSeqNum")
          val _tmp_clazzWorkMasterChangeSeqNum = _resultSet.getLong("clazzWorkMasterChangeSeqNum")
          val _tmp_clazzWorkLastChangedBy = _resultSet.getInt("clazzWorkLastChangedBy")
          // The entity is built with its no-argument constructor and then filled field by field. A
          // column added to ClazzWork is left at its default unless it is read and assigned here
          // as well.
          val _entity = ClazzWork()
          _entity.clazzWorkUid = _tmp_clazzWorkUid
          _entity.clazzWorkCreatorPersonUid = _tmp_clazzWorkCreatorPersonUid
          _entity.clazzWorkClazzUid = _tmp_clazzWorkClazzUid
          _entity.clazzWorkTitle = _tmp_clazzWorkTitle
          _entity.clazzWorkCreatedDate = _tmp_clazzWorkCreatedDate
          _entity.clazzWorkStartDateTime = _tmp_clazzWorkStartDateTime
          _entity.clazzWorkStartTime = _tmp_clazzWorkStartTime
          _entity.clazzWorkDueTime = _tmp_clazzWorkDueTime
          _entity.clazzWorkDueDateTime = _tmp_clazzWorkDueDateTime
          _entity.clazzWorkSubmissionType = _tmp_clazzWorkSubmissionType
          _entity.clazzWorkCommentsEnabled = _tmp_clazzWorkCommentsEnabled
          _entity.clazzWorkMaximumScore = _tmp_clazzWorkMaximumScore
          _entity.clazzWorkInstructions = _tmp_clazzWorkInstructions
          _entity.clazzWorkActive = _tmp_clazzWorkActive
          _entity.clazzWorkLocalChangeSeqNum = _tmp_clazzWorkLocalChangeSeqNum
          _entity.clazzWorkMasterChangeSeqNum = _tmp_clazzWorkMasterChangeSeqNum
          _entity.clazzWorkLastChangedBy = _tmp_clazzWorkLastChangedBy
          _result += _entity
        }
      }catch(_e: SQLException) {
        _e.printStackTrace()
        throw RuntimeException(_e)
      } finally {
        _resultSetToClose?.close()
        _stmtToClose?.close()
        _conToClose?.close()
      }
      // An empty list means no class work matched, or that clientId has no session rows.
      return _result
    }catch(_e: Throwable) {
      throw rethrow<RuntimeException>(_e)
    }
  }
}
