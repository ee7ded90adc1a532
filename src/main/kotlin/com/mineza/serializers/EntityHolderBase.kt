package com.mineza.serializers

import kotlinx.serialization.Serializable

/**
 * The serializable base class of DerivedEntityHolder.
 */
@Serializable
abstract class EntityHolderBase
