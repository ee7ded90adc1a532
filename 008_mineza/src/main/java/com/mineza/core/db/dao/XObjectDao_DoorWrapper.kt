/*
 * Wraps another XObjectDao so that each insert, in suspending or blocking form, fills in the uid
 * and the last-change time before delegating. It returns the entity's uid, not whatever the
 * delegate gives back.
 */
package com.mineza.core.db.dao

import com.jdbc.util.ext.connectionOf
import com.mineza.door.database.JdbcDatabase
import com.mineza.door.ext.JdbcQueryExecutor
import com.mineza.lib.db.entities.XObjectEntity

class XObjectDao_DoorWrapper(private val _db: JdbcDatabase, private val _dao: XObjectDao): XObjectDao() {
  override suspend fun insertAsync(x: XObjectEntity): Long {
    val _doorUid = JdbcQueryExecutor.uidProvider(_db.connectionOf())
    // Only 0 counts as unset, so a caller-supplied uid such as 42 is kept and no new uid is
    // requested.
    if(x.uid == 0L) {
      x.uid = _doorUid.nextUidAsync(64)
    }
    // The last-change time is always overwritten with the current epoch milliseconds, even when
    // the caller set it.
    x.lct = System.currentTimeMillis()
    _dao.insertAsync(x)
    return x.uid
  }

  override fun insert(x: XObjectEntity): Long {
    val _doorUid = JdbcQueryExecutor.uidProvider(_db.connectionOf())
    if(x.uid == 0L) {
      x.uid = _doorUid.nextUid(64)
    }
    x.lct = System.currentTimeMillis()
    _dao.insert(x)
    return x.uid
  }
}
