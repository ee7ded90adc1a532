/*
 * Ktor type token that captures HttpStatement as a TypeBase type argument.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase
import io.ktor.client.statement.HttpStatement

public class ReportDaoRepoFindByUidLoadHelper1InvokeSuspendGetOrNull1: TypeBase<HttpStatement>()
