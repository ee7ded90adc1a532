/*
 * Abstract DAO for StateEntity, extended by the wrapper, JDBC and repository classes.
 */
package com.mineza.core.db.dao

import com.mineza.serializers.StateEntity

public abstract class StateDao : BaseDao<StateEntity>
