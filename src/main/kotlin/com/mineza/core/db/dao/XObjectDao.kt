package com.mineza.core.db.dao

import com.mineza.lib.db.entities.XObjectEntity

/**
 * The XObjectDao queries; implemented by XObjectDao_JdbcKt and the generated wrappers.
 */
abstract class XObjectDao : BaseDao<XObjectEntity> {

    abstract fun findByObjectId(id: String?): XObjectEntity?

    abstract fun findByXobjectUid(xObjectUid: Long): XObjectEntity?

}
