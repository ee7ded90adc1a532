/*
 * Extends TypeBase so the element type, XLangMapEntry, remains readable at runtime.
 */
package com.mineza.core.db

import com.mineza.lib.db.entities.XLangMapEntry

import io.ktor.client.call.TypeBase

public class UmAppDatabaseSyncDao_Repo_findMasterUnsentXLangMapEntry_inlined_get_1: TypeBase<List<XLangMapEntry>>()
