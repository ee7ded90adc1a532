/*
 * Stores and loads ContentEntryPicture rows over JDBC, choosing the SQL text by database type
 * (SQLite or Postgres). Inserts go through a shared insertion adapter that builds the INSERT and
 * binds the eight columns in a fixed order. Updates write the same columns by hand, with cepUid
 * bound last as the key. Reads select the newest active picture for a content entry and pass the
 * result set to ContentEntryPictureResultReader, which fills an ObjectRef holder that starts as
 * null. The two replicate methods queue rows into ContentEntryPictureReplicate, either for one new
 * node or for the client node of every active session after a change.
 */
package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase
import com.mineza.door.DoorDbType
import com.mineza.door.DoorLiveData
import com.mineza.door.DoorLiveDataImpl
import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.PreparedStatementConfig
import com.mineza.door.ext.prepareAndUseStatement
import com.mineza.door.ext.prepareAndUseStatementAsync
import com.mineza.lib.db.entities.ContentEntryPicture

import java.sql.PreparedStatement

class ContentEntryPictureDao_JdbcKt(
        val _db: DoorDatabase
) : ContentEntryPictureDao() {

    /**
     * Shared by insert, insertAsync and insertList. Its SQL comes from makeSql and its values from
     * bindPreparedStmtToEntity, so the two must list the columns in the same order.
     */
    val _insertAdapterContentEntryPicture_ = object : EntityInsertionAdapter<ContentEntryPicture>(_db) {
        override fun makeSql(returnsId: Boolean): String {
            // Any database type other than SQLite or Postgres throws IllegalArgumentException when
            // the SQL is built.
            return when(dbType) {
                DoorDbType.SQLITE -> "INSERT INTO ContentEntryPicture (cepUid, cepContentEntryUid, cepUri, cepMd5, cepFileSize, cepTimestamp, cepMimeType, cepActive) VALUES(?, ?, ?, ?, ?, ?, ?, ?)"
                // On Postgres a null first parameter falls back to the next value of
                // ContentEntryPicture_cepUid_seq. RETURNING cepUid is appended only when returnsId
                // is true.
                DoorDbType.POSTGRES -> "INSERT INTO ContentEntryPicture (cepUid, cepContentEntryUid, cepUri, cepMd5, cepFileSize, cepTimestamp, cepMimeType, cepActive) VALUES(COALESCE(?,nextval('ContentEntryPicture_cepUid_seq')), ?, ?, ?, ?, ?, ?, ?)" +
                        if(returnsId) {" RETURNING cepUid"} else {""}
                else -> throw IllegalArgumentException("Unsupported db type")
            }
        }

        // Parameter indexes follow the column list in makeSql, from 1 for cepUid to 8 for
        // cepActive. Changing one side without the other binds values to the wrong columns.
        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryPicture) {
            // A zero uid is bound as null so the database generates the key
            if (entity.cepUid == 0L) {
                stmt.setObject(1, null)
            } else {
                stmt.setLong(1, entity.cepUid)
            }
            stmt.setLong(2, entity.cepContentEntryUid)
            stmt.setString(3, entity.cepUri)
            stmt.setString(4, entity.cepMd5)
            stmt.setInt(5, entity.cepFileSize)
            stmt.setLong(6, entity.cepTimestamp)
            stmt.setString(7, entity.cepMimeType)
            stmt.setBoolean(8, entity.cepActive)
        }
    }



    override suspend fun replicateOnNewNode(newNodeId: Long) {
        // Queues every picture whose cepTimestamp differs from the cepVersionId already recorded
        // for newNodeId. When there is no tracker row, COALESCE gives -1, so a picture with
        // timestamp 1000 qualifies. The SQLite text uses REPLACE INTO and keeps the Postgres
        // clause inside an SQL comment. The postgreSql text uses INSERT with ON CONFLICT, which
        // sets cepPending = true on an existing (cepPk, cepDestination) pair.
        val _stmtConfig = PreparedStatementConfig("\n     REPLACE INTO ContentEntryPictureReplicate(cepPk, cepDestination)\n         SELECT DISTINCT cepUid AS cepPK,\n                ? AS siteDestination\n           FROM ContentEntryPicture\n          WHERE ContentEntryPicture.cepTimestamp != COALESCE(\n                (SELECT cepVersionId\n                   FROM ContentEntryPictureReplicate\n                  WHERE cepPk = ContentEntryPicture.cepUid\n                    AND cepDestination = ?), -1) \n         /*psql ON CONFLICT(cepPk, cepDestination) DO UPDATE\n                SET cepPending = true\n         */       \n    ",
                postgreSql = "INSERT INTO ContentEntryPictureReplicate(cepPk, cepDestination)\n         SELECT DISTINCT cepUid AS cepPK,\n                ? AS siteDestination\n           FROM ContentEntryPicture\n          WHERE ContentEntryPicture.cepTimestamp != COALESCE(\n                (SELECT cepVersionId\n                   FROM ContentEntryPictureReplicate\n                  WHERE cepPk = ContentEntryPicture.cepUid\n                    AND cepDestination = ?), -1) \n          ON CONFLICT(cepPk, cepDestination) DO UPDATE\n                SET cepPending = true\n                \n    \n")
        _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
            _stmt.setLong(1, newNodeId)
            _stmt.setLong(2, newNodeId)
            _stmt.executeUpdate()
        }
    }

    override suspend fun replicateOnChange() {
        // Pairs each picture named in ChangeLog with the client node of every session whose
        // usStatus is 1. It skips the node whose id matches nodeClientId of the first SyncNode
        // row. DISTINCT removes repeats when several ChangeLog rows name the same picture. Here
        // the fallback for a missing version is 0, so a picture with cepTimestamp 0 and no tracker
        // row is not queued. If SyncNode is empty, the subquery yields NULL and the != test
        // excludes every row.
        val _stmtConfig = PreparedStatementConfig("\n  REPLACE INTO ContentEntryPictureReplicate(cepPk, cepDestination)\n         SELECT DISTINCT ContentEntryPicture.cepUid AS cepPk,\n                UserSession.usClientNodeId AS siteDestination\n           FROM ChangeLog\n                JOIN ContentEntryPicture\n                    ON ChangeLog.chTableId = 138\n                       AND ChangeLog.chEntityPk = ContentEntryPicture.cepUid\n                JOIN UserSession ON UserSession.usStatus = 1\n          WHERE UserSession.usClientNodeId != (\n                SELECT nodeClientId \n                  FROM SyncNode\n                 LIMIT 1)\n            AND ContentEntryPicture.cepTimestamp != COALESCE(\n                (SELECT cepVersionId\n                   FROM ContentEntryPictureReplicate\n                  WHERE cepPk = ContentEntryPicture.cepUid\n                    AND cepDestination = UserSession.usClientNodeId), 0)     \n        /*psql ON CONFLICT(cepPk, cepDestination) DO UPDATE\n            SET cepPending = true\n         */               \n    ",
                postgreSql = "INSERT INTO ContentEntryPictureReplicate(cepPk, cepDestination)\n         SELECT DISTINCT ContentEntryPicture.cepUid AS cepPk,\n                UserSession.usClientNodeId AS siteDestination\n           FROM ChangeLog\n                JOIN ContentEntryPicture\n                    ON ChangeLog.chTableId = 138\n                       AND ChangeLog.chEntityPk = ContentEntryPicture.cepUid\n                JOIN UserSession ON UserSession.usStatus = 1\n          WHERE UserSession.usClientNodeId != (\n                SELECT nodeClientId \n                  FROM SyncNode\n                 LIMIT 1)\n            AND ContentEntryPicture.cepTimestamp != COALESCE(\n                (SELECT cepVersionId\n                   FROM ContentEntryPictureReplicate\n                  WHERE cepPk = ContentEntryPicture.cepUid\n                    AND cepDestination = UserSession.usClientNodeId), 0)     \n         ON CONFLICT(cepPk, cepDestination) DO UPDATE\n            SET cepPending = true\n                        \n    \n")
        // No parameters are bound; every input comes from the joined tables.
        _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
            _stmt.executeUpdate()
        }
    }

    override suspend fun findByContentEntryUidAsync(entryUid: Long): ContentEntryPicture? {
        // The holder starts as null and is set only when the reader finds a row, so an entry with
        // no active picture returns null.
        val _result = kotlin.jvm.internal.Ref.ObjectRef<ContentEntryPicture>()
        _result.element = null
        // Keeps only active pictures of the entry and returns the one with the highest
        // cepTimestamp. The order among equal timestamps is left to the database.
        val _stmtConfig = PreparedStatementConfig("\n        SELECT * \n          FROM ContentEntryPicture \n         WHERE cepContentEntryUid = ?\n           AND cepActive\n      ORDER BY cepTimestamp DESC \n         LIMIT 1\n         ",
                postgreSql = "\n        SELECT * \n          FROM ContentEntryPicture \n         WHERE cepContentEntryUid = ?\n           AND cepActive\n      ORDER BY cepTimestamp DESC \n         LIMIT 1\n         \n")
        _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
            _stmt.setLong(1, entryUid)
            _stmt.executeQuery().use(ContentEntryPictureResultReader(_result))
        }
        return _result.element
    }

    override fun findByContentEntryUidLive(entryUid: Long): DoorLiveData<ContentEntryPicture?> {
        // The lambda reruns the same newest-active query each time it is evaluated, using a fresh
        // holder on each run. The table list ties this live data to ContentEntryPicture.
        val _result1 = DoorLiveDataImpl(_db , listOf("ContentEntryPicture")) { 
            val _liveResult = kotlin.jvm.internal.Ref.ObjectRef<ContentEntryPicture>()
            _liveResult.element= null
            val _stmtConfig = PreparedStatementConfig("\n         SELECT * \n          FROM ContentEntryPicture \n         WHERE cepContentEntryUid = ?\n           AND cepActive\n      ORDER BY cepTimestamp DESC \n         LIMIT 1\n         ",
                    postgreSql = "\n         SELECT * \n          FROM ContentEntryPicture \n         WHERE cepContentEntryUid = ?\n           AND cepActive\n      ORDER BY cepTimestamp DESC \n         LIMIT 1\n         \n")
            _db.prepareAndUseStatementAsync(_stmtConfig) { _stmt ->
                _stmt.setLong(1, entryUid)
                _stmt.executeQuery().use(ContentEntryPictureResultReader(_liveResult))
            }
            _liveResult.element
        }
        return _result1
    }



    /**
     * The parameter has the same name as the entity type, so inside this method
     * ContentEntryPicture refers to the argument.
     */
    override suspend fun updateAsync(ContentEntryPicture: ContentEntryPicture) {
        val _sql = "UPDATE ContentEntryPicture SET cepContentEntryUid = ?, cepUri = ?, cepMd5 = ?, cepFileSize = ?, cepTimestamp = ?, cepMimeType = ?, cepActive = ? WHERE cepUid = ?"
        // cepUid is bound last as the WHERE key and is never changed. If no row has that uid, the
        // update changes nothing and the unused row count hides it, so no error is raised.
        _db.prepareAndUseStatementAsync(_sql) { _stmt ->
            _stmt.setLong(1, ContentEntryPicture.cepContentEntryUid)
            _stmt.setString(2, ContentEntryPicture.cepUri)
            _stmt.setString(3, ContentEntryPicture.cepMd5)
            _stmt.setInt(4, ContentEntryPicture.cepFileSize)
            _stmt.setLong(5, ContentEntryPicture.cepTimestamp)
            _stmt.setString(6, ContentEntryPicture.cepMimeType)
            _stmt.setBoolean(7, ContentEntryPicture.cepActive)
            _stmt.setLong(8, ContentEntryPicture.cepUid)
            _stmt.executeUpdate()
        }
    }


    override fun insert(entity: ContentEntryPicture) : Long {
        // Delegates to the shared adapter, so the SQL and binding rules of makeSql and
        // bindPreparedStmtToEntity apply, including a cepUid of 0 being bound as null.
        val _retVal = _insertAdapterContentEntryPicture_.insertAndReturnId(entity)
        return _retVal
    }


    override suspend fun insertAsync(entity: ContentEntryPicture): Long {
        // Suspending counterpart of insert, using the same adapter.
        return _insertAdapterContentEntryPicture_.insertAndReturnIdAsync(entity)
    }


    override fun insertList(entityList: List<ContentEntryPicture>) {
        _insertAdapterContentEntryPicture_.insertList(entityList)
    }


    override fun updateList(entityList :List<ContentEntryPicture>) {
        val _sql = "UPDATE ContentEntryPicture SET cepContentEntryUid = ?, cepUri = ?, cepMd5 = ?, cepFileSize = ?, cepTimestamp = ?, cepMimeType = ?, cepActive = ? WHERE cepUid = ?"
        // One prepared statement is reused for the whole list, rebinding all eight parameters and
        // executing once per entity. An empty list executes nothing.
        _db.prepareAndUseStatement(_sql) { _stmt ->
            for(_entity in entityList) {
                _stmt.setLong(1, _entity.cepContentEntryUid)
                _stmt.setString(2, _entity.cepUri)
                _stmt.setString(3, _entity.cepMd5)
                _stmt.setInt(4, _entity.cepFileSize)
                _stmt.setLong(5, _entity.cepTimestamp)
                _stmt.setString(6, _entity.cepMimeType)
                _stmt.setBoolean(7, _entity.cepActive)
                _stmt.setLong(8, _entity.cepUid)
                _stmt.executeUpdate()
            }
        }
    }

    override fun update(entity: ContentEntryPicture) {
        val _sql = "UPDATE ContentEntryPicture SET cepContentEntryUid = ?, cepUri = ?, cepMd5 = ?, cepFileSize = ?, cepTimestamp = ?, cepMimeType = ?, cepActive = ? WHERE cepUid = ?"
        // Blocking counterpart of updateAsync with the same column order, cepUid last.
        _db.prepareAndUseStatement(_sql) { _stmt ->
            _stmt.setLong(1, entity.cepContentEntryUid)
            _stmt.setString(2, entity.cepUri)
            _stmt.setString(3, entity.cepMd5)
            _stmt.setInt(4, entity.cepFileSize)
            _stmt.setLong(5, entity.cepTimestamp)
            _stmt.setString(6, entity.cepMimeType)
            _stmt.setBoolean(7, entity.cepActive)
            _stmt.setLong(8, entity.cepUid)
            _stmt.executeUpdate()
        }
    }



}
