/*
 * Ktor type token that captures a nullable Report as a response type.
 */
package com.mineza.core.db.dao

import io.ktor.client.call.TypeBase

public class ReportDaoRepoFindByUidLoadHelper1InvokeSuspendGetOrNull21: TypeBase<com.mineza.lib.db.entities.Report?>()
