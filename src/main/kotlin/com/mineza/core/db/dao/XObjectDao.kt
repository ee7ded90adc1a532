package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XObjectEntity

/**
 * The XObjectDao queries; XObjectDao_JdbcKt runs them on JDBC.
 */
abstract class XObjectDao : BaseDao<XObjectEntity> {

    abstract fun findByObjectId(id: String?): XObjectEntity?

    abstract fun findByXobjectUid(xObjectUid: Long): XObjectEntity?

}
