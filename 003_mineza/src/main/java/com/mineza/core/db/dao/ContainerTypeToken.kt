/*
 * Subclasses TypeBase with Container as its type argument, giving a concrete type token for
 * Container.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container

import io.ktor.client.call.TypeBase

class ContainerTypeToken : TypeBase<Container>()
