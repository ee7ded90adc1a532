/*
 * Implements a sync data-access object over JDBC for the Comments and ClazzWorkQuestion tables and
 * their _trk tracking tables. It does this through the shared DoorDatabase handle. The two
 * _findLocalUnsent methods select rows last changed by this node that a destination client has not
 * yet recorded in the matching _trk table. The _replace methods upsert incoming rows through the
 * two insertion adapters, then report the touched table to handleTableChanged. The remaining
 * queries find the device ids to notify about changed comments and the ClazzWorkQuestion rows
 * visible through a given device. Each read opens its own connection and closes the result,
 * statement and connection in finally, so calls need no particular order.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.ClazzWorkQuestion
import com.mineza.lib.db.entities.Comments
import com.mineza.lib.db.entities.Comments_trk

import java.sql.PreparedStatement
import java.sql.SQLException

/**
 * The only state held is _db; the adapters below and every method draw connections from it.
 */
@Suppress("DeprecatedCallableAddReplaceWith", "UNCHECKED_CAST")
class UmAppDatabaseSyncDao_JdbcKt(
        private val _db: DoorDatabase
) : UmAppDatabaseSyncDao() {

    /**
     * Upsert adapter for Comments, keyed on commentsUid: when a row with that uid already exists,
     * all fifteen other columns are overwritten with the incoming values.
     */
    private val _insertAdapterComments_upsert: EntityInsertionAdapter<Comments> = object : EntityInsertionAdapter<Comments>(_db) {
      // returnsId is ignored, so the same upsert text is produced whether or not a generated id is
      // requested.
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Comments (commentsUid, commentsDateTimeAdded, commentsDateTimeUpdated, commentsEntityType, commentsEntityUid, commentsFlagged, commentsInActive, commentsLCB, commentsLCSN, commentsLct, commentsMCSN, commentsPersonUid, commentsPublic, commentsStatus, commentsText, commentsToPersonUid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT(commentsUid) DO UPDATE SET commentsDateTimeAdded = excluded.commentsDateTimeAdded, commentsDateTimeUpdated = excluded.commentsDateTimeUpdated, commentsEntityType = excluded.commentsEntityType, commentsEntityUid = excluded.commentsEntityUid, commentsFlagged = excluded.commentsFlagged, commentsInActive = excluded.commentsInActive, commentsLCB = excluded.commentsLCB, commentsLCSN = excluded.commentsLCSN, commentsLct = excluded.commentsLct, commentsMCSN = excluded.commentsMCSN, commentsPersonUid = excluded.commentsPersonUid, commentsPublic = excluded.commentsPublic, commentsStatus = excluded.commentsStatus, commentsText = excluded.commentsText, commentsToPersonUid = excluded.commentsToPersonUid"

      // Parameter indices 1 to 16 follow the column order in makeSql exactly, so adding or moving
      // a column needs the same change in both places.
      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Comments) {
        stmt.setLong(1, entity.commentsUid)
        stmt.setLong(2, entity.commentsDateTimeAdded)
        stmt.setLong(3, entity.commentsDateTimeUpdated)
        stmt.setInt(4, entity.commentsEntityType)
        stmt.setLong(5, entity.commentsEntityUid)
        stmt.setBoolean(6, entity.commentsFlagged)
        stmt.setBoolean(7, entity.commentsInActive)
        stmt.setInt(8, entity.commentsLCB)
        stmt.setLong(9, entity.commentsLCSN)
        stmt.setLong(10, entity.commentsLct)
        stmt.setLong(11, entity.commentsMCSN)
        stmt.setLong(12, entity.commentsPersonUid)
        stmt.setBoolean(13, entity.commentsPublic)
        stmt.setInt(14, entity.commentsStatus)
        stmt.setString(15, entity.commentsText)
        stmt.setLong(16, entity.commentsToPersonUid)
      }
    }

    /**
     * Upsert adapter for Comments_trk. On a clash of (epk, clientId) only csn is replaced, so rx,
     * reqId and ts keep the values from the first insert.
     */
    private val _insertAdapterComments_trk_upsert427522181:
      EntityInsertionAdapter<Comments_trk> = object : EntityInsertionAdapter<Comments_trk>(_db) {
      override fun makeSql(returnsId: Boolean): String =
          "INSERT INTO Comments_trk (epk, clientId, csn, rx, reqId, ts) VALUES (?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"

      // Indices 1 to 6 match the column list epk, clientId, csn, rx, reqId, ts in makeSql.
      override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: Comments_trk) {
        stmt.setLong(1, entity.epk)
        stmt.setInt(2, entity.clientId)
        stmt.setInt(3, entity.csn)
        stmt.setBoolean(4, entity.rx)
        stmt.setInt(5, entity.reqId)
        stmt.setLong(6, entity.ts)
      }
    }

    /**
     * Example: with this node's nodeClientId as commentsLCB and commentsLCSN 12, a tracker row
     * holding csn 9 for destClientId gives 12 > 9, so the row is returned. Once csn 12 is recorded
     * there, it is skipped until commentsLCSN rises. With no tracker row, COALESCE gives 0, so any
     * LCSN above 0 qualifies.
     */
    @Query("SELECT * FROM (SELECT * FROM Comments ) AS Comments WHERE commentsLCB = (SELECT nodeClientId FROM SyncNode) AND (Comments.commentsLCSN > COALESCE((SELECT csn FROM Comments_trk WHERE epk = Comments.commentsUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    @Suppress("FunctionName", "RemoveRedundantQualifierName", "UNCHECKED_CAST")
    override suspend fun _findLocalUnsentComments(destClientId: Int, `limit`: Int):
            List<Comments> = try {
        // Rows are appended in the order the database returns them; the query has no ORDER BY, so
        // that order is not fixed.
        val _retVal = mutableListOf<Comments>()
        // These are nullable and declared outside the try, so finally can close whichever of them
        // was opened before a failure.
        var _stmt: PreparedStatement? = null
        var _result: java.sql.ResultSet? = null
        var _conToClose: java.sql.Connection? = null
        try {
            _conToClose = _db.openConnection()
            _stmt =
                    _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM Comments ) AS Comments WHERE commentsLCB = (SELECT nodeClientId FROM SyncNode) AND (Comments.commentsLCSN > COALESCE((SELECT csn FROM Comments_trk WHERE epk = Comments.commentsUid AND clientId = ?), 0)) LIMIT ?")
            var _stmtParamIndex = 1
            // Placeholders are bound by position: destClientId fills the tracker subquery and
            // limit fills LIMIT, so this order must match the SQL.
            _stmt!!.setInt(_stmtParamIndex++, destClientId)
            _stmt!!.setInt(_stmtParamIndex++, `limit`)
            _result = _stmt!!.executeQuery()
            while (_result!!.next()) {
                // Columns are read by name, so argument order here does not depend on column order
                // in the table.
                val _entity = Comments(
                        commentsUid = _result!!.getLong("commentsUid"),
                        commentsText = _result!!.getString("commentsText"),
                        commentsEntityType = _result!!.getInt("commentsEntityType"),
                        commentsEntityUid = _result!!.getLong("commentsEntityUid"),
                        commentsPublic = _result!!.getBoolean("commentsPublic"),
                        commentsStatus = _result!!.getInt("commentsStatus"),
                        commentsPersonUid = _result!!.getLong("commentsPersonUid"),
                        commentsToPersonUid = _result!!.getLong("commentsToPersonUid"),
                        commentsFlagged = _result!!.getBoolean("commentsFlagged"),
                        commentsInActive = _result!!.getBoolean("commentsInActive"),
                        commentsDateTimeAdded = _result!!.getLong("commentsDateTimeAdded"),
                        commentsDateTimeUpdated = _result!!.getLong("commentsDateTimeUpdated"),
                        commentsMCSN = _result!!.getLong("commentsMCSN"),
                        commentsLCSN = _result!!.getLong("commentsLCSN"),
                        commentsLCB = _result!!.getInt("commentsLCB")
                )
                _retVal += _entity
            }

        } catch(e: java.sql.SQLException) {
            // Any SQLException is printed and then wrapped in a RuntimeException, which the outer
            // catch passes on to rethrow.
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            // Closing runs in the reverse order of opening: result, then statement, then
            // connection. Each close is skipped when that step was never reached.
            _result?.close()
            _stmt?.close()
            _conToClose?.close()
        }

        // The list is the value of the outer try expression and is empty when no row qualifies.
        _retVal!!
    } catch(t: Throwable) {
        // Every Throwable from the body, including the wrapped SQLException, ends here, and the
        // Throwable returned by rethrow is what the caller receives.
        throw rethrow(t)
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @Suppress("FunctionName", "RemoveRedundantQualifierName",
            "ConvertSecondaryConstructorToPrimary")
    /**
     * All entities are upserted through the Comments adapter on a connection opened for this call;
     * an empty list still leads to the table-changed call below.
     */
    override suspend fun _replaceComments(entities: List<Comments>) {
        _insertAdapterComments_upsert.insertList(entities, _db.openConnection())
        // Runs only after insertList returns, so a failed insert raises no Comments change
        // notification.
        _db.handleTableChanged(listOf("Comments"))
    }

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    @PgOnConflict(value = "ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    @Suppress("FunctionName", "RemoveRedundantQualifierName",
            "ConvertSecondaryConstructorToPrimary")
    /**
     * Used to record, per (epk, clientId), the csn a client has received; a later csn for the same
     * pair replaces the stored one.
     */
    override suspend fun _replaceComments_trk(trkEntities: List<Comments_trk>) {
        _insertAdapterComments_trk_upsert427522181.insertList(trkEntities, _db.openConnection())
        // Reports Comments_trk as changed after the upsert.
        _db.handleTableChanged(listOf("Comments_trk"))
    }

    /**
     * Follows ChangeLog rows with chTableId 208 to Comments of entity type 201 and their ClazzWork
     * and Clazz. It then takes persons who pass the admin check or hold a role whose
     * rolePermissions share a bit with the fixed mask. That role must be on Clazz.clazzUid when
     * ertableId is 6, or on Clazz.clazzSchoolUid when it is 164. Finally it yields the devices of
     * those persons' sessions.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 208 AS tableId FROM \n        ChangeLog\n        JOIN Comments ON ChangeLog.chTableId = 208 AND ChangeLog.chEntityPk = Comments.commentsUid\n        JOIN ClazzWork ON Comments.commentsEntityType = 201 AND Comments.commentsEntityUid = ClazzWork.clazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n    ")
    @Suppress("FunctionName", "RemoveRedundantQualifierName", "UNCHECKED_CAST")
    override fun _findCommentsNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
        // Unlike the suspend methods, this one is a plain function and has no rethrow wrapper; a
        // failure reaches the caller as the RuntimeException built below.
        val _retVal = mutableListOf<UpdateNotificationSummary>()
        var _stmt: PreparedStatement? = null
        var _result: java.sql.ResultSet? = null
        var _conToClose: java.sql.Connection? = null
        try {
            _conToClose = _db.openConnection()
            _stmt =
                    _conToClose.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 208 AS tableId FROM \n        ChangeLog\n        JOIN Comments ON ChangeLog.chTableId = 208 AND ChangeLog.chEntityPk = Comments.commentsUid\n        JOIN ClazzWork ON Comments.commentsEntityType = 201 AND Comments.commentsEntityUid = ClazzWork.clazzWorkUid\n        JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid \n        JOIN Person ON Person.personUid IN (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n          8388608 ) > 0))\n        JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid")
            // There are no parameters to bind; the statement text is fixed.
            _result = _stmt!!.executeQuery()
            while (_result!!.next()) {
                // tableId is the literal 208 selected by the query for every row, so each summary
                // differs only in deviceId. DISTINCT leaves one row per device.
                val _entity = UpdateNotificationSummary(
                        deviceId = _result!!.getInt("deviceId"),
                        tableId = _result!!.getInt("tableId")
                )
                _retVal += _entity
            }

        } catch(e: java.sql.SQLException) {
            // Same handling as the other reads: print, then wrap in RuntimeException.
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            // Resources are closed in finally whether the loop finished or threw.
            _result?.close()
            _stmt?.close()
            _conToClose?.close()
        }

        // Empty when no ChangeLog entry joins through to a permitted person with a session.
        return _retVal
    }

    /**
     * Unlike the _findLocalUnsent queries, this one has no LCSN or tracker filter. It returns
     * every ClazzWorkQuestion whose class is reachable by a permitted person with a DeviceSession
     * whose dsDeviceId equals clientId. There is no DISTINCT, so a question appears once per
     * matching person and session pair.
     */
    @Query("\n            SELECT ClazzWorkQuestion.* FROM\n            ClazzWorkQuestion\n            JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid\n            JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n            JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n            WHERE DeviceSession.dsDeviceId = :clientId")
    @Repository(methodType = 2)
    @Throws(SQLException::class)
    @Suppress("FunctionName", "RemoveRedundantQualifierName", "UNCHECKED_CAST")
    override suspend fun _findMasterUnsentClazzWorkQuestion(clientId: Int):
            List<ClazzWorkQuestion> = try {
        val _retVal = mutableListOf<ClazzWorkQuestion>()
        var _stmt: PreparedStatement? = null
        var _result: java.sql.ResultSet? = null
        var _conToClose: java.sql.Connection? = null
        try {
            _conToClose = _db.openConnection()
            _stmt =
                    _conToClose.prepareStatement("SELECT ClazzWorkQuestion.* FROM\n            ClazzWorkQuestion\n            JOIN ClazzWork ON ClazzWork.clazzWorkUid = ClazzWorkQuestion.clazzWorkQuestionClazzWorkUid\n            JOIN Clazz ON Clazz.clazzUid = ClazzWork.clazzWorkClazzUid\n            JOIN Person ON Person.personUid IN  (\n            SELECT DISTINCT Person_Perm.PersonUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE \n            CAST(Person.admin AS INTEGER) = 1\n            OR \n            (\n            ((EntityRole.ertableId = 6 AND EntityRole.erEntityUid = Clazz.clazzUid) OR\n            (EntityRole.ertableId = 164 AND EntityRole.erEntityUid = Clazz.clazzSchoolUid)\n            )\n            AND\n            (Role.rolePermissions &  \n         8388608 ) > 0))\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person.personUid\n            WHERE DeviceSession.dsDeviceId = ?")
            var _stmtParamIndex = 1
            // The single placeholder is the dsDeviceId filter at the end of the statement.
            _stmt!!.setInt(_stmtParamIndex++, clientId)
            _result = _stmt!!.executeQuery()
            while (_result!!.next()) {
                // Every ClazzWorkQuestion column is mapped by name, nine in all, from
                // ClazzWorkQuestion.* in the select list.
                val _entity = ClazzWorkQuestion(
                        clazzWorkQuestionUid = _result!!.getLong("clazzWorkQuestionUid"),
                        clazzWorkQuestionText = _result!!.getString("clazzWorkQuestionText"),
                        clazzWorkQuestionClazzWorkUid =
                                _result!!.getLong("clazzWorkQuestionClazzWorkUid"),
                        clazzWorkQuestionIndex = _result!!.getInt("clazzWorkQuestionIndex"),
                        clazzWorkQuestionType = _result!!.getInt("clazzWorkQuestionType"),
                        clazzWorkQuestionActive =
                                _result!!.getBoolean("clazzWorkQuestionActive"),
                        clazzWorkQuestionMCSN = _result!!.getLong("clazzWorkQuestionMCSN"),
                        clazzWorkQuestionLCSN = _result!!.getLong("clazzWorkQuestionLCSN"),
                        clazzWorkQuestionLCB = _result!!.getInt("clazzWorkQuestionLCB")
                )
                _retVal += _entity
            }

        } catch(e: java.sql.SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            // The same reverse-order cleanup as in the other reads.
            _result?.close()
            _stmt?.close()
            _conToClose?.close()
        }

        // Returns the collected list; it is empty when the device has no session for a permitted
        // person.
        _retVal!!
    } catch(t: Throwable) {
        // As above, the caller receives whatever rethrow returns for the caught Throwable.
        throw rethrow(t)
    }

    /**
     * This is the ClazzWorkQuestion counterpart of _findLocalUnsentComments. Rows count as unsent
     * to destClientId when clazzWorkQuestionLCB is this node and clazzWorkQuestionLCSN exceeds the
     * csn in ClazzWorkQuestion_trk, or 0 when there is no tracker row. At most limit rows are
     * returned.
     */
    @Query("SELECT * FROM (SELECT * FROM ClazzWorkQuestion ) AS ClazzWorkQuestion WHERE clazzWorkQuestionLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestion.clazzWorkQuestionLCSN > COALESCE((SELECT csn FROM ClazzWorkQuestion_trk WHERE epk = ClazzWorkQuestion.clazzWorkQuestionUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    @Suppress("FunctionName", "RemoveRedundantQualifierName", "UNCHECKED_CAST")
    override suspend fun _findLocalUnsentClazzWorkQuestion(destClientId: Int, `limit`: Int):
            List<ClazzWorkQuestion> = try {
        val _retVal = mutableListOf<ClazzWorkQuestion>()
        var _stmt: PreparedStatement? = null
        var _result: java.sql.ResultSet? = null
        var _conToClose: java.sql.Connection? = null
        try {
            _conToClose = _db.openConnection()
            _stmt =
                    _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ClazzWorkQuestion ) AS ClazzWorkQuestion WHERE clazzWorkQuestionLCB = (SELECT nodeClientId FROM SyncNode) AND (ClazzWorkQuestion.clazzWorkQuestionLCSN > COALESCE((SELECT csn FROM ClazzWorkQuestion_trk WHERE epk = ClazzWorkQuestion.clazzWorkQuestionUid AND clientId = ?), 0)) LIMIT ?")
            var _stmtParamIndex = 1
            // Bound in placeholder order: destClientId first, then limit.
            _stmt!!.setInt(_stmtParamIndex++, destClientId)
            _stmt!!.setInt(_stmtParamIndex++, `limit`)
            _result = _stmt!!.executeQuery()
            while (_result!!.next()) {
                // The mapping is the same column-by-name mapping used in
                // _findMasterUnsentClazzWorkQuestion.
                val _entity = ClazzWorkQuestion(
                        clazzWorkQuestionUid = _result!!.getLong("clazzWorkQuestionUid"),
                        clazzWorkQuestionText = _result!!.getString("clazzWorkQuestionText"),
                        clazzWorkQuestionClazzWorkUid =
                                _result!!.getLong("clazzWorkQuestionClazzWorkUid"),
                        clazzWorkQuestionIndex = _result!!.getInt("clazzWorkQuestionIndex"),
                        clazzWorkQuestionType = _result!!.getInt("clazzWorkQuestionType"),
                        clazzWorkQuestionActive =
                                _result!!.getBoolean("clazzWorkQuestionActive"),
                        clazzWorkQuestionMCSN = _result!!.getLong("clazzWorkQuestionMCSN"),
                        clazzWorkQuestionLCSN = _result!!.getLong("clazzWorkQuestionLCSN"),
                        clazzWorkQuestionLCB = _result!!.getInt("clazzWorkQuestionLCB")
                )
                _retVal += _entity
            }

        } catch(e: java.sql.SQLException) {
            // The SQLException is wrapped here and rethrown through the outer catch.
            e.printStackTrace()
            throw RuntimeException(e)
        } finally {
            // Cleanup skips any resource that was never opened.
            _result?.close()
            _stmt?.close()
            _conToClose?.close()
        }

        // The result is returned as the try expression value; it holds at most limit rows.
        _retVal!!
    } catch(t: Throwable) {
        // Every failure leaves through rethrow, the same as in the other suspend reads.
        throw rethrow(t)
    }

}
