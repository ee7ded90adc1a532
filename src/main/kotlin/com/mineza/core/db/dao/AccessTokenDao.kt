package com.mineza.core.db.dao

/**
 * The database names this DAO and constructs [AccessTokenDao_JdbcKt]; no file calls a query of it, so it
 * has none.
 */
abstract class AccessTokenDao
