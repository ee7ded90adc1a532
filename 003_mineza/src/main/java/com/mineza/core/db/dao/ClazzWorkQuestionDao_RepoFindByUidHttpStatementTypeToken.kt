/*
 * Type token that carries the Ktor HttpStatement type for the find-by-uid request.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class ClazzWorkQuestionDao_RepoFindByUidHttpStatementTypeToken : TypeBase<HttpStatement>()
