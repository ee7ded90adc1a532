/*
 * Subclassing TypeBase keeps the List<Container> type argument available at runtime.
 */
package com.mineza.core.db.dao

import com.mineza.lib.db.entities.Container
import io.ktor.client.call.TypeBase

class ContainerListTypeToken: TypeBase<List<Container>>()
