package com.mineza.core.db.dao

import com.mineza.door.DoorDatabase

/**
 * JDBC implementation of [ClazzAssignmentRollUpDao] on [_db].
 */
class ClazzAssignmentRollUpDao_JdbcKt(
    public val _db: DoorDatabase
) : ClazzAssignmentRollUpDao()
