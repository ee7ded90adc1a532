/*
 * Each call wraps UmAppDatabase's registered replicateEntities keys in a new
 * ReplicateEntityKeySet, holding no state itself.
 */
package com.mineza.core.db

import com.mineza.door.ReplicateEntityKeySet
import com.mineza.door.ext.DatabaseMetadataRegistry

internal object ReplicateEntitiesSetFactory: () -> Any {

    override fun invoke(): ReplicateEntityKeySet = ReplicateEntityKeySet(DatabaseMetadataRegistry.metadataFor(UmAppDatabase::class).replicateEntities.keys)
}
