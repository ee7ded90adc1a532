/*
 * Supplies fixed metadata about SystemDb to the door layer: schema version 1, its class, four
 * table names and no read-only wrapper.
 */
package com.mineza.appconfigdb

import com.mineza.door.ext.DoorDatabaseMetadata
import com.mineza.door.replication.ReplicationEntityMetaData
import kotlin.LazyThreadSafetyMode
import kotlin.reflect.KClass

class SystemDb_DoorMetadata: DoorDatabaseMetadata<SystemDb>() {
    override val version: Int
        get() =  1

    override val dbClass: KClass<SystemDb>
        get() = SystemDb::class

    override val allTables: List<String> =
        listOf("LearningSpaceInfo", "LearningSpaceConfig", "SystemConfig", "SystemConfigAuth")

    override val hasReadOnlyWrapper: Boolean
        get() = false

    /**
     * No entity is listed for replication, so lookups by id find nothing.
     */
    override val replicateEntities: Map<Int, ReplicationEntityMetaData> by lazy(LazyThreadSafetyMode.NONE) {
        mapOf()
    }

}
