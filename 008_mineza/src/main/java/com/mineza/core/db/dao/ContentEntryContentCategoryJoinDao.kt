/*
 * Declares the join DAO as a BaseDao over ContentEntryContentCategoryJoin entities.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContentEntryContentCategoryJoin

abstract class ContentEntryContentCategoryJoinDao: BaseDao<ContentEntryContentCategoryJoin>
