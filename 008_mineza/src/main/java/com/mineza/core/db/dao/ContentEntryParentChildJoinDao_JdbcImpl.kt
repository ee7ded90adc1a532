/*
 * Runs ContentEntryParentChildJoin writes directly over JDBC. Inserts go through an
 * EntityInsertionAdapter that picks its SQL by database type and binds the entity's nine columns,
 * and both insert methods return the key the adapter reports. Each update method prepares one
 * UPDATE that sets a new value plus cepcjLct on every row whose uid is in the given list, passing
 * the list as one BIGINT array parameter.
 */
package com.mineza.core.db.dao

import com.mineza.door.EntityInsertionAdapter
import com.mineza.door.RawQuery
import com.mineza.door.database.JdbcDatabase
import com.mineza.door.jdbc.JdbcQueryExecutor
import com.mineza.serializers.clazz.ContentEntryParentChildJoin
import java.sql.PreparedStatement

@Suppress("UNCHECKED_CAST", "LocalVariableName", "USELESS_CAST", "ClassName", "RedundantVisibilityModifier", "LocalVariableName", "ReplaceGetOrSet", "RedundantUnitReturnType", "EXPERIMENTAL_API_USAGE")
class ContentEntryParentChildJoinDao_JdbcImpl(private val _db: JdbcDatabase) :
        ContentEntryParentChildJoinDao() {
    /**
     * Plain-insert adapter shared by insert and insertAsync; neither SQL variant here carries a
     * replace or conflict clause, unlike the upsert SQL in the init block.
     */
    private val _insertAdapterContentEntryParentChildJoin_: EntityInsertionAdapter<ContentEntryParentChildJoin> = object : EntityInsertionAdapter<ContentEntryParentChildJoin>(_db) {
        override fun makeSql(returnsId: Boolean): String {
            // 1: SQLite, 2: PostgreSQL
            when (dbType()) {
                1 -> return "INSERT INTO ContentEntryParentChildJoin (cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjLct, cepcjDeleted, cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)"
                // COALESCE lets a null first parameter fall back to the next value of the table's
                // sequence, and RETURNING cepcjUid is appended only when the caller asks for the
                // id, so the generated key comes back from the insert itself.
                2 -> return "INSERT INTO ContentEntryParentChildJoin (cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjLct, cepcjDeleted, cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex) VALUES(COALESCE(?,nextval('ContentEntryParentChildJoin_cepcjUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?)${if(returnsId) {" RETURNING cepcjUid"} else {""}}"
                else -> throw IllegalArgumentException("Unsupported db type")
            }
        }

        override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryParentChildJoin) {
            // An unset uid of 0 is bound as SQL NULL rather than 0, which on PostgreSQL triggers
            // the sequence fallback in the COALESCE.
            if(entity.cepcjUid == 0L)
                stmt.setObject(1, null)
            else
                stmt.setLong(1, entity.cepcjUid.toLong())
            // Parameter positions 2 to 9 must follow the column order in makeSql; adding or
            // reordering a column means changing both together.
            stmt.setLong(2, entity.cepcjLocalChangeSeqNum.toLong())
            stmt.setLong(3, entity.cepcjMasterChangeSeqNum.toLong())
            stmt.setInt(4, entity.cepcjLastChangedBy)
            stmt.setLong(5, entity.cepcjLct.toLong())
            stmt.setBoolean(6, entity.cepcjDeleted)
            stmt.setLong(7, entity.cepcjParentContentEntryUid.toLong())
            stmt.setLong(8, entity.cepcjChildContentEntryUid.toLong())
            stmt.setInt(9, entity.childIndex)
        }
    }

    init {
        object : EntityInsertionAdapter<ContentEntryParentChildJoin>(_db) {
            override fun makeSql(returnsId: Boolean): String {
                // 1: SQLite, 2: PostgreSQL
                when (dbType()) {
                    // INSERT OR REPLACE makes SQLite overwrite a conflicting row instead of
                    // failing.
                    1 -> return "INSERT OR REPLACE INTO ContentEntryParentChildJoin (cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjLct, cepcjDeleted, cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)"
                    // The PostgreSQL form upserts: on a cepcjUid clash every non-key column is
                    // taken from the new values via excluded, and a null uid still draws from the
                    // sequence.
                    2 -> return "INSERT INTO ContentEntryParentChildJoin (cepcjUid, cepcjLocalChangeSeqNum, cepcjMasterChangeSeqNum, cepcjLastChangedBy, cepcjLct, cepcjDeleted, cepcjParentContentEntryUid, cepcjChildContentEntryUid, childIndex) VALUES(COALESCE(?,nextval('ContentEntryParentChildJoin_cepcjUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?) ON CONFLICT (cepcjUid) DO UPDATE SET cepcjLocalChangeSeqNum = excluded.cepcjLocalChangeSeqNum,cepcjMasterChangeSeqNum = excluded.cepcjMasterChangeSeqNum,cepcjLastChangedBy = excluded.cepcjLastChangedBy,cepcjLct = excluded.cepcjLct,cepcjDeleted = excluded.cepcjDeleted,cepcjParentContentEntryUid = excluded.cepcjParentContentEntryUid,cepcjChildContentEntryUid = excluded.cepcjChildContentEntryUid,childIndex = excluded.childIndex${if(returnsId) {" RETURNING cepcjUid"} else {""}}"
                    else -> throw IllegalArgumentException("Unsupported db type")
                }
            }

            override fun bindPreparedStmtToEntity(stmt: PreparedStatement, entity: ContentEntryParentChildJoin) {
                if(entity.cepcjUid == 0L)
                    stmt.setObject(1, null)
                else
                    stmt.setLong(1, entity.cepcjUid.toLong())
                stmt.setLong(2, entity.cepcjLocalChangeSeqNum.toLong())
                stmt.setLong(3, entity.cepcjMasterChangeSeqNum.toLong())
                stmt.setInt(4, entity.cepcjLastChangedBy)
                stmt.setLong(5, entity.cepcjLct.toLong())
                stmt.setBoolean(6, entity.cepcjDeleted)
                stmt.setLong(7, entity.cepcjParentContentEntryUid.toLong())
                stmt.setLong(8, entity.cepcjChildContentEntryUid.toLong())
                stmt.setInt(9, entity.childIndex)
            }
        }
    }

    override suspend fun updateParentUid(parentContentEntryUid: Long, childJoinUids: List<Long>,
            changeTime: Long) {
        // One statement covers the whole list: uids [5, 9] with parent 3 set
        // cepcjParentContentEntryUid to 3 on rows 5 and 9 and stamp both with changeTime.
        JdbcQueryExecutor.prepareAndUseStatementAsync(_db, RawQuery("\n        UPDATE ContentEntryParentChildJoin \n           SET cepcjParentContentEntryUid = ?, \n               cepcjLct = ? \n               WHERE cepcjUid IN (?)\n    ",
                addSyncFunction=true , hasListParams=true)) { _stmt ->
            _stmt.setLong(1, parentContentEntryUid)
            _stmt.setLong(2, changeTime)
            // The list is bound as a single BIGINT array to the one IN placeholder, which the
            // executor expands as a list parameter.
            _stmt.setArray(3, _stmt.connection.createArrayOf("BIGINT", childJoinUids.toTypedArray()))
            // The affected row count is not returned, so uids that match no row go unreported.
            _stmt.executeUpdate()
        }
    }

    override suspend fun updateDeleted(childJoinUid: List<Long>, deactivateVal: Boolean,
            changedTime: Long) {
        // Same shape as updateParentUid, but sets cepcjDeleted to deactivateVal, so the same call
        // can mark rows deleted or restore them.
        JdbcQueryExecutor.prepareAndUseStatementAsync(_db, RawQuery("\n        UPDATE ContentEntryParentChildJoin\n           SET cepcjDeleted = ?,\n               cepcjLct = ?\n         WHERE cepcjUid IN (?) \n    ",
                addSyncFunction=true , hasListParams=true)) { _stmt ->
            _stmt.setBoolean(1, deactivateVal)
            _stmt.setLong(2, changedTime)
            _stmt.setArray(3, _stmt.connection.createArrayOf("BIGINT", childJoinUid.toTypedArray()))
            _stmt.executeUpdate()
        }
    }

    override suspend fun insertAsync(entity: ContentEntryParentChildJoin): Long {
        // The id comes from the adapter, not from entity, whose cepcjUid is not written back here.
        val _retVal = _insertAdapterContentEntryParentChildJoin_.insertAndReturnIdAsync(entity)
        return _retVal
    }

    override fun insert(entity: ContentEntryParentChildJoin): Long {
        // Blocking counterpart of insertAsync using the same adapter.
        val _retVal = _insertAdapterContentEntryParentChildJoin_.insertAndReturnId(entity)
        return _retVal
    }
}
