package com.mineza.core.domain.model

/**
 * The domain model, bound in the desktop app's DI container.
 */
class DomainModel
