/*
 * Abstract ContainerEntryFile data access type whose operations all come from BaseDao.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.ContainerEntryFile

abstract class ContainerEntryFileDao: BaseDao<ContainerEntryFile> {


}
