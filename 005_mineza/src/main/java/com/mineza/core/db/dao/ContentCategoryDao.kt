/*
 * Declares the ContentCategory DAO as a BaseDao with no extra queries.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.ContentCategory

abstract class ContentCategoryDao : BaseDao<ContentCategory>
