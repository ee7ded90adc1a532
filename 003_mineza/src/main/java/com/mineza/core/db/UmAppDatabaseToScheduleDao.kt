/*
 * Function object that turns a UmAppDatabase into a new ScheduleDao_JdbcKt.
 */
package com.mineza.core.db

import com.mineza.core.db.dao.ScheduleDao_JdbcKt
import com.mineza.door.DoorDatabase

object UmAppDatabaseToScheduleDao: (UmAppDatabase) -> ScheduleDao_JdbcKt  {
    /**
     * The argument must also be a DoorDatabase, or the cast throws.
     */
    override fun invoke(it: UmAppDatabase) =  ScheduleDao_JdbcKt(it as DoorDatabase)
}
