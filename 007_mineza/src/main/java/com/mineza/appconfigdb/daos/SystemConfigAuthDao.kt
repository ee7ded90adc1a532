/*
 * Declares the expected DAO contract for looking up a system config auth record by its auth id,
 * returning null when no row matches.
 */
package com.mineza.appconfigdb.daos

import androidx.room.Query
import com.mineza.appconfigdb.entities.SystemConfigAuth
import com.mineza.door.annotation.DoorDao
import com.mineza.door.annotation.Repository

@DoorDao
@Repository
expect abstract class SystemConfigAuthDao {

    @Query("""
        SELECT SystemConfigAuth.*
          FROM SystemConfigAuth
         WHERE scaAuthId = :scaAuthId 
    """)
    abstract suspend fun findById(scaAuthId: String): SystemConfigAuth?

}
