/*
 * Captures the generic List of CommentsWithPerson type for the HTTP client's typed requests.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.CommentsWithPerson
import io.ktor.client.call.TypeBase

class CommentsWithPersonListTypeInfo : TypeBase<List<@JvmWildcard CommentsWithPerson>>()
