package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContextXObjectStatementJoin

/**
 * The ContextXObjectStatementJoinDao queries; implemented by ContextXObjectStatementJoinDao_JdbcKt and the generated wrappers.
 */
abstract class ContextXObjectStatementJoinDao : BaseDao<ContextXObjectStatementJoin> {

    abstract fun findByStatementAndObjectUid(statementUid: Long, objectUid: Long): ContextXObjectStatementJoin?

}
