/*
 * Subclasses TypeBase so that HttpStatement stays available at runtime as a generic superclass
 * argument.
 */
package com.mineza.core.db.dao

import io.ktor.client.statement.HttpStatement
import io.ktor.util.reflect.TypeBase

class FindWithProductByUidLiveStatementType : TypeBase<HttpStatement>()
