/*
 * Declares the expected DAO contract for reading the system config, returning one SystemConfig row
 * or null when the table has none.
 */
package com.mineza.appconfigdb.daos

import androidx.room.Query
import com.mineza.appconfigdb.entities.SystemConfig
import com.mineza.door.annotation.DoorDao
import com.mineza.door.annotation.Repository

@DoorDao
@Repository
expect abstract class SystemConfigDao {

    @Query("SELECT * FROM SystemConfig")
    abstract suspend fun getSystemConfigAsync(): SystemConfig?

}
