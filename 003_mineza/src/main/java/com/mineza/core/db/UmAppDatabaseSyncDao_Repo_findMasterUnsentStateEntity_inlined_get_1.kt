/*
 * Extends TypeBase so the element type, StateEntity, remains readable at runtime.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.StateEntity

import io.ktor.client.call.TypeBase

public class UmAppDatabaseSyncDao_Repo_findMasterUnsentStateEntity_inlined_get_1: TypeBase<List<StateEntity>>()
