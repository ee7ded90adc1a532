/*
 * Abstract ContainerImportJob data access type whose operations all come from BaseDao.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.ContainerImportJob

abstract class ContainerImportJobDao: BaseDao<ContainerImportJob> {


}
