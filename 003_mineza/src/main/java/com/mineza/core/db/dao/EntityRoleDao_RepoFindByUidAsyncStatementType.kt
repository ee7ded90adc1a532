/*
 * Subclassing TypeBase pins HttpStatement as a runtime-visible generic type argument.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class EntityRoleDao_RepoFindByUidAsyncStatementType : TypeBase<HttpStatement>()
