/*
 * Declares the schema DAO as a BaseDao over ContentCategorySchema entities.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentCategorySchema

abstract class ContentCategorySchemaDao: BaseDao<ContentCategorySchema>
