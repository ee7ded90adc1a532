/*
 * Reads and writes SchoolMember sync data over JDBC through a DoorDatabase.
 * _findLocalUnsentSchoolMember selects rows that this node changed and whose change sequence
 * number is above the csn stored in SchoolMember_trk for a destination client. That tracker table
 * is written by _replaceSchoolMember_trk, which keeps one row per (epk, clientId).
 * _replaceSchoolMember writes incoming rows with REPLACE INTO, and both write methods then pass
 * the touched table name to _db.handleTableChanged. The two notify queries list device ids for
 * people allowed to see changed SchoolMember rows, and both insertion adapters are assigned in
 * init.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query
import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary
import com.mineza.lib.db.entities.SchoolMember
import com.mineza.lib.db.entities.SchoolMember_trk
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC-backed queries and upsert helpers for school members and their tracker records.
class UmAppDatabaseSyncDao_JdbcKt
/**
 * @suppress
 */
constructor(private val _db: DoorDatabase) : UmAppDatabaseSyncDao() {

    // Assigned once in init as a REPLACE INTO adapter that binds all ten SchoolMember columns in
    // order; only _replaceSchoolMember uses it.
    private val _insertAdapterSchoolMember_upsert: EntityInsertionAdapter<SchoolMember>

    // Assigned once in init with an insert that updates csn when (epk, clientId) already exists,
    // so each entity and client pair keeps a single tracker row.
    private val _insertAdapterSchoolMember_trk_upsert427522181: EntityInsertionAdapter<SchoolMember_trk>

    /** {@inheritDoc} */
    @Query("SELECT * FROM (SELECT * FROM SchoolMember ) AS SchoolMember WHERE schoolMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SchoolMember.schoolMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM SchoolMember_trk WHERE epk = SchoolMember.schoolMemberUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    override suspend fun _findLocalUnsentSchoolMember(destClientId: Int, limit: Int): List<SchoolMember> {
        // Declared as nullable vars outside the try so that the finally block can close whatever
        // was opened, in reverse order of opening, even when prepare or execute throws part way.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _result = ArrayList<SchoolMember>()
            _conToClose = _db.openConnection()

            // Keeps only rows whose schoolMemberLastChangedBy equals SyncNode.nodeClientId and
            // whose schoolMemberLocalChangeSeqNum is above the tracker csn for that row and
            // destClientId, and COALESCE turns a missing tracker row into 0. Example: local seq 7
            // with csn 5 is returned, seq 7 with csn 7 is not, and seq 3 with no tracker row is
            // returned.
            val _stmt =
                    _conToClose!!.prepareStatement("SELECT * FROM (SELECT * FROM SchoolMember ) AS SchoolMember WHERE schoolMemberLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (SchoolMember.schoolMemberLocalChangeSeqNum > COALESCE((SELECT csn FROM SchoolMember_trk WHERE epk = SchoolMember.schoolMemberUid AND clientId = ?), 0)) LIMIT ?")
            _stmtToClose = _stmt
            // Index 1 is the clientId marker inside the tracker subquery and index 2 is the LIMIT
            // marker, matching the order of the ? placeholders in the SQL text.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while (_resultSet.next()) {
                val _entity = SchoolMember()
                // Columns are read by name, so the column order of SELECT * does not matter, but
                // renaming a column in the table breaks these reads. getLong and getInt give 0,
                // and getBoolean gives false, for SQL NULL.
                val tmp_schoolMemberUid = _resultSet.getLong("schoolMemberUid")

                val tmp_schoolMemberPersonUid = _resultSet.getLong("schoolMemberPersonUid")

                val tmp_schoolMemberSchoolUid = _resultSet.getLong("schoolMemberSchoolUid")

                val tmp_schoolMemberJoinDate = _resultSet.getLong("schoolMemberJoinDate")

                val tmp_schoolMemberLeftDate = _resultSet.getLong("schoolMemberLeftDate")

                val tmp_schoolMemberRole = _resultSet.getInt("schoolMemberRole")

                val tmp_schoolMemberActive = _resultSet.getBoolean("schoolMemberActive")

                val tmp_schoolMemberLocalChangeSeqNum = _resultSet.getLong("schoolMemberLocalChangeSeqNum")

                val tmp_schoolMemberMasterChangeSeqNum = _resultSet.getLong("schoolMemberMasterChangeSeqNum")

                val tmp_schoolMemberLastChangedBy = _resultSet.getInt("schoolMemberLastChangedBy")

                // Each row becomes a fresh SchoolMember, so the returned objects share no state
                // with one another.
                _entity.schoolMemberUid = tmp_schoolMemberUid
                _entity.schoolMemberPersonUid = tmp_schoolMemberPersonUid
                _entity.schoolMemberSchoolUid = tmp_schoolMemberSchoolUid
                _entity.schoolMemberJoinDate = tmp_schoolMemberJoinDate
                _entity.schoolMemberLeftDate = tmp_schoolMemberLeftDate
                _entity.schoolMemberRole = tmp_schoolMemberRole
                _entity.schoolMemberActive = tmp_schoolMemberActive
                _entity.schoolMemberLocalChangeSeqNum = tmp_schoolMemberLocalChangeSeqNum
                _entity.schoolMemberMasterChangeSeqNum = tmp_schoolMemberMasterChangeSeqNum
                _entity.schoolMemberLastChangedBy = tmp_schoolMemberLastChangedBy
                _result.add(_entity)
            }
            // An empty list comes back when nothing matches or limit is 0, and the finally block
            // still runs after the return value is computed.
            return _result
        } catch (_e: SQLException) {
            // The SQLException is printed and then wrapped, so callers get an unchecked
            // RuntimeException with the SQL error as its cause, after finally has closed the
            // resources.
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            if (_resultSetToClose != null)
                _resultSetToClose.close()
            if (_stmtToClose != null)
                _stmtToClose.close()
            if (_conToClose != null)
                _conToClose.close()
        }
    }

    /** {@inheritDoc} */
    @Insert(onConflict = 1)
    override suspend fun _replaceSchoolMember(entities: List<SchoolMember>) {
        val _con = _db.openConnection()
        // Hands the list and this connection to the REPLACE INTO adapter built in init.
        _insertAdapterSchoolMember_upsert.insertList(entities, _con)
        // Runs only after the write returns, so the SchoolMember change notice follows the new
        // rows. It is also reached when entities is empty.
        _db.handleTableChanged(listOf("SchoolMember"))
    }

    /** {@inheritDoc} */
    @Insert(onConflict = 1)
    @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    override suspend fun _replaceSchoolMember_trk(trkEntities: List<SchoolMember_trk>) {
        val _con = _db.openConnection()
        // Same pattern as _replaceSchoolMember. For an existing (epk, clientId) only csn is
        // overwritten, so the stored value is whatever the latest call passed, whether higher or
        // lower.
        _insertAdapterSchoolMember_trk_upsert427522181.insertList(trkEntities, _con)
        // Reports SchoolMember_trk rather than SchoolMember, because only the tracker table was
        // written.
        _db.handleTableChanged(listOf("SchoolMember_trk"))
    }

    /** {@inheritDoc} */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 200 AS tableId FROM \n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
    override fun _findSchoolMemberNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _result = ArrayList<UpdateNotificationSummary>()
            _conToClose = _db.openConnection()

            // Starts from ChangeLog entries with chTableId 200 that match a SchoolMember, joins
            // that member's Person, then every Person_With_Perm who qualifies: an admin; the
            // Person itself, since the 0 = 0 term is always true; or someone in a group whose
            // EntityRole covers that person, one of their classes, or a school they belong to
            // directly or through a class, on a Role whose permissions have bit 64 set. DISTINCT
            // gives one row per device.
            val _stmt =
                    _conToClose!!.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 200 AS tableId FROM \n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
            _stmtToClose = _stmt
            // No parameters are bound, so the result depends only on the current table contents.
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while (_resultSet.next()) {
                val _entity = UpdateNotificationSummary()
                // tableId is the literal 200 from the SELECT list, so every summary this method
                // returns carries that value.
                val tmp_deviceId = _resultSet.getInt("deviceId")
                val tmp_tableId = _resultSet.getInt("tableId")
                // A device with several qualifying people or changed rows still yields one
                // summary, because of DISTINCT.
                _entity.deviceId = tmp_deviceId
                _entity.tableId = tmp_tableId
                _result.add(_entity)
            }
            // Returns an empty list when ChangeLog has no matching entries or no qualifying person
            // has a DeviceSession.
            return _result
        } catch (_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            if (_resultSetToClose != null)
                _resultSetToClose.close()
            if (_stmtToClose != null)
                _stmtToClose.close()
            if (_conToClose != null)
                _conToClose.close()
        }
    }

    /** {@inheritDoc} */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 9 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid\n        ")
    override fun _findSchoolMemberNotifyOnUpdate_1(): List<UpdateNotificationSummary> {
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _result = ArrayList<UpdateNotificationSummary>()
            _conToClose = _db.openConnection()

            // Same joins and permission filter as _findSchoolMemberNotifyOnUpdate_0. Only the
            // literal tableId in the output differs (9 here), so the same devices come back under
            // a second table id.
            val _stmt =
                    _conToClose!!.prepareStatement("SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 9 AS tableId FROM\n            ChangeLog\n            JOIN SchoolMember ON ChangeLog.chTableId = 200 AND ChangeLog.chEntityPk = SchoolMember.schoolMemberUid\n            JOIN Person ON Person.personUid = SchoolMember.schoolMemberPersonUid\n            JOIN Person Person_With_Perm ON Person_With_Perm.personUid IN \n                ( \n            SELECT DISTINCT Person_Perm.personUid FROM Person Person_Perm\n            LEFT JOIN PersonGroupMember ON Person_Perm.personUid = PersonGroupMember.groupMemberPersonUid\n            LEFT JOIN EntityRole ON EntityRole.erGroupUid = PersonGroupMember.groupMemberGroupUid\n            LEFT JOIN Role ON EntityRole.erRoleUid = Role.roleUid\n            WHERE\n            CAST(Person_Perm.admin AS INTEGER) = 1 OR ( (\n             0 \n            = 0) AND (Person_Perm.personUid = Person.personUid))\n            OR\n            (\n            ((EntityRole.erTableId = 9 AND EntityRole.erEntityUid = Person.personUid) OR \n            (EntityRole.erTableId = 6 AND EntityRole.erEntityUid IN (SELECT DISTINCT clazzMemberClazzUid FROM ClazzMember WHERE clazzMemberPersonUid = Person.personUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (SELECT DISTINCT schoolMemberSchoolUid FROM SchoolMember WHERE schoolMemberPersonUid = Person.PersonUid)) OR\n            (EntityRole.erTableId = 164 AND EntityRole.erEntityUid IN (\n                SELECT DISTINCT Clazz.clazzSchoolUid \n                FROM Clazz\n                JOIN ClazzMember ON ClazzMember.clazzMemberClazzUid = Clazz.clazzUid AND ClazzMember.clazzMemberPersonUid = Person.personUid\n            ))\n            ) \n            AND (Role.rolePermissions & \n         64 ) > 0) )\n            JOIN DeviceSession ON DeviceSession.dsPersonUid = Person_With_Perm.personUid")
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while (_resultSet.next()) {
                val _entity = UpdateNotificationSummary()
                val tmp_deviceId = _resultSet.getInt("deviceId")
                // Always 9 here, from the literal in the SELECT list.
                val tmp_tableId = _resultSet.getInt("tableId")
                _entity.deviceId = tmp_deviceId
                _entity.tableId = tmp_tableId
                _result.add(_entity)
            }
            return _result
        } catch (_e: SQLException) {
            _e.printStackTrace()
            throw RuntimeException(_e)
        } finally {
            // Closing follows the same reverse order as in the other queries: result set, then
            // statement, then connection.
            if (_resultSetToClose != null)
                _resultSetToClose.close()
            if (_stmtToClose != null)
                _stmtToClose.close()
            if (_conToClose != null)
                _conToClose.close()
        }
    }

    // The two adapter fields are vals without initializers, so Kotlin requires this block to
    // assign each of them exactly once before construction ends. Because init runs inside the
    // constructor, no method can see either field unset.
    init {
        this._insertAdapterSchoolMember_upsert = object : EntityInsertionAdapter<SchoolMember>(){
            // returnsId is ignored, and the same SQL text is returned either way.
            override fun makeSql(returnsId: Boolean): String {
                // REPLACE INTO removes any row that conflicts on a unique key and inserts the new
                // one, so every column of the stored row comes from the entity, not only the
                // changed ones.
                return "REPLACE INTO SchoolMember (schoolMemberUid, schoolMemberPersonUid, schoolMemberSchoolUid, schoolMemberJoinDate, schoolMemberLeftDate, schoolMemberRole, schoolMemberActive, schoolMemberLocalChangeSeqNum, schoolMemberMasterChangeSeqNum, schoolMemberLastChangedBy) VALUES(?,?,?,?,?,?,?,?,?,?) "
            }

            @Throws(SQLException::class)
            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SchoolMember) {
                // Indexes 1 to 10 follow the column list in makeSql, so adding or reordering a
                // column means changing both places together.
                stmt.setLong(1, entity.schoolMemberUid)
                stmt.setLong(2, entity.schoolMemberPersonUid)
                stmt.setLong(3, entity.schoolMemberSchoolUid)
                stmt.setLong(4, entity.schoolMemberJoinDate)
                stmt.setLong(5, entity.schoolMemberLeftDate)
                stmt.setInt(6, entity.schoolMemberRole)
                stmt.setBoolean(7, entity.schoolMemberActive)
                stmt.setLong(8, entity.schoolMemberLocalChangeSeqNum)
                stmt.setLong(9, entity.schoolMemberMasterChangeSeqNum)
                stmt.setInt(10, entity.schoolMemberLastChangedBy)
            }
        }
        this._insertAdapterSchoolMember_trk_upsert427522181 = object : EntityInsertionAdapter<SchoolMember_trk>(){
            override fun makeSql(returnsId: Boolean): String {
                // On a conflict in (epk, clientId) only csn takes the incoming excluded.csn, while
                // epk and clientId stay as they are. ON CONFLICT only takes effect if a unique
                // constraint or index exists on those two columns.
                return "INSERT INTO SchoolMember_trk (epk, clientId, csn) VALUES(?,?,?)  ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"
            }

            @Throws(SQLException::class)
            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: SchoolMember_trk) {
                // Binding order follows epk, clientId, csn as listed in the INSERT column list.
                stmt.setLong(1, entity.epk)
                stmt.setInt(2, entity.clientId)
                stmt.setInt(3, entity.csn)
            }
        }
    }
}
