package com.mineza.core.db.dao

import com.mineza.lib.db.entities.ContextXObjectStatementJoin

/**
 * The ContextXObjectStatementJoinDao queries; ContextXObjectStatementJoinDao_JdbcKt runs them on JDBC.
 */
abstract class ContextXObjectStatementJoinDao : BaseDao<ContextXObjectStatementJoin> {

    abstract fun findByStatementAndObjectUid(statementUid: Long, objectUid: Long): ContextXObjectStatementJoin?

}
