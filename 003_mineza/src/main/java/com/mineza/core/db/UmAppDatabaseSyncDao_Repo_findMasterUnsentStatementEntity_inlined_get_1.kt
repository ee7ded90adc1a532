/*
 * Extends TypeBase with a concrete type, so List of StatementEntity stays readable from the
 * supertype.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.StatementEntity

import io.ktor.client.call.TypeBase

public class UmAppDatabaseSyncDao_Repo_findMasterUnsentStatementEntity_inlined_get_1: TypeBase<List<StatementEntity>>()
