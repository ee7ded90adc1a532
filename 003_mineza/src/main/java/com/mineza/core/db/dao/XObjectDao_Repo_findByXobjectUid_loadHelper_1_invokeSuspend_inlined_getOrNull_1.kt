/*
 * Declares a TypeBase subtype whose type argument is HttpStatement.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class XObjectDao_Repo_findByXobjectUid_loadHelper_1_invokeSuspend_inlined_getOrNull_1 : TypeBase<HttpStatement>()
