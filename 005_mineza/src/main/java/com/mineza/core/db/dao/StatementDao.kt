/*
 * Abstract DAO for StatementEntity; the wrapper and repository classes below extend it.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.StatementEntity

public abstract class StatementDao : BaseDao<StatementEntity> {
}
