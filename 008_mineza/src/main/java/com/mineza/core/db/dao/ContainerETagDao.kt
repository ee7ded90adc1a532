/*
 * Abstract DAO for `ContainerETag` that adds nothing to `BaseDao<ContainerETag>`.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.ContainerETag

abstract class ContainerETagDao: BaseDao<ContainerETag> {



}
