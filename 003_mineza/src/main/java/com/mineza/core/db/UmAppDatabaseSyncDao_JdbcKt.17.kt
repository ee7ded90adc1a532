/*
 * Reads and writes rows for synchronising VerbEntity and Container, and reads every XObjectEntity
 * row, through plain JDBC on connections opened from _db. The "local unsent" queries pick rows
 * last changed by this node whose local change sequence number is above the csn stored in the
 * matching *_trk table for a destination client. The replace methods upsert entity rows and
 * tracker rows through the adapter fields, then call handleTableChanged. Recording a higher csn in
 * a tracker table stops the same rows from coming back from the unsent queries. The notify queries
 * pair each distinct device in DeviceSession with a fixed table number.
 */
package com.mineza.core.db

import androidx.room.Insert
import androidx.room.Query

import com.mineza.door.DoorDatabase
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.annotation.PgOnConflict
import com.mineza.door.annotation.Repository
import com.mineza.door.entities.UpdateNotificationSummary

import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

/**
 * _db supplies every connection and every change notification, and the four adapter fields below
 * are built against it when the object is constructed.
 */
class UmAppDatabaseSyncDao_JdbcKt(
        private val _db: DoorDatabase,
        private val _repo: com.mineza.door.DoorDatabaseRepository?
) : UmAppDatabaseSyncDao(){

    /**
     * Writes Container rows with REPLACE INTO, so a row whose key already exists is replaced as a
     * whole rather than merged. makeSql returns the same text whatever returnsId is.
     */
    private val _insertAdapterContainer_upsert: EntityInsertionAdapter<com.mineza.lib.db.entities.Container> = object
            : EntityInsertionAdapter<com.mineza.lib.db.entities.Container>(_db) {
        public override fun makeSql(returnsId: Boolean): String {
            return "REPLACE INTO Container (containerUid, cntLocalCsn, cntMasterCsn, cntLastModBy, fileSize, containerContentEntryUid, cntLastModified, mimeType, remarks, mobileOptimized, cntNumEntries) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
        }

        // JDBC parameter indices start at 1, hence each "n + 1". The order must match the column
        // list in makeSql. For example, mimeType is the eighth column and is bound at 7 + 1 = 8.
        // Adding a column means changing both places together.
        public override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: com.mineza.lib.db.entities.Container) {
            stmt.setLong(0 + 1, entity.containerUid)
            stmt.setLong(1 + 1, entity.cntLocalCsn)
            stmt.setLong(2 + 1, entity.cntMasterCsn)
            stmt.setInt(3 + 1, entity.cntLastModBy)
            stmt.setLong(4 + 1, entity.fileSize)
            stmt.setLong(5 + 1, entity.containerContentEntryUid)
            stmt.setLong(6 + 1, entity.cntLastModified)
            stmt.setString(7 + 1, entity.mimeType)
            stmt.setString(8 + 1, entity.remarks)
            stmt.setBoolean(9 + 1, entity.mobileOptimized)
            stmt.setInt(10 + 1, entity.cntNumEntries)
        }

    }

    /**
     * Upserts tracker rows keyed by (epk, clientId). On a conflict only csn takes the new value;
     * rx, reqId, ts and type keep what the existing row held. So writing csn 9 over an existing
     * row with csn 5 leaves a single row with csn 9.
     */
    private val _insertAdapterContainer_trk_upsert427522181: EntityInsertionAdapter<com.mineza.lib.db.entities.Container_trk>
            = object : EntityInsertionAdapter<com.mineza.lib.db.entities.Container_trk>(_db) {
        public override fun makeSql(returnsId: Boolean): String {
            return "INSERT INTO Container_trk (epk, clientId, csn, rx, reqId, ts, type) VALUES(?, ?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"
        }

        // The seven binds follow the column order epk, clientId, csn, rx, reqId, ts, type in
        // makeSql, at indices 1 to 7.
        public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
                entity: com.mineza.lib.db.entities.Container_trk) {
            stmt.setLong(0 + 1, entity.epk)
            stmt.setInt(1 + 1, entity.clientId)
            stmt.setLong(2 + 1, entity.csn)
            stmt.setLong(3 + 1, entity.rx)
            stmt.setInt(4 + 1, entity.reqId)
            stmt.setLong(5 + 1, entity.ts)
            stmt.setInt(6 + 1, entity.type)
        }

    }

    /**
     * Same REPLACE INTO pattern as the Container adapter, for the five VerbEntity columns.
     */
    private val _insertAdapterVerbEntity_upsert: EntityInsertionAdapter<com.mineza.lib.db.entities.VerbEntity>
            = object : EntityInsertionAdapter<com.mineza.lib.db.entities.VerbEntity>(_db) {
        public override fun makeSql(returnsId: Boolean): String {
            return "REPLACE INTO VerbEntity (verbUid, urlId, verbMasterChangeSeqNum, verbLocalChangeSeqNum, verbLastChangedBy) VALUES(?, ?, ?, ?, ?)"
        }

        // Index order must stay aligned with the column list above; urlId is a string at index 2,
        // and the rest are numeric.
        public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
                entity: com.mineza.lib.db.entities.VerbEntity) {
            stmt.setLong(0 + 1, entity.verbUid)
            stmt.setString(1 + 1, entity.urlId)
            stmt.setLong(2 + 1, entity.verbMasterChangeSeqNum)
            stmt.setLong(3 + 1, entity.verbLocalChangeSeqNum)
            stmt.setInt(4 + 1, entity.verbLastChangedBy)
        }
    }

    /**
     * Same conflict rule as the Container tracker adapter: a repeat (epk, clientId) only raises or
     * lowers csn.
     */
    private val _insertAdapterVerbEntity_trk_upsert427522181:
            EntityInsertionAdapter<com.mineza.lib.db.entities.VerbEntity_trk>
            = object : EntityInsertionAdapter<com.mineza.lib.db.entities.VerbEntity_trk>(_db) {
        public override fun makeSql(returnsId: Boolean): String {
            return "INSERT INTO VerbEntity_trk (epk, clientId, csn, rx, reqId, ts, type) VALUES(?, ?, ?, ?, ?, ?, ?) ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn"
        }

        public override fun bindPreparedStmtToEntity(stmt: PreparedStatement,
                entity: com.mineza.lib.db.entities.VerbEntity_trk) {
            stmt.setLong(0 + 1, entity.epk)
            stmt.setInt(1 + 1, entity.clientId)
            stmt.setLong(2 + 1, entity.csn)
            stmt.setLong(3 + 1, entity.rx)
            stmt.setInt(4 + 1, entity.reqId)
            stmt.setLong(5 + 1, entity.ts)
            stmt.setInt(6 + 1, entity.type)
        }

    }


    /**
     * Takes no parameters and applies no filter, so it returns every XObjectEntity row; an empty
     * table gives an empty list.
     */
    @Query("SELECT * FROM XObjectEntity")
    @Repository(methodType = 2)
    @Throws(SQLException::class)
    override suspend fun _findMasterUnsentXObjectEntity(): List<com.mineza.lib.db.entities.XObjectEntity>{
        val _result = arrayListOf<com.mineza.lib.db.entities.XObjectEntity>()
        // These three are kept outside the try so the finally block can close whatever was opened
        // before a failure; any still null were never created.
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _sql = """SELECT * FROM XObjectEntity"""
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Each row becomes a new entity filled by column name. getString may give null for a
            // NULL column, while getLong and getInt give 0 for NULL.
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.XObjectEntity()
                _entity.xObjectUid = _resultSet.getLong("xObjectUid")
                _entity.objectType = _resultSet.getString("objectType")
                _entity.objectId = _resultSet.getString("objectId")
                _entity.definitionType = _resultSet.getString("definitionType")
                _entity.interactionType = _resultSet.getString("interactionType")
                _entity.correctResponsePattern = _resultSet.getString("correctResponsePattern")
                _entity.objectContentEntryUid = _resultSet.getLong("objectContentEntryUid")
                _entity.xObjectMasterChangeSeqNum = _resultSet.getLong("xObjectMasterChangeSeqNum")
                _entity.xObjectocalChangeSeqNum = _resultSet.getLong("xObjectocalChangeSeqNum")
                _entity.xObjectLastChangedBy = _resultSet.getInt("xObjectLastChangedBy")
                _result.add(_entity)
            }
            return _result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * A row qualifies only if verbLastChangedBy equals SyncNode.nodeClientId and
     * verbLocalChangeSeqNum is above the tracked csn for destClientId. Example:
     * verbLocalChangeSeqNum 7 with tracker csn 5 for client 3 is returned, while csn 7 hides it.
     * With no tracker row, COALESCE gives 0, so any sequence number above 0 qualifies. If SyncNode
     * has no row, the comparison is NULL and nothing is returned. At most `limit` rows come back.
     */
    @Query("SELECT * FROM (SELECT * FROM VerbEntity ) AS VerbEntity WHERE verbLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (VerbEntity.verbLocalChangeSeqNum > COALESCE((SELECT csn FROM VerbEntity_trk WHERE epk = VerbEntity.verbUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    override suspend fun _findLocalUnsentVerbEntity(destClientId: Int, limit: Int):
            List<com.mineza.lib.db.entities.VerbEntity>{
        val _result = arrayListOf<com.mineza.lib.db.entities.VerbEntity>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _sql = """SELECT * FROM (SELECT * FROM VerbEntity ) AS VerbEntity WHERE verbLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (VerbEntity.verbLocalChangeSeqNum > COALESCE((SELECT csn FROM VerbEntity_trk WHERE epk = VerbEntity.verbUid AND clientId = ?), 0)) LIMIT ?"""
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            // Placeholder order is destClientId first, inside the COALESCE subquery, then limit;
            // swapping them would filter on the wrong value.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.VerbEntity()
                _entity.verbUid = _resultSet.getLong("verbUid")
                _entity.urlId = _resultSet.getString("urlId")
                _entity.verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
                _entity.verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
                _entity.verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
                _result.add(_entity)
            }
            return _result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Upserts the whole list through the REPLACE adapter on a freshly opened connection. Only
     * after the inserts does it report VerbEntity as changed.
     */
    @Insert(onConflict = 1)
    override suspend fun _replaceVerbEntity(entities: List<com.mineza.lib.db.entities.VerbEntity>) {
        val _stmt = _insertAdapterVerbEntity_upsert
        val _con = _db.openConnection()
        _stmt.insertList(entities, _con)
        // The change notice names only VerbEntity, since the tracker table is written by the
        // separate method below.
        _db.handleTableChanged(listOf("VerbEntity"))
    }

    /**
     * Storing a csn here for a (verbUid, clientId) pair raises the bar in
     * _findLocalUnsentVerbEntity. Rows for that client with verbLocalChangeSeqNum at or below it
     * are no longer returned.
     */
    @Insert(onConflict = 1)
    @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    override suspend fun _replaceVerbEntity_trk(trkEntities: List<com.mineza.lib.db.entities.VerbEntity_trk>) {
        val _stmt = _insertAdapterVerbEntity_trk_upsert427522181
        val _con = _db.openConnection()
        _stmt.insertList(trkEntities, _con)
        _db.handleTableChanged(listOf("VerbEntity_trk"))
    }

    /**
     * Returns one summary per distinct dsDeviceId, each with tableId fixed at 62 by the SQL
     * itself. An empty DeviceSession table gives an empty list. Unlike the others this method is
     * not suspend.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 62 AS tableId\n        FROM DeviceSession ")
    override fun _findVerbEntityNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
        val _result = arrayListOf<UpdateNotificationSummary>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The SQL text differs from the annotation only in leading and trailing whitespace.
            val _sql = """SELECT DISTINCT DeviceSession.dsDeviceId AS deviceId, 62 AS tableId
        FROM DeviceSession"""
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                // deviceId is read with getInt, so a NULL dsDeviceId becomes 0 in the summary.
                val _entity = UpdateNotificationSummary()
                _entity.deviceId = _resultSet.getInt("deviceId")
                _entity.tableId = _resultSet.getInt("tableId")
                _result.add(_entity);
            }
            return _result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Like the XObjectEntity reader, this returns every VerbEntity row with no node, csn or limit
     * filter.
     */
    @Query("SELECT * FROM VerbEntity")
    @Repository(methodType = 2)
    @Throws(SQLException::class)
    override suspend fun _findMasterUnsentVerbEntity(): List<com.mineza.lib.db.entities.VerbEntity>{
        val _result = arrayListOf<com.mineza.lib.db.entities.VerbEntity>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _sql = """SELECT * FROM VerbEntity"""
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            // Column mapping is identical to _findLocalUnsentVerbEntity; a new VerbEntity column
            // must be added in both loops.
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.VerbEntity()
                _entity.verbUid = _resultSet.getLong("verbUid")
                _entity.urlId = _resultSet.getString("urlId")
                _entity.verbMasterChangeSeqNum = _resultSet.getLong("verbMasterChangeSeqNum")
                _entity.verbLocalChangeSeqNum = _resultSet.getLong("verbLocalChangeSeqNum")
                _entity.verbLastChangedBy = _resultSet.getInt("verbLastChangedBy")
                _result.add(_entity)
            }
            return _result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Same rule as the verb query, using cntLastModBy, cntLocalCsn and Container_trk keyed by
     * containerUid. Example: cntLocalCsn 12 with tracked csn 10 is sent; with no tracker row any
     * cntLocalCsn above 0 qualifies.
     */
    @Query("SELECT * FROM (SELECT * FROM Container ) AS Container WHERE cntLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Container.cntLocalCsn > COALESCE((SELECT csn FROM Container_trk WHERE epk = Container.containerUid AND clientId = :destClientId), 0)) LIMIT :limit")
    @Repository(methodType = 1)
    override suspend fun _findLocalUnsentContainer(destClientId: Int, limit: Int):
            List<com.mineza.lib.db.entities.Container> {
        val _result = arrayListOf<com.mineza.lib.db.entities.Container>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            val _sql = """SELECT * FROM (SELECT * FROM Container ) AS Container WHERE cntLastModBy = (SELECT nodeClientId FROM SyncNode) AND (Container.cntLocalCsn > COALESCE((SELECT csn FROM Container_trk WHERE epk = Container.containerUid AND clientId = ?), 0)) LIMIT ?"""
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            // destClientId fills the tracker subquery placeholder and limit fills LIMIT, matching
            // their order in the SQL.
            _stmt.setInt(1, destClientId)
            _stmt.setInt(2, limit)
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = com.mineza.lib.db.entities.Container()
                _entity.containerUid = _resultSet.getLong("containerUid")
                _entity.cntLocalCsn = _resultSet.getLong("cntLocalCsn")
                _entity.cntMasterCsn = _resultSet.getLong("cntMasterCsn")
                _entity.cntLastModBy = _resultSet.getInt("cntLastModBy")
                _entity.fileSize = _resultSet.getLong("fileSize")
                _entity.containerContentEntryUid = _resultSet.getLong("containerContentEntryUid")
                _entity.cntLastModified = _resultSet.getLong("cntLastModified")
                _entity.mimeType = _resultSet.getString("mimeType")
                _entity.remarks = _resultSet.getString("remarks")
                // mobileOptimized is read with getBoolean, which yields false for a NULL column.
                _entity.mobileOptimized = _resultSet.getBoolean("mobileOptimized")
                _entity.cntNumEntries = _resultSet.getInt("cntNumEntries")
                _result.add(_entity)
            }
            return _result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

    /**
     * Replaces each Container row by key, then marks the Container table changed; the tracker
     * table is not touched here.
     */
    @Insert(onConflict = 1)
    override suspend fun _replaceContainer(entities: List<com.mineza.lib.db.entities.Container>) {
        val _stmt = _insertAdapterContainer_upsert
        val _con = _db.openConnection()
        _stmt.insertList(entities, _con)
        _db.handleTableChanged(listOf("Container"))
    }

    /**
     * After a batch has gone to a client, writing its tracker rows here keeps those containers out
     * of the next _findLocalUnsentContainer result for that client. Conflicting rows only change
     * their csn.
     */
    @Insert(onConflict = 1)
    @PgOnConflict("ON CONFLICT(epk, clientId) DO UPDATE SET csn = excluded.csn")
    override suspend fun _replaceContainer_trk(trkEntities: List<com.mineza.lib.db.entities.Container_trk>) {
        val _stmt = _insertAdapterContainer_trk_upsert427522181
        val _con = _db.openConnection()
        _stmt.insertList(trkEntities, _con)
        _db.handleTableChanged(listOf("Container_trk"))
    }

    /**
     * Same shape as the verb notify query, but with tableId fixed at 51; each distinct dsDeviceId
     * appears once.
     */
    @Query("\n        SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 51 AS tableId \n        FROM DeviceSession \n    ")
    override fun _findContainerNotifyOnUpdate_0(): List<UpdateNotificationSummary> {
        val _result = arrayListOf<UpdateNotificationSummary>()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            val _con = _db.openConnection()
            _conToClose = _con
            // The trailing newline and spaces in the annotation are dropped here, which does not
            // change the result.
            val _sql = "SELECT DISTINCT DeviceSession.dsDeviceId as deviceId, 51 AS tableId \n        FROM DeviceSession"
            val _stmt = _con.prepareStatement(_sql)
            _stmtToClose = _stmt
            val _resultSet = _stmt.executeQuery()
            _resultSetToClose = _resultSet
            while(_resultSet.next()) {
                val _entity = UpdateNotificationSummary()
                _entity.deviceId = _resultSet.getInt("deviceId")
                _entity.tableId = _resultSet.getInt("tableId")
                _result.add(_entity)
            }
            return _result
        }catch(e: SQLException) {
            e.printStackTrace()
            throw RuntimeException(e)
        }finally {
            _resultSetToClose?.close()
            _stmtToClose?.close()
            _conToClose?.close()
        }
    }

}
