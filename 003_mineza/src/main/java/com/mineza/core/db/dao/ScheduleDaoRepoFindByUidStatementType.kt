/*
 * Captures HttpStatement as a Ktor TypeBase type token for typed requests.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

class ScheduleDaoRepoFindByUidStatementType: TypeBase<HttpStatement>() {

}
