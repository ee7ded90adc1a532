/*
 * Inserts ContextXObjectStatementJoin rows over JDBC through an EntityInsertionAdapter that
 * supplies the SQL and binds the entity's eight fields. Both insert methods pass the entity to the
 * adapter and return the id it reports.
 */
package com.mineza.core.db.dao

import com.mineza.database.EntityInsertionAdapter
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.ContextXObjectStatementJoin
import java.sql.PreparedStatement

class ContextXObjectStatementJoinDao_JdbcImpl(private val db: JdbcDatabase) : ContextXObjectStatementJoinDao() {

    private val _insertAdapterContextXObjectStatementJoin_: EntityInsertionAdapter<ContextXObjectStatementJoin> = object
        : EntityInsertionAdapter<ContextXObjectStatementJoin>(db) {
        // The statement text depends on dbType(). Type 1 inserts the uid as given. Type 2 wraps
        // the uid in COALESCE with the table's sequence, so a NULL uid is replaced by nextval, and
        // appends RETURNING only when returnsId is true.
        override fun getInsertSql(returnsId: Boolean): String = when(dbType()) {
            1 -> "INSERT INTO ContextXObjectStatementJoin (contextXObjectStatementJoinUid, " +
                "contextActivityFlag, contextStatementUid, contextXObjectUid, " +
                "verbMasterChangeSeqNum, verbLocalChangeSeqNum, verbLastChangedBy, " +
                "contextXObjectLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?)"
            2 -> "INSERT INTO ContextXObjectStatementJoin (contextXObjectStatementJoinUid, " +
                "contextActivityFlag, contextStatementUid, contextXObjectUid, " +
                "verbMasterChangeSeqNum, verbLocalChangeSeqNum, verbLastChangedBy, " +
                "contextXObjectLct) VALUES(COALESCE(?,nextval('ContextXObjectStatementJoin_contextXObjectStatementJoinUid_seq')), ?, ?, ?, ?, ?, ?, ?)" +
                (if(returnsId) " RETURNING contextXObjectStatementJoinUid" else "")
            else -> throw IllegalArgumentException("Unsupported db type")
        }

        override fun bind(preparedStatement: PreparedStatement,
                entity: ContextXObjectStatementJoin) {
            // A zero uid is bound as SQL NULL rather than 0, which under type 2 lets the COALESCE
            // fall through to the sequence.
            if(entity.contextXObjectStatementJoinUid == 0L) {
                preparedStatement.setObject(1, null)
            }else {
                preparedStatement.setLong(1, entity.contextXObjectStatementJoinUid)
            }
            // Indexes 2 to 8 follow the column order written in the INSERT text. Reordering either
            // side puts values into the wrong columns.
            preparedStatement.setInt(2, entity.contextActivityFlag)
            preparedStatement.setLong(3, entity.contextStatementUid)
            preparedStatement.setLong(4, entity.contextXObjectUid)
            preparedStatement.setLong(5, entity.verbMasterChangeSeqNum)
            preparedStatement.setLong(6, entity.verbLocalChangeSeqNum)
            preparedStatement.setInt(7, entity.verbLastChangedBy)
            preparedStatement.setLong(8, entity.contextXObjectLct)
        }
    }


    override suspend fun insertSuspend(ctxjoin: ContextXObjectStatementJoin): Long {
        return _insertAdapterContextXObjectStatementJoin_.insertAndReturnIdAsync(ctxjoin)
    }

    override fun insert(ctxjoin: ContextXObjectStatementJoin): Long {
        return _insertAdapterContextXObjectStatementJoin_.insertAndReturnId(ctxjoin)
    }

}
