package com.mineza.core.db

import com.mineza.door.DoorDatabase
import com.mineza.lib.db.entities.ContentCategory
import com.mineza.lib.db.entities.ContentCategorySchema
import com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin
import java.sql.Connection
import java.sql.PreparedStatement
import java.sql.ResultSet
import java.sql.SQLException

// JDBC query methods that read unsent master and local sync rows, among them those for
// content entry related joins, content category schemas and content categories.
class UmAppDatabaseSyncDao_KtorHelperMaster_JdbcKt(
        private val _db: DoorDatabase
) : UmAppDatabaseSyncDao_KtorHelperMaster() {

    /**
     * Returns ContentEntryRelatedEntryJoin rows that clientId has not yet received from master. An
     * empty table or no match gives an empty list.
     */
    override suspend fun _findMasterUnsentContentEntryRelatedEntryJoin(clientId: Int): List<ContentEntryRelatedEntryJoin> {
        var _retVal: List<ContentEntryRelatedEntryJoin> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // Because AND binds tighter than OR, this reads as "clientId is 0, or (the master
            // sequence number is newer than the client's received tracker AND the client did not
            // make the last change)". A clientId of 0 therefore returns every row. Example: for
            // clientId 5 with a highest received csn of 12, a row at master seq 15 changed by node
            // 3 is returned. The same row last changed by 5 is not, and neither is a row at seq
            // 12.
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin) AS ContentEntryRelatedEntryJoin WHERE (( ? = 0 OR cerejMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryRelatedEntryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryRelatedEntryJoin.cerejUid \nAND rx), 0) \nAND cerejLastChangedBy != ?))")
            // All three placeholders take clientId. The first is the "0 means all" switch, the
            // second picks the tracker rows, and the third excludes rows that client changed last.
            _stmtToClose.setInt(1, clientId)
            _stmtToClose.setInt(2, clientId)
            _stmtToClose.setInt(3, clientId)
            _resultSetToClose = _stmtToClose.executeQuery()
            // This cast succeeds because _retVal was created by mutableListOf, so rows are added
            // straight into the returned list.
            val _resultObj = _retVal as MutableList<ContentEntryRelatedEntryJoin>
            while(_resultSetToClose.next()) {
                val _entity = com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin().apply {
                    cerejUid = _resultSetToClose.getLong("cerejUid")
                    cerejContentEntryUid = _resultSetToClose.getLong("cerejContentEntryUid")
                    cerejRelatedEntryUid = _resultSetToClose.getLong("cerejRelatedEntryUid")
                    cerejLastChangedBy = _resultSetToClose.getInt("cerejLastChangedBy")
                    relType = _resultSetToClose.getInt("relType")
                    // getString returns null for SQL NULL, but the getLong and getInt calls return
                    // 0. A null numeric column therefore reads as 0.
                    comment = _resultSetToClose.getString("comment")
                    cerejRelLanguageUid = _resultSetToClose.getLong("cerejRelLanguageUid")
                    cerejLocalChangeSeqNum = _resultSetToClose.getLong("cerejLocalChangeSeqNum")
                    cerejMasterChangeSeqNum = _resultSetToClose.getLong("cerejMasterChangeSeqNum")
                }
                _resultObj.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            // Only SQLException is wrapped in a RuntimeException. Other exceptions propagate
            // unwrapped and skip the stack trace print.
            throw java.lang.RuntimeException(_e)
        }finally {
            // The result set is closed first, then the statement, then the connection, which is
            // the reverse of the order they were opened. Null checks cover a failure before each
            // one was assigned.
            if(_resultSetToClose != null)
                _resultSetToClose.close()

            if(_stmtToClose != null)
                _stmtToClose.close()

            if(_conToClose != null)
                _conToClose.close()

        }
        return _retVal
    }

    /**
     * Returns up to limit locally changed ContentEntryRelatedEntryJoin rows not yet sent to
     * destClientId, filtered again by the master rule for clientId.
     */
    override suspend fun _findLocalUnsentContentEntryRelatedEntryJoin(destClientId: Int, limit: Int, clientId: Int): List<ContentEntryRelatedEntryJoin> {
        var _retVal: List<ContentEntryRelatedEntryJoin> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // The inner query keeps only rows last changed by this node whose local sequence
            // number is newer than destClientId's tracker csn. LIMIT cuts that inner set before
            // the outer master filter runs, so fewer than limit rows can come back even when more
            // would qualify.
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ContentEntryRelatedEntryJoin ) AS ContentEntryRelatedEntryJoin WHERE cerejLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentEntryRelatedEntryJoin.cerejLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentEntryRelatedEntryJoin_trk WHERE epk = ContentEntryRelatedEntryJoin.cerejUid AND clientId = ?), 0)) LIMIT ?) AS ContentEntryRelatedEntryJoin WHERE (( ? = 0 OR cerejMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentEntryRelatedEntryJoin_trk  \nWHERE  clientId = ? \nAND epk = \nContentEntryRelatedEntryJoin.cerejUid \nAND rx), 0) \nAND cerejLastChangedBy != ?))")
            // Placeholders are bound by position. Here 1 is destClientId, 2 is the limit, and 3 to
            // 5 are clientId. Reordering the SQL means rebinding these to match.
            _stmtToClose.setInt(1, destClientId)
            _stmtToClose.setInt(2, limit)
            _stmtToClose.setInt(3, clientId)
            _stmtToClose.setInt(4, clientId)
            _stmtToClose.setInt(5, clientId)
            _resultSetToClose = _stmtToClose.executeQuery()
            val _resultObj = _retVal as MutableList<ContentEntryRelatedEntryJoin>
            while(_resultSetToClose.next()) {
                val _entity = com.mineza.lib.db.entities.ContentEntryRelatedEntryJoin().apply {
                    cerejUid = _resultSetToClose.getLong("cerejUid")
                    cerejContentEntryUid = _resultSetToClose.getLong("cerejContentEntryUid")
                    cerejRelatedEntryUid = _resultSetToClose.getLong("cerejRelatedEntryUid")
                    cerejLastChangedBy = _resultSetToClose.getInt("cerejLastChangedBy")
                    relType = _resultSetToClose.getInt("relType")
                    comment = _resultSetToClose.getString("comment")
                    cerejRelLanguageUid = _resultSetToClose.getLong("cerejRelLanguageUid")
                    cerejLocalChangeSeqNum = _resultSetToClose.getLong("cerejLocalChangeSeqNum")
                    cerejMasterChangeSeqNum = _resultSetToClose.getLong("cerejMasterChangeSeqNum")
                }
                _resultObj.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw java.lang.RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()

            if(_stmtToClose != null)
                _stmtToClose.close()

            if(_conToClose != null)
                _conToClose.close()

        }
        return _retVal
    }

    override suspend fun _findMasterUnsentContentCategorySchema(clientId: Int): List<ContentCategorySchema> {
        var _retVal: List<ContentCategorySchema> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // This uses the same master rule as the related entry join query: clientId 0 returns
            // all rows. Otherwise a row is returned when its master seq exceeds the highest
            // received tracker csn (0 when there is none) and clientId did not change it last.
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ContentCategorySchema) AS ContentCategorySchema WHERE (( ? = 0 OR contentCategorySchemaMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategorySchema_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategorySchema.contentCategorySchemaUid \nAND rx), 0) \nAND contentCategorySchemaLastChangedBy != ?))")
            // The first clientId is the "0 means all" switch, and the next two select tracker rows
            // and exclude the client's own changes.
            _stmtToClose.setInt(1, clientId)
            _stmtToClose.setInt(2, clientId)
            _stmtToClose.setInt(3, clientId)
            _resultSetToClose = _stmtToClose.executeQuery()
            val _resultObj = _retVal as MutableList<ContentCategorySchema>
            while(_resultSetToClose.next()) {
                val _entity = com.mineza.lib.db.entities.ContentCategorySchema().apply {
                    contentCategorySchemaUid = _resultSetToClose.getLong("contentCategorySchemaUid")
                    // schemaName and schemaUrl come back null when the column is SQL NULL. The
                    // numeric fields read 0 in that case.
                    schemaName = _resultSetToClose.getString("schemaName")
                    schemaUrl = _resultSetToClose.getString("schemaUrl")
                    contentCategorySchemaLocalChangeSeqNum = _resultSetToClose.getLong("contentCategorySchemaLocalChangeSeqNum")
                    contentCategorySchemaMasterChangeSeqNum = _resultSetToClose.getLong("contentCategorySchemaMasterChangeSeqNum")
                    contentCategorySchemaLastChangedBy = _resultSetToClose.getInt("contentCategorySchemaLastChangedBy")
                }
                _resultObj.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw java.lang.RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()

            if(_stmtToClose != null)
                _stmtToClose.close()

            if(_conToClose != null)
                _conToClose.close()

        }
        return _retVal
    }

    override suspend fun _findLocalUnsentContentCategorySchema(destClientId: Int, limit: Int, clientId: Int): List<ContentCategorySchema> {
        var _retVal: List<ContentCategorySchema> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // Rows last changed by this node with a local seq above destClientId's tracker csn are
            // capped by LIMIT before the outer master filter, so the result can hold fewer than
            // limit rows.
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ContentCategorySchema ) AS ContentCategorySchema WHERE contentCategorySchemaLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategorySchema.contentCategorySchemaLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategorySchema_trk WHERE epk = ContentCategorySchema.contentCategorySchemaUid AND clientId = ?), 0)) LIMIT ?) AS ContentCategorySchema WHERE (( ? = 0 OR contentCategorySchemaMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategorySchema_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategorySchema.contentCategorySchemaUid \nAND rx), 0) \nAND contentCategorySchemaLastChangedBy != ?))")
            // The binding order must match the placeholders: destClientId, then the limit, then
            // clientId three times.
            _stmtToClose.setInt(1, destClientId)
            _stmtToClose.setInt(2, limit)
            _stmtToClose.setInt(3, clientId)
            _stmtToClose.setInt(4, clientId)
            _stmtToClose.setInt(5, clientId)
            _resultSetToClose = _stmtToClose.executeQuery()
            val _resultObj = _retVal as MutableList<ContentCategorySchema>
            while(_resultSetToClose.next()) {
                val _entity = com.mineza.lib.db.entities.ContentCategorySchema().apply {
                    contentCategorySchemaUid = _resultSetToClose.getLong("contentCategorySchemaUid")
                    schemaName = _resultSetToClose.getString("schemaName")
                    schemaUrl = _resultSetToClose.getString("schemaUrl")
                    contentCategorySchemaLocalChangeSeqNum = _resultSetToClose.getLong("contentCategorySchemaLocalChangeSeqNum")
                    contentCategorySchemaMasterChangeSeqNum = _resultSetToClose.getLong("contentCategorySchemaMasterChangeSeqNum")
                    contentCategorySchemaLastChangedBy = _resultSetToClose.getInt("contentCategorySchemaLastChangedBy")
                }
                _resultObj.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw java.lang.RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()

            if(_stmtToClose != null)
                _stmtToClose.close()

            if(_conToClose != null)
                _conToClose.close()

        }
        return _retVal
    }

    override suspend fun _findMasterUnsentContentCategory(clientId: Int): List<ContentCategory> {
        var _retVal: List<ContentCategory> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // If clientId is 0, every row is returned. Otherwise a row is returned when its master
            // seq is above the client's highest received csn, or above 0 when it has no tracker
            // row, and clientId was not the last to change it.
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM ContentCategory) AS ContentCategory WHERE (( ? = 0 OR contentCategoryMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategory_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategory.contentCategoryUid \nAND rx), 0) \nAND contentCategoryLastChangedBy != ?))")
            // The first clientId is the "0 means all" switch, and the next two select tracker rows
            // and exclude the client's own changes.
            _stmtToClose.setInt(1, clientId)
            _stmtToClose.setInt(2, clientId)
            _stmtToClose.setInt(3, clientId)
            _resultSetToClose = _stmtToClose.executeQuery()
            val _resultObj = _retVal as MutableList<ContentCategory>
            while(_resultSetToClose.next()) {
                val _entity = com.mineza.lib.db.entities.ContentCategory().apply {
                    contentCategoryUid = _resultSetToClose.getLong("contentCategoryUid")
                    ctnCatContentCategorySchemaUid = _resultSetToClose.getLong("ctnCatContentCategorySchemaUid")
                    name = _resultSetToClose.getString("name")
                    contentCategoryLocalChangeSeqNum = _resultSetToClose.getLong("contentCategoryLocalChangeSeqNum")
                    contentCategoryMasterChangeSeqNum = _resultSetToClose.getLong("contentCategoryMasterChangeSeqNum")
                    contentCategoryLastChangedBy = _resultSetToClose.getInt("contentCategoryLastChangedBy")
                }
                _resultObj.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw java.lang.RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()

            if(_stmtToClose != null)
                _stmtToClose.close()

            if(_conToClose != null)
                _conToClose.close()

        }
        return _retVal
    }

    override suspend fun _findLocalUnsentContentCategory(destClientId: Int, limit: Int, clientId: Int): List<ContentCategory> {
        var _retVal: List<ContentCategory> = mutableListOf()
        var _conToClose: Connection? = null
        var _stmtToClose: PreparedStatement? = null
        var _resultSetToClose: ResultSet? = null
        try {
            _conToClose = _db.openConnection()
            // LIMIT is taken on the inner set of locally changed rows newer than destClientId's
            // tracker csn. The outer filter can drop rows afterwards, so limit is an upper bound
            // only.
            _stmtToClose = _conToClose.prepareStatement("SELECT * FROM (SELECT * FROM (SELECT * FROM ContentCategory ) AS ContentCategory WHERE contentCategoryLastChangedBy = (SELECT nodeClientId FROM SyncNode) AND (ContentCategory.contentCategoryLocalChangeSeqNum > COALESCE((SELECT csn FROM ContentCategory_trk WHERE epk = ContentCategory.contentCategoryUid AND clientId = ?), 0)) LIMIT ?) AS ContentCategory WHERE (( ? = 0 OR contentCategoryMasterChangeSeqNum > COALESCE((SELECT \nMAX(csn) FROM ContentCategory_trk  \nWHERE  clientId = ? \nAND epk = \nContentCategory.contentCategoryUid \nAND rx), 0) \nAND contentCategoryLastChangedBy != ?))")
            // The binding order must match the placeholders: destClientId, then the limit, then
            // clientId three times.
            _stmtToClose.setInt(1, destClientId)
            _stmtToClose.setInt(2, limit)
            _stmtToClose.setInt(3, clientId)
            _stmtToClose.setInt(4, clientId)
            _stmtToClose.setInt(5, clientId)
            _resultSetToClose = _stmtToClose.executeQuery()
            val _resultObj = _retVal as MutableList<ContentCategory>
            while(_resultSetToClose.next()) {
                val _entity = com.mineza.lib.db.entities.ContentCategory().apply {
                    contentCategoryUid = _resultSetToClose.getLong("contentCategoryUid")
                    ctnCatContentCategorySchemaUid = _resultSetToClose.getLong("ctnCatContentCategorySchemaUid")
                    name = _resultSetToClose.getString("name")
                    contentCategoryLocalChangeSeqNum = _resultSetToClose.getLong("contentCategoryLocalChangeSeqNum")
                    contentCategoryMasterChangeSeqNum = _resultSetToClose.getLong("contentCategoryMasterChangeSeqNum")
                    contentCategoryLastChangedBy = _resultSetToClose.getInt("contentCategoryLastChangedBy")
                }
                _resultObj.add(_entity)
            }
        }catch(_e: SQLException) {
            _e.printStackTrace()
            throw java.lang.RuntimeException(_e)
        }finally {
            if(_resultSetToClose != null)
                _resultSetToClose.close()

            if(_stmtToClose != null)
                _stmtToClose.close()

            if(_conToClose != null)
                _conToClose.close()

        }
        return _retVal
    }

}
