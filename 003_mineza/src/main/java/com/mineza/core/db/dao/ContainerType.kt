/*
 * Subclasses Ktor's TypeBase to capture the Container type for typed handling.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container

import io.ktor.client.call.TypeBase

class ContainerType: TypeBase<Container>()
