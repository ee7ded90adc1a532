/*
 * Extends TypeBase so the element type, VerbEntity, remains readable at runtime.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.VerbEntity

import io.ktor.client.call.TypeBase

public class UmAppDatabaseSyncDao_Repo_findMasterUnsentVerbEntity_inlined_get_1: TypeBase<List<VerbEntity>>()
