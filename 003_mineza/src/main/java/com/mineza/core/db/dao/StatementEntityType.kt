package com.mineza.core.db.dao

import com.mineza.lib.db.entities.StatementEntity

import io.ktor.client.call.TypeBase

/**
 * Carries the reified type information for StatementEntity.
 */
@Suppress("unused")
class StatementEntityType: TypeBase<StatementEntity>()
