/*
 * Abstract DAO for `Container` that adds nothing to `BaseDao<Container>`.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.Container

abstract class ContainerDao : BaseDao<Container> {

}
