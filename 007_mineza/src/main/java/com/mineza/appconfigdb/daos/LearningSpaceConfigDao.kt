/*
 * Declares the expected DAO contract for saving learning space config rows through a single
 * suspending insert.
 */
package com.mineza.appconfigdb.daos

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.mineza.appconfigdb.entities.LearningSpaceConfig
import com.mineza.door.annotation.DoorDao
import com.mineza.door.annotation.Repository

@DoorDao
@Repository
expect abstract class LearningSpaceConfigDao {

    /**
     * ABORT makes inserting a row whose lscUid already exists fail instead of replacing it.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    abstract suspend fun insertAsync(learningSpaceConfig: LearningSpaceConfig)
}
