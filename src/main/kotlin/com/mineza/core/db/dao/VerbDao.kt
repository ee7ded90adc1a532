/*
 * Abstract queries over VerbEntity rows; VerbDao_Repo overrides every one of them, and
 * VerbDao_KtorRoute serves findByUrl over HTTP.
 */
package com.mineza.core.db.dao

import androidx.paging.DataSource
import com.mineza.lib.db.entities.VerbDisplay
import com.mineza.lib.db.entities.VerbEntity

/**
 * The VerbDao queries; VerbDao_JdbcKt runs them on JDBC.
 */
abstract class VerbDao : BaseDao<VerbEntity> {

    abstract fun findByUrl(urlId: String?): VerbEntity?

    abstract fun findByUidList(uidList: List<Long>): List<Long>

    abstract fun replaceList(entityList: List<VerbEntity>)

    /**
     * Returns a plain list for the same uid list that findAllVerbsAsc and findAllVerbsDesc page
     * through.
     */
    abstract fun findAllVerbsAscList(uidList: List<Long>): List<VerbDisplay>

    abstract fun findAllVerbsAsc(uidList: List<Long>): DataSource.Factory<Int,VerbDisplay>

    abstract fun findAllVerbsDesc(uidList: List<Long>): DataSource.Factory<Int,VerbDisplay>

}
