/*
 * Function object that turns a UmAppDatabase into a new ClazzLogDao_JdbcKt.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ClazzLogDao_JdbcKt
import com.mineza.door.DoorDatabase

object UmAppDatabaseToClazzLogDao: (UmAppDatabase) -> ClazzLogDao_JdbcKt  {
    /**
     * The argument must also be a DoorDatabase, or the cast throws.
     */
    override fun invoke(it: UmAppDatabase) =  ClazzLogDao_JdbcKt(it as DoorDatabase)
}
