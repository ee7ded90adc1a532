/*
 * Declares the ContentCategorySchema DAO as a BaseDao with no extra queries.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.ContentCategorySchema

abstract class ContentCategorySchemaDao : BaseDao<ContentCategorySchema>
