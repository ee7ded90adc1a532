/*
 * Extends TypeBase with a concrete type, so List of StateContentEntity stays readable from the
 * supertype at runtime.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.StateContentEntity

import io.ktor.client.call.TypeBase

public class UmAppDatabaseSyncDao_Repo_findMasterUnsentStateContentEntity_inlined_get_1: TypeBase<List<StateContentEntity>>()
