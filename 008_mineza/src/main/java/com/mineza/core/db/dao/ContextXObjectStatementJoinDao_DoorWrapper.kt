/*
 * Fills in generated fields on a ContextXObjectStatementJoin before handing it to a delegate DAO
 * for the actual insert. Both the suspending and blocking paths give a zero uid a new value from
 * the root database's uid provider, stamp contextXObjectLct with the current time, call the
 * delegate, and return the uid held on the entity.
 */
package com.mineza.core.db.dao

import com.database.helpers.ext.rootDatabase
import com.mineza.database.ext.uidProvider
import com.mineza.database.jdbc.JdbcDatabase
import com.mineza.serializers.clazz.ContextXObjectStatementJoin

class ContextXObjectStatementJoinDao_DoorWrapper(private val db: JdbcDatabase, private val delegate: ContextXObjectStatementJoinDao): ContextXObjectStatementJoinDao() {

    override suspend fun insertSuspend(ctxjoin: ContextXObjectStatementJoin): Long {
        val _db = db
        val _uidProvider = uidProvider(rootDatabase(_db))
        // A new primary key is only generated when the entity has none yet
        if(ctxjoin.contextXObjectStatementJoinUid == 0L)
            ctxjoin.contextXObjectStatementJoinUid = _uidProvider.nextIdAsync(66)
        val _systemTimeNow = System.currentTimeMillis()
        // This is overwritten on every insert, so any value the caller set is replaced.
        ctxjoin.contextXObjectLct = _systemTimeNow
        delegate.insertSuspend(ctxjoin)
        // The uid is read back from the entity, which already holds it, not from the delegate's
        // result.
        return ctxjoin.contextXObjectStatementJoinUid
    }

    override fun insert(ctxjoin: ContextXObjectStatementJoin): Long {
        val _db = db
        val _uidProvider = uidProvider(rootDatabase(_db))
        if(ctxjoin.contextXObjectStatementJoinUid == 0L)
            ctxjoin.contextXObjectStatementJoinUid = _uidProvider.nextId(66)
        val _systemTimeNow = System.currentTimeMillis()
        ctxjoin.contextXObjectLct = _systemTimeNow
        delegate.insert(ctxjoin)
        return ctxjoin.contextXObjectStatementJoinUid
    }

}
