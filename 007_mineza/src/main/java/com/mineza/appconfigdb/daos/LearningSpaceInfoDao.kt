/*
 * Declares the expected DAO contract for learning space info, exposing one suspending upsert keyed
 * on lsUid.
 */
package com.mineza.appconfigdb.daos

import androidx.room.Upsert
import com.mineza.appconfigdb.entities.LearningSpaceInfo
import com.mineza.door.annotation.DoorDao
import com.mineza.door.annotation.Repository

@DoorDao
@Repository
expect abstract class LearningSpaceInfoDao {

    @Upsert
    abstract suspend fun upsertAsync(learningSpace: LearningSpaceInfo)

}
