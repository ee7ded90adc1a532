/*
 * Declares the only insert for DeviceSession rows, in which a conflicting row is replaced rather
 * than raising an error.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy

import com.mineza.lib.db.entities.DeviceSession

@Dao
abstract class DeviceSessionDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(session: DeviceSession)

}
