/*
 * Subclassing TypeBase with Container fixes that generic type in the supertype, so it can be read
 * at runtime.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container

import io.ktor.client.call.TypeBase

internal class ContainerTypeToken: TypeBase<Container>()
