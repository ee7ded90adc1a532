package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Clazz

import io.ktor.client.call.TypeBase

// this avoids type erasure
class ClazzListTypeToken: TypeBase<List<Clazz>>()
