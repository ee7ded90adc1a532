package com.mineza.core.domain.usecase

/**
 * A use case of the domain layer, bound in the desktop app's DI container.
 */
class DomainUseCase
