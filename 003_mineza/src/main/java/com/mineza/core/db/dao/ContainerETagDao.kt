/*
 * Reads the stored ETag string of one container from the ContainerETag table through Room.
 */
package com.mineza.core.db.dao

import androidx.room.Dao
import androidx.room.Query
import com.mineza.lib.db.entities.ContainerETag
import java.sql.SQLException

@Dao
abstract class ContainerETagDao : BaseDao<ContainerETag> {

    @Query("SELECT cetag FROM ContainerETag WHERE ceContainerUid = :containerUid")
    @Throws(SQLException::class)
    abstract fun getEtagOfContainer(containerUid: Long): String?

}
