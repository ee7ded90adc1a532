/*
 * Extends TypeBase so the element type, XObjectEntity, remains readable at runtime.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.XObjectEntity

import io.ktor.client.call.TypeBase

public class UmAppDatabaseSyncDao_Repo_findMasterUnsentXObjectEntity_inlined_get_1: TypeBase<List<XObjectEntity>>()
