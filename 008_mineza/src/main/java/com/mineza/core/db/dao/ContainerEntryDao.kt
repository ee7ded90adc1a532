/*
 * Abstract ContainerEntry data access type whose operations all come from BaseDao.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.ContainerEntry

abstract class ContainerEntryDao: BaseDao<ContainerEntry> {


}
