/*
 * Abstract ContentCategory data access type whose operations all come from BaseDao.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.clazz.ContentCategory

abstract class ContentCategoryDao: BaseDao<ContentCategory> {


}
