/*
 * Captures the HttpStatement type as a ktor TypeBase subclass for type information.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class ClazzMemberDaoRepoFindByUidLoadHelperTypeInfoStatement : TypeBase<HttpStatement>()
