/*
 * Writes StateEntity rows over JDBC through an InsertAdapter, which binds the eleven fields and
 * picks the INSERT text by dbType. Both insert methods hand the entity to the adapter and return
 * the id it reports.
 */
package com.mineza.core.db.dao

import com.mineza.door.InsertAdapter
import com.mineza.door.jdbc.DoorDatabase
import com.mineza.serializers.StateEntity
import java.sql.PreparedStatement

public class StateDao_JdbcImpl(
    private val _db: DoorDatabase
) : StateDao() {
    private val insertAdapter: InsertAdapter<StateEntity> = object :
            InsertAdapter<StateEntity>(_db) {
        @Override
        public override fun bind(_stmt: PreparedStatement, _entity: StateEntity): Unit {
            // JDBC parameters are 1-based. Each set call advances _argIndex, so the binding order
            // must follow the column list in getInsertSql exactly.
            var _argIndex = 1
            // A uid of 0 is bound as SQL NULL, which the dbType 2 statement turns into the next
            // sequence value.
            if((_entity.stateUid == 0L)) {
                _stmt.setObject(_argIndex++, null)
            } else {
                _stmt.setLong(_argIndex++, _entity.stateUid)
            }
            _stmt.setString(_argIndex++, _entity.stateId)
            // agentUid and columns 6-10 are written from the entity's values
            _stmt.setLong(_argIndex++, _entity.agentUid)
            _stmt.setString(_argIndex++, _entity.activityId)
            _stmt.setString(_argIndex++, _entity.registration)
            _stmt.setBoolean(_argIndex++, _entity.isIsactive)
            _stmt.setLong(_argIndex++, _entity.timestamp)
            _stmt.setLong(_argIndex++, _entity.stateMasterChangeSeqNum)
            _stmt.setLong(_argIndex++, _entity.stateLocalChangeSeqNum)
            _stmt.setInt(_argIndex++, _entity.stateLastChangedBy)
            _stmt.setLong(_argIndex++, _entity.stateLct)
        }

        // dbType 1 uses plain placeholders and never appends RETURNING. Any dbType other than 1 or
        // 2 throws IllegalArgumentException.
        @Override
        public override fun getInsertSql(returnsId: Boolean): String = when(dbType) {
            // PostgreSQL: uid from the table's sequence when null
            2 -> "INSERT INTO StateEntity (stateUid, stateId, agentUid, activityId, registration, isIsactive, timestamp, stateMasterChangeSeqNum, stateLocalChangeSeqNum, stateLastChangedBy, stateLct) VALUES(COALESCE(?,nextval('StateEntity_stateUid_seq')), ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)${if(returnsId) " RETURNING stateUid" else ""}"
            // Unlike the dbType 2 form, this statement passes a NULL uid through as is and ignores
            // returnsId.
            1 -> "INSERT INTO StateEntity (stateUid, stateId, agentUid, activityId, registration, isIsactive, timestamp, stateMasterChangeSeqNum, stateLocalChangeSeqNum, stateLastChangedBy, stateLct) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
            else -> throw IllegalArgumentException("Unsupported db type")
        }
    }

    @Override
    public override suspend fun insert(entity: StateEntity): Long = insertAdapter.insertAndReturnIdAsync(entity)

    @Override
    public override fun insertBlocking(entity: StateEntity): Long = insertAdapter.insertAndReturnId(entity)
}
